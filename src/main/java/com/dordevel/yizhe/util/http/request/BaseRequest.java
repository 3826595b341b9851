/*
 * Base for JSON API calls, where subclasses supply the path, the model class and the choice of
 * POST or GET. reload, getNext and getUp put paging cursors into the shared params, and
 * sendReqData then sends them with the login cookie. Each send builds a ResponseHandler for its
 * page flag. That handler parses the body, moves the first and last cursors, saves the model to
 * the cache and reports through requestEnd. While offline, a GET first page is also served from
 * the cache by CacheLoadTask. The params object is reused, so cursor keys persist until reload
 * removes them.
 */
package com.dordevel.yizhe.util.http.request;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.utils.L;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.nav.LoginToken;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.JsonHelper;
import com.dordevel.yizhe.util.Logger;
import com.dordevel.yizhe.util.device.AndroidDeviceManager;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.model.BaseModel;
import com.dordevel.yizhe.util.http.model.ShowItemIfo;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class BaseRequest<T extends BaseModel> implements Reloadable<T>
{
	/**
	 * onSuccess gets a page flag or PAGE_CACHE_LOAD. onError gets either a page flag with the HTTP
	 * status, or RESPONSE_RESULT_ERROR with the server's ret code.
	 */
	public static abstract interface LoadListener<T1>
	{
		public abstract void onError(int arg1, int arg2, String info);

		public abstract void onStart();

		public abstract void onSuccess(int arg1, T1 arg2);
	}

	/**
	 * Built once per send; pageFlag fixes which cursor a reply moves, and networkLoaded tells
	 * CacheLoadTask that a network reply has already arrived.
	 */
	public class ResponseHandler extends BaseJsonHttpResponseHandler<T>
	{
		String cacheKey;
		boolean networkLoaded = false;
		boolean cacheLoaded = false;
		private int pageFlag;
		final BaseRequest<T> owner = BaseRequest.this;

		public ResponseHandler(int pageflag)
		{
			pageFlag = pageflag;
		}

		/**
		 * cacheKey is set by loadCache, or for a GET's first page that does not read the cache.
		 * Other handlers keep it null, and CacheSaveTask then skips the save.
		 */
		private void saveCache(T model)
		{
			postRunnable(new CacheSaveTask(this, model));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T model)
		{
			Log.d("ssssssssssssss", "request url:" + BaseRequest.this.urls + "onSuccess JsonResponse = " + rawJsonResponse);
			// With no model, requestEnd gets null only when a listener is set; without a listener
			// nothing happens.
			if (model == null)
			{
				if (BaseRequest.this.mLoaderListenner != null)
					BaseRequest.this.requestEnd(pageFlag, null);
			}
			else
			{
				// Result code 12: the login token has to be refreshed
				if (model.ret == 12)
				{
					LoginToken authToken = LoginManager.getInstance().getAuthToken();
					// With no token the method returns here, so neither the listener nor the cache
					// sees this reply.
					if (authToken == null)
						return;
					Log.d("test4124", " http result ==== 12");
					authToken.refresh(null, true);
				}
				// ret 1 is success. With no listener, any ret takes this path, so cursors still
				// move and the model is still handed to saveCache.
				if (model.ret == 1 || BaseRequest.this.mLoaderListenner == null)
				{
					networkLoaded = true;
					saveCache(model);
					// Example: a PAGE_FLAG_DOWN reply with no last item keeps the old
					// mLastShowItemIfo, so the next getNext resends the same cursor. The first
					// page and unknown flags replace both cursors, even with null.
					switch (pageFlag)
					{
						case PAGE_FLAG_FIRST:
							mFirstShowItemIfo = model.getFirstItem();
							mLastShowItemIfo = model.getLastItem();
							requestEnd(pageFlag, model);
							break;
						case PAGE_FLAG_UP:
							ShowItemIfo temp = model.getFirstItem();
							if (temp != null)
								mFirstShowItemIfo = temp;
							requestEnd(pageFlag, model);
							break;
						case PAGE_FLAG_DOWN:
							temp = model.getLastItem();
							if (temp != null)
								mLastShowItemIfo = temp;
							requestEnd(pageFlag, model);
							break;
						default:
							mFirstShowItemIfo = model.getFirstItem();
							mLastShowItemIfo = model.getLastItem();
							requestEnd(pageFlag, model);
					}
				}
				else
				{
					BaseRequest.this.mLoaderListenner.onError(RESPONSE_RESULT_ERROR, model.ret, model.msg);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse)
		{
			Log.d("ssssssssssssss", "onFailure rawJsonData = " + rawJsonData);
			if (BaseRequest.this.mLoaderListenner != null)
				BaseRequest.this.mLoaderListenner.onError(pageFlag, statusCode, rawJsonData);
		}

		/**
		 * The key must be set before posting, because CacheLoadTask looks rows up by cacheKey;
		 * saveCache later stores the network reply under the same key.
		 */
		public void loadCache(long currentTime)
		{
			cacheKey = getCacheKey(currentTime);
			postRunnable(new CacheLoadTask(this));
		}

		/**
		 * getModelClass must name T or a subclass of it; the unchecked cast checks nothing here.
		 */
		protected T parseResponse(String rawJsonData, boolean isFailure)
		{
			return (T) JsonHelper.getInstance().fromJson(rawJsonData, getModelClass());
		}
	}

	public static final int PAGE_FLAG_FIRST = 0;
	public static final int PAGE_FLAG_UP = 1;
	public static final int PAGE_FLAG_DOWN = 2;
	public static final int PAGE_CACHE_LOAD = 3;
	public static final int RESPONSE_RESULT_ERROR = 0;
	public static final int RESPONSE_RESULT_SUCCESS = 1;
	static final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * Cursors from reply items: getUp sends the first one's time and id, getNext the last one's.
	 */
	protected ShowItemIfo mFirstShowItemIfo;
	protected ShowItemIfo mLastShowItemIfo;
	/**
	 * Suffix mixed into the cache key so that two requests to one path can use separate rows.
	 */
	public String mCacheKey = "";
	protected String urls = null;
	protected LoadListener<T> mLoaderListenner = null;
	protected RequestParams mParams = new RequestParams();

	private String getCookie()
	{
		return UserInfoLoader.buildCookie();
	}

	/**
	 * The onRequestEnd hook runs before the listener. Exceptions from the listener's onSuccess are
	 * printed and swallowed.
	 */
	final void requestEnd(int pageFlag, T model)
	{
		onRequestEnd(pageFlag, model);
		if (mLoaderListenner != null)
		{
			try
			{
				mLoaderListenner.onSuccess(pageFlag, model);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void addCacheKey(String key)
	{
		this.mCacheKey = key;
	}

	public abstract String getApiUrl();

	/**
	 * The path, time and suffix are hashed. The saved login phone number is then appended, so each
	 * logged-in account keys its own rows.
	 */
	protected String getCacheKey(long currentTime)
	{
		String key = this.getApiUrl() + currentTime + mCacheKey;
		String hash = String.valueOf(key.hashCode()) + AppSettings.getInstance(null).getString(AppSettings.LOGIN_PHONE_NUM_KEY);
		Log.d(TAG, "getCacheKey hash = " + hash);
		return hash;
	}

	public Class<?> getModelClass()
	{
		return BaseModel.class;
	}

	/**
	 * Without a last cursor, whatever time and id are already in mParams go out unchanged.
	 */
	public void getNext()
	{
		if (mLoaderListenner != null)
			mLoaderListenner.onStart();
		if (mLastShowItemIfo != null)
		{
			mParams.put("time", String.valueOf(mLastShowItemIfo.time));
			mParams.put("id", mLastShowItemIfo.id);
		}
		setRequestParams(mParams, PAGE_FLAG_DOWN);
		sendReqData(mParams, PAGE_FLAG_DOWN);
	}

	public RequestParams getParams()
	{
		return this.mParams;
	}

	public void getUp()
	{
		L.i(TAG, "getUp");
		if (mLoaderListenner != null)
			mLoaderListenner.onStart();
		if (mFirstShowItemIfo != null)
		{
			mParams.put("time", String.valueOf(mFirstShowItemIfo.time));
			mParams.put("id", mFirstShowItemIfo.id);
		}
		setRequestParams(mParams, PAGE_FLAG_UP);
		sendReqData(mParams, PAGE_FLAG_UP);
	}

	protected boolean isPost()
	{
		return false;
	}

	protected boolean needCache()
	{
		// Only GET requests read the cache, and only while the device is offline.
		return (!isPost()) && (!AndroidDeviceManager.getInstance().isNetworkAvailable());
	}

	/**
	 * Subclass hook, called on every requestEnd, including cache loads.
	 */
	protected void onRequestEnd(int pageFlag, T model)
	{
	}

	@Override
	public void reload()
	{
		if (mLoaderListenner != null)
			mLoaderListenner.onStart();
		// The first page takes no cursor: drop the time and id that getNext or getUp put in.
		if (mFirstShowItemIfo != null || mLastShowItemIfo != null)
		{
			mParams.remove("time");
			mParams.remove("id");
		}
		setRequestParams(mParams, PAGE_FLAG_FIRST);
		Logger.error("sssssss", "请求的数据：：" + mParams.toString(), null);
		sendReqData(mParams, PAGE_FLAG_FIRST);
	}

	protected void sendReqData(RequestParams params, int pageFlag)
	{
		String url = getApiUrl();
		Logger.error("url", "url is :" + url);
		urls = url;
		if (TextUtils.isEmpty(url))
			throw new IllegalArgumentException("request url Must not be empty!");
		Header[] headers = {new BasicHeader("Cookie", getCookie())};

		ResponseHandler asyncResponseHandler = new ResponseHandler(pageFlag);
		// While offline, only the first page reads the cache. The network send below still runs,
		// and CacheLoadTask delivers the cached data only if the network reply has not come yet.
		if (needCache())
		{
			long currentTime = 0L;
			if (pageFlag == PAGE_FLAG_DOWN)
			{
				if (mLastShowItemIfo != null)
					currentTime = mLastShowItemIfo.time;
			}
			else if (pageFlag == PAGE_FLAG_UP)
			{
				if (mFirstShowItemIfo != null)
					currentTime = mFirstShowItemIfo.time;
			}

			if (pageFlag == PAGE_FLAG_FIRST)
			{
				asyncResponseHandler.loadCache(currentTime);
			}
		}
		else if (pageFlag == PAGE_FLAG_FIRST && !isPost())
		{
			// The first page is still saved, so later offline loads find it.
			asyncResponseHandler.cacheKey = getCacheKey(0L);
		}
		if (isPost())
			ApiClient.sendPostWithHeaders(url, headers, params, asyncResponseHandler);
		else
			ApiClient.sendRequestWithHeaders(url, headers, params, asyncResponseHandler);
	}

	@Override
	public void setLoadListener(LoadListener<T> listener)
	{
		mLoaderListenner = listener;
	}

	/**
	 * Subclass hook, run before each send with its page flag, for adding params to the shared
	 * RequestParams.
	 */
	protected void setRequestParams(RequestParams param, int code)
	{
	}
}
