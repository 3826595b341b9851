/*
 * Response model for a diagnosis tree, plus a loader that uses a fixed path, turns caching on and
 * maps replies into this class; data.treattree holds the root nodes.
 */
package com.dordevel.yizhe.util.http.model;

import com.dordevel.yizhe.util.http.request.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 关于诊断的实体类
 * 
 */
public class DiagnosisResultModel extends BaseModel {
	private static final long serialVersionUID = 8449968881622595105L;
	public DataTreatTree data;

	public static class DataTreatTree implements Serializable {

		private static final long serialVersionUID = -1610860939602473338L;
		public List<TreeNode> treattree;

	}

	public static class TreeNode implements Serializable {
		private static final long serialVersionUID = 3226984865975299987L;

		/**
		 * Nesting is carried by the children lists; level and parent are plain ints alongside
		 * them.
		 */
		public int level;
		public int id;
		public int parent;
		public String shortname;
		public String fullname;
		public String engshortname;
		public String engfullname;
		public String property;
		public List<TreeNode> children;
	}

	public static class DiagnosisResultLoader extends
			BaseRequest<DiagnosisResultModel> {

		@Override
		public String getApiUrl() {
			return "/doctor/treattree";
		}

		@Override
		protected boolean needCache() {
			return true;
		}

		@Override
		public Class<?> getModelClass() {
			return DiagnosisResultModel.class;
		}

		/**
		 * Puts uid into the request parameters and reuses it as the cache key, so cached trees
		 * stay apart per uid; call it before the request runs.
		 */
		public void setRequestParams(String uid) {
			mParams.put("uid",uid);
			mCacheKey = uid;
		}
	}

}
