/*
 * Response model whose data is a list of ConstactData plus a tp string; ConstactData declares no
 * fields.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生申请合同的bean
 * 
 */

public class ConstactModel extends BaseModel {
	public String tp;
	public ArrayList<ConstactData> data;

	public static class ConstactData implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
