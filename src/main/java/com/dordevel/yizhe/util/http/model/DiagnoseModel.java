/*
 * Response model with no fields beyond the inherited ret and msg.
 */
package com.dordevel.yizhe.util.http.model;

public class DiagnoseModel extends BaseModel {
	private static final long serialVersionUID = 1L;

}
