/*
 * Response model for one invitation; DataID holds the group id, patient id and request details,
 * and its equality rests on id alone.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 医生获取咨询或会诊邀请
 * 
 */
public class IDModel extends BaseModel {
	private static final long serialVersionUID = -5534273075929923939L;

	public DataID data;

	public static class DataID implements Serializable {
		private static final long serialVersionUID = -1208629923891271696L;
		/** 该group的Id */
		public String id = "";
		/** 问诊人的patient ID */
		public String pid = "";
		public String name;
		public String head;
		public String age;
		public int status;
		public String dname;
		/** 会诊、签约申请的时间 */
		public long time;
		public String treatresult;

		/**
		 * Used by JSON mapping; id and pid start as empty strings.
		 */
		public DataID() {
		}

		/**
		 * Builds a probe carrying only a group id, enough for equals and hashCode.
		 */
		public DataID(String groupId) {
			this.id = groupId;
		}

		/**
		 * Equal only for the exact same class with equal id strings; two null ids count as equal
		 * and all other fields are ignored.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DataID other = (DataID) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}
	}
}
