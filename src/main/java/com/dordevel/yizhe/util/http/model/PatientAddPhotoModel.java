package com.dordevel.yizhe.util.http.model;

/**
 * The answer to /patient/addphoto: only ret and msg are read.
 */
public class PatientAddPhotoModel extends BaseModel {

	private static final long serialVersionUID = 1L;
}
