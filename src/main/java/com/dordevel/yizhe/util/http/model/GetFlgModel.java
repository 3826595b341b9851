/*
 * Response model for whether the cloud clinic is open: data carries flg, a download url,
 * is_service, a url and callstatus.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;

/**
 * 查询云诊室是否开通
 * 
 */
public class GetFlgModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	public GetFlg data;
	
	public class GetFlg implements Serializable {
		private static final long serialVersionUID = 1L;
		public int flg;
		public String download_url;//下载的URL
		public int is_service;//1服务号
		public String url;
		public int callstatus; // 1:咨询落地页; 2:会诊落地页
	}
}
