/*
 * Process-wide cache of user, patient and case-snapshot details, used to fill name, avatar and
 * status views by id. The display and get methods answer from the in-memory maps when they can.
 * Otherwise they send HTTP requests whose handler classes write the results back into those maps
 * and update the passed views later. Each SimpleUserInfo carries a reget flag: true means the
 * record came complete from the server or the login, false means it still needs fetching. Ids with
 * a count in userRefCounts are skipped by most display paths, and the user map is read from and
 * written to a file in the app's files directory.
 */
package com.dordevel.yizhe.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.login.UserInfo;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.request.UserInfoLoader;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;
import com.dordevel.yizhe.util.http.model.JPatientInfo;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.model.SnapshotInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/** 
 * 用于存取用户数据
 */
public class UserInfoCache {

	/**
	 * Callback for loadUser; it may run at once with cached data and again when a fetch completes.
	 */
	public static interface UserInfoListener {
		public void onLoaded(SimpleUserInfo user);
	}

	static final String TAG = UserInfoCache.class.getSimpleName();
	/**
	 * Created lazily by getInstance with double-checked locking; volatile makes the fully built
	 * cache visible to other threads.
	 */
	private static volatile UserInfoCache instance = null;
	static String cacheFileName = "user_map";
	/**
	 * Placeholder used as both id and name; it is seeded into the map as complete and marked
	 * retained, so it is shown without any fetch.
	 */
	public static String defaultUserName="推荐阅读";

	private UserInfoCache() {
	}

	/**
	 * Serializes the object through FileCacheHelper into a string and writes it to the named file
	 * under the app's files directory, creating the file first if needed. A failed serialization
	 * or an empty result returns without writing, and an empty file name does nothing.
	 */
	public static void saveToFile(Serializable st, String file) {
		if (!TextUtils.isEmpty(file)) {
			File cacheFile = new File(DemoApplication.getInstance().getFilesDir(), file);
			if (!cacheFile.exists()) {
				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			String saveString = "";
			try {
				saveString = FileCacheHelper.serialize(st);
			} catch (Exception e) {
				return;
			}
			if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(saveString)
					&& cacheFile != null) {
				FileCacheHelper.writeFile(DemoApplication.getInstance()
						.getApplicationContext(), saveString, cacheFile);
			}
		}
	}

	/**
	 * Time in milliseconds of the last save made by UserListResponseHandler, which waits at least
	 * ten minutes between saves.
	 */
	long lastSaveTime = 0;

	/**
	 * Count per id of failed fetches, plus the default user seeded with 2; a count above zero
	 * makes isRetained true.
	 */
	HashMap<String,Integer> userRefCounts=new HashMap<String,Integer>();
	// 用户名字
	HashMap<String, SimpleUserInfo> userInfoMap = new HashMap<String, SimpleUserInfo>();
	// 患者信息
	HashMap<String, JPatientInfo> patientInfoMap = new HashMap<String, JPatientInfo>();
	/**
	 * Names from the users-by-type request, kept apart from userInfoMap and read by getUserName.
	 */
	HashMap<String, String> userNames = new HashMap<String, String>();
	// 病例信息
	HashMap<String, SnapshotInfoModel.JSnapshot> snapshotMap = new HashMap<String, SnapshotInfoModel.JSnapshot>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private UserInfoListener pendingListener = null;

	/**
	 * Set by pause and cleared by setUserInfoMap; callers read it through isPaused.
	 */
	private boolean paused = false;
	/**
	 * Sets the text on a TextView or Button; any other view, including null, is ignored.
	 */
	private void setViewText(View nameView,String name){
		if (nameView instanceof TextView) {
			((TextView) nameView).setText(name);
			} else if (nameView instanceof Button) {
			((Button) nameView).setText(name);
			}
	}
	/**
	 * Sends one users-info request for all the ids; the handler gets the same list, writes the
	 * results into userInfoMap, and then updates the views and listener it is given.
	 */
	private void fetchUsers(ArrayList<String> ids,final View nameView,final ImageView headView,final String namePrefix,final UserInfoListener listener){

		 UsersInfoLoader load = new UsersInfoLoader();
		 load.fetchUsersInfoWithCallback(DemoApplication.getInstance().getApplicationContext(), ids, new UserListResponseHandler(this, nameView, namePrefix,listener,headView,ids));
	}

	/**
	 * Requests patient info by id with the session cookie as a header; PatientInfoResponseHandler
	 * handles the reply.
	 */
	private void fetchPatientInfo(final String id,final ImageView headView,final TextView nameView) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.add("id", id);

		Header[] headers = new Header[1];
		headers[0] = new BasicHeader("Cookie", UserInfoLoader.buildCookie());

		ApiClient.sendJsonRequest(patientInfoPath, headers,
				params,new PatientInfoResponseHandler( this,headView,nameView,id));

	}

	/**
	 * Requests the consultation snapshot with the id sent as conid; SnapshotInfoCallback receives
	 * the reply along with all the views.
	 */
	private void fetchSnapshot(final String id, final TextView nameView,
							   final ImageView headView,final TextView ageView,final TextView resultView,final TextView statusView) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.add("conid", id);
		Header[] headers = new Header[1];
		headers[0] = new BasicHeader("Cookie", UserInfoLoader.buildCookie());

		ApiClient.sendJsonRequest("/case/consultationsnapshot", headers, params,new SnapshotInfoCallback(this,statusView, ageView,resultView, headView, nameView, id));

	}

	/**
	 * Sets reget to false on every entry, so each user loaded from the file counts as incomplete
	 * and is fetched again.
	 */
	private static void resetRegetFlags(HashMap<String, SimpleUserInfo> dic) {
		if (dic != null) {

			Iterator<Map.Entry<String, SimpleUserInfo>> iter = dic.entrySet()
					.iterator();
			try {
				while (iter.hasNext()) {
					Map.Entry<String, SimpleUserInfo> entry = iter.next();
					SimpleUserInfo e = entry.getValue();
					e.reget = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 分批加载，避免过多的请求
	private void fetchMissingUsers(HashMap<String, SimpleUserInfo> dic) {
		// Collects the uids of entries whose reget is false and sends them in batches. A batch
		// goes out once the list exceeds 20, so each full batch holds 21 ids, and the rest goes
		// out after the loop; for example, 45 incomplete entries give requests of 21, 21 and 3.
		if (dic != null) {


			Iterator<Map.Entry<String, SimpleUserInfo>> iter = dic.entrySet()
					.iterator();

			ArrayList<String> ids = new ArrayList<String>();
			try {
				while (iter.hasNext()) {
					Map.Entry<String, SimpleUserInfo> entry = iter.next();
					SimpleUserInfo e = entry.getValue();
					if (!e.reget) {
						ids.add(e.uid);
						if (ids != null && ids.size() > 20) {
							// The request gets a copy because ids is cleared right after this,
							// while the handler keeps the list it was given.
							ArrayList<String> subIds = new ArrayList<String>(ids);
							fetchUsers(subIds,null,null,"",null);
							ids.clear();
						}
					}

				}
				if (ids != null && ids.size() > 0) {
					ArrayList<String> subIds = new ArrayList<String>(ids);
					fetchUsers(subIds,null,null,"",null);
					ids.clear();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first call builds the cache: it loads the saved user map, marks every entry incomplete
	 * and starts fetching them, then seeds the default user.
	 */
	public static UserInfoCache getInstance() {
		if (instance == null) {
			synchronized (UserInfoCache.class) {
				if (instance == null) {
					UserInfoCache cache = new UserInfoCache();
					Object s = loadFromFile(UserInfoCache.cacheFileName);
					if (s != null) { // 不为null
						try {
							// Anything other than a HashMap read from the file is ignored, and the
							// cache starts with its empty map.
							if (s instanceof HashMap) {
								cache.userInfoMap = (HashMap<String, SimpleUserInfo>) s;
								UserInfoCache.resetRegetFlags(cache.userInfoMap);
								cache.fetchMissingUsers(cache.userInfoMap);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (cache != null&&!cache.userInfoMap.containsKey(defaultUserName)) {//加上一个默认用户
						SimpleUserInfo st=new SimpleUserInfo();
						st.name=defaultUserName;
						st.uid=defaultUserName;
						st.head=null;
						st.reget=true;
						cache.userInfoMap.put(defaultUserName, st);
					}
					// A count of 2 makes isRetained treat the default user as retained from the
					// start.
					if(cache!=null)
						cache.userRefCounts.put(defaultUserName,2);//保留
					instance = cache;

				}
			}
		}
		return instance;
	}

	/**
	 * Returns the deserialized object, or null when the file name or the file content is empty.
	 */
	public static Object loadFromFile(String file) {
		Object t = null;
		if (!TextUtils.isEmpty(file)) {
			File cacheFile = new File(DemoApplication.getInstance().getFilesDir(), file);
			String jsonString = FileCacheHelper.readFile(DemoApplication.getInstance()
					.getApplicationContext(), cacheFile);
			if (!TextUtils.isEmpty(jsonString)) {
				t = FileCacheHelper.deserialize(jsonString);
				return t;
			}
		}
		return t;
	}

	/**
	 * True only when the id has a count above zero in userRefCounts.
	 */
	private boolean isRetained(String id){
		if(userRefCounts.containsKey(id)){
		if(userRefCounts.get(id)>0)
			return true;
		else return false;
		}else return  false;
	}
	/**
	 * Asks for one user's name with type 1; NameResponseHandler stores the result in userNames.
	 */
	private void fetchUsersInfoByType (final String uid){

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.add("uids", uid);
		params.add("type", "1");
		Header[] headers = new Header[1];
		headers[0] = new BasicHeader("Cookie", UserInfoLoader.buildCookie());

		ApiClient.sendJsonRequest("/doctor/getusersinfobytype", headers, params, new NameResponseHandler(this,uid));

	}
	public SimpleUserInfo getUserInfo(String id) {

		return userInfoMap.get(id);
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Copies the logged-in user's profile fields and marks the record complete, so no fetch is
	 * made for it; a null user or a blank uid is ignored.
	 */
	public void putLoginUser(UserInfo st) {
		if(st!=null&& !DateTimeUtils.isBlank(st.get_uid())){
			SimpleUserInfo data = new SimpleUserInfo();
			data.uid = st.get_uid();
			data.head = st.get_head();
			data.name=st.get_name();
			data.hostitle = st.hostitle;
			data.teachtitle = st.teachtitle;
			data.major = st.major;
			data.department= st.department;
			data.shorthospital=st.shorthospital;
			data.reget = true;
			userInfoMap.put(data.uid, data);
		}
	}

	/**
	 * Marks the given record complete and stores it by uid, replacing any earlier entry.
	 */
	public void putUserInfo(SimpleUserInfo st) {
		if(st!=null&& !DateTimeUtils.isBlank(st.uid)){
			st.reget = true;
			userInfoMap.put(st.uid, st);
		}
	}
	/**
	 * Prefix for the next display call, set by displayNameWithPrefix; most display paths reset it
	 * to empty after use.
	 */
	String namePrefix="";
	private String patientInfoPath = "/patient/info";
	/*
	String uid 用户id
	 */
	public void displayName(String uid, View nameView) {
		// Shows the cached name at once and refetches it when the record is incomplete. An unknown
		// id is fetched and shown when the reply arrives, unless it is retained, in which case the
		// raw uid is shown.
		if (DateTimeUtils.isBlank(uid))
			return;
		if (userInfoMap.containsKey(uid)) {

			if (nameView != null) {
				setViewText(nameView,namePrefix+userInfoMap.get(uid).name);
				if (!userInfoMap.get(uid).reget) {// 信息不全
					ArrayList<String> ids=new ArrayList<String>();
					ids.add(uid);
					// The prefix is passed now because namePrefix is cleared on the next line
					// while the request is still pending.
					fetchUsers(ids,nameView,null,namePrefix,null);
				}
				namePrefix="";
			}

		} else {
			if(isRetained(uid)){//屏蔽操作
				setViewText(nameView,namePrefix+uid);
				namePrefix="";
			}else {
				ArrayList<String> ids=new ArrayList<String>();
				ids.add(uid);
				fetchUsers(ids,nameView,null,namePrefix,null);
				namePrefix="";
			}
		}
	}

	/* 一般是昵称和头像 */
	public void displayNameAndHead(String uid, View nameView,
								   ImageView headView) {
		// Works like displayName but also loads the avatar, using the default drawable when the
		// head URL is blank. For an unknown id the uid is shown as a placeholder until the reply
		// replaces it.
		if (DateTimeUtils.isBlank(uid))
			return;
		if (userInfoMap.containsKey(uid)) {
			if (nameView != null) {
				setViewText(nameView,namePrefix+userInfoMap.get(uid).name);
				}
			namePrefix="";
			if (headView != null) {

				if(!DateTimeUtils.isBlank(userInfoMap.get(uid).head))
					imageLoader.displayImage(userInfoMap.get(uid).head,
						headView, AppConfig.avatarDisplayOptions);
				else
					headView.setImageResource(R.drawable.default_avatar);
			}

			if (!userInfoMap.get(uid).reget) {// 信息不全
				ArrayList<String> ids=new ArrayList<String>();
				ids.add(uid);
				fetchUsers(ids,nameView,headView,namePrefix,null);
			}

		} else {
			if(isRetained(uid)){//屏蔽操作
				setViewText(nameView,namePrefix+uid);
				if(headView!=null)
					headView.setImageResource(R.drawable.default_avatar);
			}else{
			ArrayList<String> ids=new ArrayList<String>();
			ids.add(uid);
				setViewText(nameView,namePrefix+uid);
			fetchUsers(ids,nameView,headView,namePrefix,null);
			namePrefix="";
			}
		}

	}

	public void displayHead(String uid, ImageView headView) {
		// Loads a cached avatar only when its URL is not blank; a retained unknown id gets no
		// request and the view is left as it is.
		if (DateTimeUtils.isBlank(uid))
			return;
		if (userInfoMap.containsKey(uid)) {

			if (headView != null) {
				if(!DateTimeUtils.isBlank(userInfoMap.get(uid).head))
				imageLoader.displayImage(userInfoMap.get(uid).head, headView,
						AppConfig.avatarDisplayOptions);
			}

			if (!userInfoMap.get(uid).reget) {// 信息不全
				ArrayList<String> ids=new ArrayList<String>();
				ids.add(uid);
				fetchUsers(ids,null,headView,namePrefix,null);
			}

		} else {
			if(!isRetained(uid)) {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(uid);
				fetchUsers(ids, null, headView, namePrefix, null);
				namePrefix = "";
			}
		}
	}

	public void displayPatient(String uid, ImageView headView, TextView nameView) {

		// Fills the views from patientInfoMap when the id is cached, then requests fresh data so
		// the handler can overwrite them.
		if (uid == null) {
			return;
		}
		if (!patientInfoMap.isEmpty()) {
			if (patientInfoMap.containsKey(uid)) {// 如果有缓存图片
				if (headView != null) {
					imageLoader.displayImage(patientInfoMap.get(uid).head,
							headView, AppConfig.avatarDisplayOptions);
				}
				if (nameView != null) {
					nameView.setText(patientInfoMap.get(uid).name);
				}
			}
			fetchPatientInfo(uid, headView, nameView);
		}
		fetchPatientInfo(uid, headView, nameView);

	}

	// Snapshot 类似
	public void displaySnapshot(String id, TextView nameView,
								ImageView headView, TextView ageView, TextView resultText,
								TextView statusView) {

		// A cached snapshot fills the views directly and sends no request; only an id missing from
		// snapshotMap is fetched.
		if (id != null) {
			if (snapshotMap.keySet().contains(id)) {
				SnapshotInfoModel.JSnapshot infos = snapshotMap.get(id);
				if (nameView != null) {
					nameView.setText(infos.name);
				}
				if (headView != null) {
					imageLoader.displayImage(infos.head, headView,
							AppConfig.avatarDisplayOptions);
				}
				if (statusView != null) {
					// Status 0 shows an orange-red label and 1 a grey one; any other value leaves
					// the view unchanged.
					switch (infos.status) {
						case 0: // 0=进行中
							statusView.setText("进行中");
							statusView.setTextColor(Color.rgb(255, 93, 59));
							break;
						case 1:// 1=已关闭
							statusView.setText("已关闭");
							statusView.setTextColor(Color.rgb(204, 204, 204));
							break;
						default:
							break;
					}
				}
				if (ageView != null) {
					ageView.setText(infos.age + "岁");
				}
				if (resultText != null) {
					resultText.setText(infos.treatresult);
				}

			} else {
				fetchSnapshot(id, nameView, headView, ageView,resultText,statusView);
			}
		}

	}

	public void loadUser(String userid, UserInfoListener listener) {
		if(!DateTimeUtils.isBlank(userid)) {
			// A cached record goes to the listener at once; if it is incomplete, the listener is
			// called again with the fetched record. Unlike the display methods, this path does not
			// check isRetained, so retained ids are still fetched.
			if (userInfoMap.containsKey(userid)) {
					/*
					 *
					 * 如果有数据 直接通知，但是如果infomap
					 * 中有数据但是信息不全，仍然需要去获取数据
					 */
				if (listener != null)
					listener.onLoaded(userInfoMap.get(userid));
				if (!userInfoMap.get(userid).reget) {// 信息不全
					ArrayList<String> ids=new ArrayList<String>();
					ids.add(userid);
					fetchUsers(ids,null,null,null,listener);
				}

			} else {

				ArrayList<String> ids=new ArrayList<String>();
				ids.add(userid);
				fetchUsers(ids,null,null,null,listener);

			}
		}
	}

	public void displayNameWithPrefix(String id, String prefix, TextView nameView) {
		// The prefix is stored in the shared field for displayName to use.
		namePrefix=prefix;
		displayName(id,nameView);



	}

	// 加载用户信息
	public void loadUsers(ArrayList<String> ids) {
		// Adds an empty, incomplete entry for each unknown id, then fetches every incomplete entry
		// in the map, not only the given ids.
		if (ids != null) {
			Iterator<String> iter = ids.iterator();
			ArrayList<String> needFetch = new ArrayList<String>();
			while (iter.hasNext()) {
				String id = iter.next();
				if (!userInfoMap.containsKey(id)) {
					SimpleUserInfo st = new SimpleUserInfo();
					st.uid = id;
					st.reget = false;
					userInfoMap.put(id, st);
				}
			}

			fetchMissingUsers(userInfoMap);
		}
	}

	public void setUserInfoMap(HashMap<String, SimpleUserInfo> userInfoMap) {
		// Replaces the cache's map with the caller's instance and clears paused.
		if(this.userInfoMap!=null&&this.userInfoMap.size()<1)//销毁当前这个map
			this.userInfoMap.clear();
		this.userInfoMap = userInfoMap;
		paused = false;
	}

	/**
	 * Returns the cached name, or an empty string while an unknown id is being fetched; the
	 * fetched name is only available on a later call.
	 */
	public String getDisplayName(String id) {
		if (!DateTimeUtils.isBlank(id)) {
			if (userInfoMap.containsKey(id)) {
				return userInfoMap.get(id).name;
			}else if(isRetained(id))//阻止重新请求
			{return "";}
			else {
				ArrayList<String> ids=new ArrayList<String>();
				ids.add(id);
				fetchUsers(ids,null,null,namePrefix,null);
				namePrefix="";
			}

		}
		return "";
	}
	public boolean isPaused() {
		return paused;
	}

	public String getUserName(String uid) {
		if (DateTimeUtils.isBlank(uid)) {
			return "";
		}
		if (userNames.containsKey(uid)) {
			return userNames.get(uid);
		} else if(isRetained(uid)){
			return uid;
		}
		else {

			// The request is asynchronous, so this check will usually miss and the call returns an
			// empty string; NameResponseHandler caches the name later.
			fetchUsersInfoByType(uid);
			if (userNames.containsKey(uid)) {
				return userNames.get(uid);
			}
		}
		return "";

	}

	public HashMap<String, SimpleUserInfo> getUserInfoMap() {

		return userInfoMap;
	}

	/**
	 * Returns the cached head URL even while a refresh for an incomplete record is pending.
	 */
	public String getUserHead(String id) {
		if (!DateTimeUtils.isBlank(id)) {
			if (userInfoMap.containsKey(id)) {
				if (!userInfoMap.get(id).reget) {// 信息不全
					ArrayList<String> ids=new ArrayList<String>();
					ids.add(id);
					fetchUsers(ids,null,null,namePrefix,null);
				}
				return userInfoMap.get(id).head;
			}else if(isRetained(id))//阻止重新请求
			{return "";}
			else {
				ArrayList<String> ids=new ArrayList<String>();
				ids.add(id);
				fetchUsers(ids,null,null,namePrefix,null);
				namePrefix="";
			}

		}
		return "";
	}

	/**
	 * Writes the whole user map to the cache file that getInstance reads.
	 */
	public void save() {
		saveToFile(this.userInfoMap, cacheFileName);
	}


}
