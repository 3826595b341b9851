/*
 * Stores one response model in the database cache, serialized with FileCacheHelper as a
 * CacheEntity under the handler's cacheKey.
 */
package com.dordevel.yizhe.util.http.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.dordevel.yizhe.db.DatabaseHelper;
import com.dordevel.yizhe.group.CacheEntity;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.util.FileCacheHelper;
import com.dordevel.yizhe.util.http.model.BaseModel;

class CacheSaveTask implements Runnable{
	final BaseRequest.ResponseHandler handler;
	private final BaseModel model;

	CacheSaveTask(BaseRequest.ResponseHandler responseHandler, BaseModel baseModel){
		this.handler = responseHandler;
		this.model = baseModel;
	}

	public void run()
	{
		try
		{
			Context context = DemoApplication.getInstance().getApplicationContext();
			// Only GET first-page handlers carry a cacheKey, so every other reply saves nothing
			// here.
			if ((context != null) && (!TextUtils.isEmpty(this.handler.cacheKey)))
			{
				
				String ser = FileCacheHelper.serialize(model);
				CacheEntity cacheEntity = new CacheEntity();
				cacheEntity.setKey(this.handler.cacheKey);
				cacheEntity.setValue(ser);
				Log.d(BaseRequest.TAG,"saveCache  ser=" + ser);
				Dao cacheDao = DatabaseHelper.getHelper(context).getDao(CacheEntity.class);
				cacheDao.createOrUpdate(cacheEntity);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
