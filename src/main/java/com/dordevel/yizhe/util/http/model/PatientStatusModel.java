package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * The patient groups the doctor sorts patients into (/patient/statusList).
 */
public class PatientStatusModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public List<PatientStatus> data;

	/**
	 * Equal by id and name, so a list read back from CacheStore matches the server's list.
	 */
	public static class PatientStatus implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String name;

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof PatientStatus))
				return false;
			PatientStatus other = (PatientStatus) o;
			return same(id, other.id) && same(name, other.name);
		}

		private static boolean same(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		@Override
		public int hashCode() {
			return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
		}

		/** The name, as the list dialogs show it. */
		@Override
		public String toString() {
			return name;
		}
	}
}
