/*
 * Response model for a consultation request whose data holds the patient profile: sex, ids, height
 * and weight as ints, head, treatresult, folder, birthday, blood code, doctor id and age.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 咨询请求
 * 
 */
public class PatientConsultationModel extends BaseModel {
	public ConsultationData data;

	public static class ConsultationData implements Serializable {

		private static final long serialVersionUID = 1L;
		public int sex;// 性别  0: 男， 1:女
		public String mrid;
		public String id;
		public int height;
		public int weight;
		public String head;
		public String treatresult;
		public String folderid;
		public String birthday;
		public int blood;
		public String doctorid;
		// 年龄
		public String age;
	}

}
