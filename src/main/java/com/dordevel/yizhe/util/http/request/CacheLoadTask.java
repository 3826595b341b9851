/*
 * Reads a cached reply from the database and hands it to the owning request's listener as
 * PAGE_CACHE_LOAD. It looks up CacheEntity rows by the handler's cacheKey, takes the first match
 * and deserializes its value into a BaseModel.
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.dordevel.yizhe.db.DatabaseHelper;
import com.dordevel.yizhe.group.CacheEntity;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.FileCacheHelper;
import com.dordevel.yizhe.util.http.model.BaseModel;

import java.util.List;

class CacheLoadTask implements Runnable{
	final BaseRequest.ResponseHandler handler;

	CacheLoadTask(BaseRequest.ResponseHandler responseHandler){
		this.handler = responseHandler;
	}

	public void run()
	{

		try
		{
			// Cached data is only delivered while the network response has not arrived
			if (this.handler.networkLoaded)
				return;
			Context context = DemoApplication.getInstance().getApplicationContext();
			if (context == null)
				return;
			Dao cacheDao = DatabaseHelper.getHelper(context).getDao(CacheEntity.class);
			List<CacheEntity> list = cacheDao.queryBuilder().where().eq("key", this.handler.cacheKey).query();

			if ((list != null) && (list.size() != 0))
			{
				CacheEntity cacheEntity = list.get(0);
				String rawJson = cacheEntity.value;
				BaseModel model = (BaseModel) FileCacheHelper.deserialize(rawJson);
				// A row that does not deserialize, or a request with no listener, is skipped.
				// Database or cast errors are printed and swallowed.
				if ((this.handler.owner.mLoaderListenner != null) && (model != null))
				{
					this.handler.cacheLoaded = true;
					// PAGE_CACHE_LOAD lets listeners tell cached data from a network page.
					this.handler.owner.requestEnd(BaseRequest.PAGE_CACHE_LOAD, model);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
