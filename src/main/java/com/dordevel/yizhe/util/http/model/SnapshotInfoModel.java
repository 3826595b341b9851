package com.dordevel.yizhe.util.http.model;

/**
 * A patient's record as shared into a consultation (/case/snapshotInfo,
 * /case/consultationsnapshot).
 */
public class SnapshotInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public JSnapshot data;

	/**
	 * The patient's fields plus the record id it was taken from; status 0 is an open
	 * consultation, 1 a closed one.
	 */
	public class JSnapshot extends JPatientInfo {

		private static final long serialVersionUID = 1L;

		public String mrid;
	}
}
