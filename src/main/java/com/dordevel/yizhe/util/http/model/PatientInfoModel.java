/*
 * Holds the response's single patient record in data, beside BaseModel's fields.
 */
package com.dordevel.yizhe.util.http.model;

/**
 * One patient's record (/patient/info).
 */
public class PatientInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public JPatientInfo data;
}
