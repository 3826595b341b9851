/*
 * Finds which of the phone's contacts are registered users and lists them in pages. On create, it
 * shows the cached match list if there is one. Meanwhile a background task reads the phone book,
 * normalizes each number to international form and keys it by a number hash. The book's checksum
 * then decides whether to upload it before the friend list is requested. ContactsLoadCallback
 * fills pendingContacts from the response, and refreshList moves up to twenty rows at a time into
 * the adapter each time the list asks for more.
 */
package com.dordevel.yizhe.mine.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.adapter.ContactAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.utils.IsFriendOrNot;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.login.SignatureUtil;
import com.dordevel.yizhe.cache.CacheStore;
import com.dordevel.yizhe.prefs.AppSettings;
import com.dordevel.yizhe.util.JsonHelper;
import com.dordevel.yizhe.util.http.ApiClient;
import com.dordevel.yizhe.util.http.model.SpecialUserInfo;
import com.dordevel.yizhe.util.http.request.DoctorAddressRequest;
import com.dordevel.yizhe.util.http.request.UploadAddressBookRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindNewFriendsContactActivity extends BaseActivity
{
	private static final String TAG = FindNewFriendsContactActivity.class.getSimpleName();
	
	/** 字母导航 */
	private Sidebar sidebar;
	
	/**
	 * Matches not yet shown. refreshList drains this list from the front, so its size is the count
	 * still waiting to be paged in.
	 */
	ArrayList<SpecialUserInfo> pendingContacts;
	/**
	 * Holds only the batch from the most recent refreshList call; it is emptied at the start of
	 * each call.
	 */
	private ArrayList<SpecialUserInfo> displayedContacts;
	/**
	 * Usernames of locally known friends. Each matched user's uid is looked up here to set
	 * isFriends.
	 */
	ArrayList<String> friendUsernames;
	
	private TextView titleView5;
	
	private ListView listView;
	ContactAdapter adapter;
	
	private FrameLayout waitingBar;
	private TextView waitingText;
	private View noContentMask;
	private ArrayList<User> contactUsers; //所有的好友
	
	/**
	 * Replaced in handleContacts before any friend-list request goes out. attachPhoneNames looks
	 * up each response user here by its md5.
	 */
	Map<String, ContactInfo> phoneContactMap; //phone contacts keyed by phone md5
	
	/**
	 * The only form of a contact that is hashed and uploaded: it carries just the name and the
	 * number hash.
	 */
	public static class ContactEntry
	{
		/** 姓名 */
		public String name;
		/** 号码MD5值 */
		public String md5;
	}
	
	/**
	 * One normalized phone-book entry. readPhoneContacts fills only type (always 2), name,
	 * rawPhone, phone and phoneMd5; every other field keeps its default.
	 */
	public static class ContactInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public boolean selected = false;
		public int type = 0;
		public boolean flagged = false;

		public String name = ""; // 名字
		public String remark = ""; // 备注名
		public String pinyin = ""; // 拼音昵称
		public String nickname = ""; // 昵称
		public String rawPhone = ""; // 原始号码
		public String phone = ""; // 号码
		public String phoneMd5 = ""; // 号码MD5值
		public String weiShiName = ""; // 微世名
		public String sortKey = "";
		public String avatarPath = "";
		public String headUrl = "";

		public boolean invited = false;

		@Override
		public String toString()
		{
			return String.format("type:%d name:%s phone:%s phoneMd5:%s WeiShiName:%s headUrl:%s", type, name, phone,
					phoneMd5, weiShiName, headUrl);
		}

	}
	
	/**
	 * 上传通讯录
	 * @param context
	 * @param list
	 * @param md5 通讯录md5
	 */
    private void uploadContacts(final Context context,List<ContactEntry> list,final String md5){
    	// The friend list is requested without waiting for the upload.
    	// AddFriendCallback saves the checksum and reloads the list when the upload succeeds.
    	UploadAddressBookRequest postAction = new UploadAddressBookRequest();
    	postAction.buildAddressList(list);
    	if(postAction != null){
    		postAction.setLoadListener(new AddFriendCallback(this, md5, context));
    		postAction.reload();
    	}
    	// The bar shown here is hidden by AddFriendCallback, whether the upload succeeds or fails.
    	showWaiting();
		loadFriendList(context);
    }
    /**
	 * 获取本人好友列表
	 */
	void loadFriendList(final Context context){
		DoctorAddressRequest mLoader = new DoctorAddressRequest();
		mLoader.setLoadListener(new ContactsLoadCallback(this));
		mLoader.useCurrentUserKey();
		mLoader.reload();
	}
	
	/**
	 * PhoneMd5
	 * @param str
	 * @return
	 */
	public static String phoneMd5(String str)
	{
		// The key produced here becomes the phoneContactMap key. It must equal the md5 the server
		// returns for a user, or attachPhoneNames finds no phone-book name for that user.
		return SignatureUtil.buildPhoneKey(str);
	}
	
	/**
	 * Each pattern accepts any prefix and captures the trailing part. Mainland: an 11-digit mobile
	 * starting 13, 15 or 18. Hong Kong: 852 plus 8 digits starting 6 or 9. Macau: 853 plus 8
	 * digits starting 66 or 68. Taiwan: 886, an optional 0, then 9 digits starting with 9.
	 */
	Pattern chinaMobilePattern = Pattern.compile("^.*(((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$)");
	Pattern hongKongPattern = Pattern.compile("^.*((852)[69]\\d{7}$)");
	Pattern macauPattern = Pattern.compile("^.*((853)6[68]\\d{5}$)");
	Pattern taiwanPattern = Pattern.compile("^.*((886)0{0,1}9\\d{8}$)");
	
	/**
	 * 将11位电话号码转成带国家/地区前缀的电话号码
	 * @param phone 电话号码
	 * @return
	 */
	private String normalizePhone(String phone)
	{
        // Only spaces, plus signs and hyphens are stripped. Any other separator inside the digits,
        // such as a dot, makes every pattern fail.
        String phoneDigits = phone.replaceAll("[ +-]", "");
        
        String result = null;
        // The patterns are tried in order and the first match decides. For example, "+86
        // 138-0013-8000" becomes "8613800138000", group 1 is "13800138000", and the result is
        // "008613800138000".
        Matcher m = chinaMobilePattern.matcher(phoneDigits);
        if (m != null && m.matches())
        {
        	result = "0086" + m.group(1);
        }
        else
        {
        	m = taiwanPattern.matcher(phoneDigits);
        	if (m != null && m.matches())
        	{
        		// The Taiwan, Hong Kong and Macau captures already include the region code, so
        		// only "00" is prepended. For example, "+852 9123 4567" gives "0085291234567".
        		result = "00" + m.group(1);
        	}
        	else
        	{
        		m = hongKongPattern.matcher(phoneDigits);
        		if (m != null && m.matches())
        		{
        			result = "00" + m.group(1);
        		}
        		else
        		{
        			m = macauPattern.matcher(phoneDigits);
        			if (m != null && m.matches())
        			{
        				result = "00" + m.group(1);
        			}
        		}
        	}
        }
		
        // Returns null when no pattern matches; readPhoneContacts drops such numbers.
        return result;
	}
	
	/**
	 * 读取本地所有好友
	 */
	private void loadFriendUsernames(){
		IsFriendOrNot friend = new IsFriendOrNot();
		contactUsers = friend.getContactList(this);
		// friendUsernames must already exist; onCreate creates it just before calling this method.
		for(User u :contactUsers){
			friendUsernames.add(u.getUsername());
		}
	}
	
	/**
	 * Builds the phone map from every phone row in the contacts provider. It drops numbers that do
	 * not normalize and the user's own login number. Entries are keyed by number hash, so a number
	 * stored twice, or in two formats that normalize alike, keeps a single entry. Because rows
	 * arrive sorted by display name, the alphabetically last name wins.
	 */
	private Map<String, ContactInfo> readPhoneContacts()
	{
		Uri uri;
		String phoneNumberProjection[] = new String[] { Phone.NUMBER, Phone.DISPLAY_NAME };
		Cursor cursor = null;
		Map<String, ContactInfo> tmpList = new HashMap<String, ContactInfo>();
		
		Log.d(TAG, "Getting all Contacts");
		
		// The login number is normalized the same way as the book's numbers, so the equality check
		// in the loop can match it.
		String myPhone = normalizePhone(AppSettings.getInstance(null).getString(AppSettings.LOGIN_PHONE_NUM_KEY));

		//need <user-permission android:name="android.permission.READ_PHONE_STATE"/>
		TelephonyManager phoneMgr=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		String devicePhoneNum=phoneMgr.getLine1Number();//取出手机号码
		Log.d("Test0621", " myPhone=" + myPhone+" devicePhoneNum="+devicePhoneNum);
		try
		{
			uri = Phone.CONTENT_URI;
			cursor = getContentResolver().query(uri, phoneNumberProjection, null, null, "display_name ASC");
			
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty map is returned.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false)
			{
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				Log.d(TAG, number + " " + name);
				
				String phone = normalizePhone(number);
				if (phone != null && !phone.equals(myPhone)) {
					ContactInfo tmpUser = new ContactInfo();
					tmpUser.type = 2;
					tmpUser.name = name;
					tmpUser.rawPhone = number;
					tmpUser.phone = phone;
					tmpUser.phoneMd5 = phoneMd5(phone);
					
					// This guarantees the map never holds a null name.
					if (tmpUser.name == null)
					{
						tmpUser.name = "";
					}
					
					tmpList.put(tmpUser.phoneMd5, tmpUser);
				}
				
				cursor.moveToNext();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
			// A failure partway through the scan returns the entries collected so far.
			// handleContacts then hashes that partial book and may upload it.
			return tmpList;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		Log.d(TAG, "Got all Contacts");
		
		return tmpList;
	}

	/**
	 * 显示等待对话框
	 */
	public void showWaiting()
	{
		if (waitingBar != null)
		{
			waitingBar.setVisibility(View.VISIBLE);
			waitingBar.bringToFront();
		}
	}

	/**
	 * 隐藏等待对话框
	 */
	public void hideWaiting()
	{
		if (waitingBar != null)
		{
			waitingBar.setVisibility(View.GONE);
		}
	}
	
	private ContactAdapter.LoadMoreListener adapterListener = new ContactRefreshListener(this);
	
	private int pageSize = 20;
	/**
	 * Moves the next page from the front of pendingContacts to the adapter. With 45 pending,
	 * successive calls show 20, 20 and then 5, leaving pendingContacts empty; any further call
	 * passes an empty batch. The method does nothing while pendingContacts is null.
	 */
	public void refreshList()
	{
		displayedContacts.removeAll(displayedContacts);
		if (pendingContacts != null)
		{
			if(pendingContacts.size()<=pageSize){//低于20条时
				displayedContacts.addAll(pendingContacts);
				pendingContacts.removeAll(pendingContacts);					
			}else{
				// Removing index 0 each time keeps the header order that ContactsLoadCallback
				// sorted into pendingContacts.
				for(int i=0;i<pageSize;i++){
					displayedContacts.add(pendingContacts.get(0));
					pendingContacts.remove(0);
				}
			}
			adapter.addUsers(displayedContacts);
			adapter.notifyDataSetChanged();
		}
	}
	
	private class LoadContactsTask extends AsyncTask
	{
		/**
		 * Runs on the background thread. A failure is logged and returns null, which
		 * handleContacts treats as an empty book.
		 */
		protected Map<String, ContactInfo> loadContacts(Void ...args)
		{
			Map<String, ContactInfo> result = null;
			try
			{
				Log.d("Test0621", " willllll loadContacts2");
				result = readPhoneContacts();
			}
			catch (Exception e)
			{
				Log.e(TAG, e.toString());
				Log.d("Test0621", " errrrrrrrrrrrrr "+e.toString());
			}
			return result;
		}
		
		/**
		 * Runs on the main thread. The entries are sorted by hash before serializing, so the same
		 * book always gives the same JSON and checksum, whatever order the map yields. If the
		 * checksum differs from the one stored for this uid (compared ignoring case), the book is
		 * uploaded; if it is equal, only the friend list is requested. An empty book is hashed and
		 * compared like any other.
		 */
		protected void handleContacts(Map<String, ContactInfo> result)
		{
			if (result == null)
			{
				result = new HashMap<String, ContactInfo>();
			}
			
			// This must be set before either request starts, because ContactsLoadCallback reads it
			// to attach phone-book names.
			phoneContactMap = result;
			
			List<ContactEntry> list = toEntries(result.values());
			
			AppSettings as = AppSettings.getInstance(FindNewFriendsContactActivity.this);
	        String oldMd5 = as.getContactsMd5Sum(LoginManager.getInstance().getUserInfo().get_uid());
    		String newMd5 = ApiClient.md5(JsonHelper.getInstance().toJson(list));
    		LoginManager.getInstance().getUserInfo();
    		
    		Log.d("Test0621", " newMd5="+newMd5+ " oldMd5="+oldMd5);
    		if (newMd5.compareToIgnoreCase(oldMd5) != 0) {
    			uploadContacts(FindNewFriendsContactActivity.this,list,newMd5);
    		} else {
    			loadFriendList(FindNewFriendsContactActivity.this);
    		}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return loadContacts((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleContacts((Map<String, ContactInfo>) result);
		}
	}
	
	private class LoadCacheTask extends AsyncTask
	{
		/**
		 * Reads the list that ContactsLoadCallback stored under the same key on an earlier run.
		 * Any exception while reading it or logging its size yields null.
		 */
		protected ArrayList<SpecialUserInfo> loadCachedContacts(Void ...args)
		{
			ArrayList<SpecialUserInfo> list = null;
			try
			{
		    	Log.d("Test0621", " doInBackground ----------");
				list = (ArrayList<SpecialUserInfo>)CacheStore.get("PhoneList___");
				Log.d("Test0621", " getCache list.size()="+list.size());
			}
			catch (Exception e)
			{
				Log.e(TAG, e.toString());
				Log.d("Test0621", " getCache errrr="+e.toString());
				list = null;
			}
			return list;
		}
		
		/**
		 * With a cached list, the first page is shown at once, the waiting bar is hidden, and the
		 * waiting text changes to the updating message for later showWaiting calls. Without one,
		 * nothing changes here.
		 */
		protected void applyCachedContacts(ArrayList<SpecialUserInfo> list)
		{
			if (list == null)
			{
				Log.d("Test0621", " onPostExecute list == null");
			}
			else
			{
				waitingText.setText("正在更新...");
				pendingContacts = list;
				refreshList();
				hideWaiting();
			}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return loadCachedContacts((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			applyCachedContacts((ArrayList<SpecialUserInfo>) result);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Copies the phone-book name into phoneName for each user whose md5 is in the map. The users
	 * are changed in place and the same list is returned. Users without a match, or a null list or
	 * map, come back unchanged.
	 */
	List<SpecialUserInfo> attachPhoneNames(Map<String, ContactInfo> phoneMap, List<SpecialUserInfo> userList)
	{
		if (userList != null && phoneMap != null)
		{
			for (SpecialUserInfo user: userList)
			{
				ContactInfo info = phoneMap.get(user.md5);
				if (info != null)
				{
					if (user != null)
					{
						user.phoneName = info.name;
					}
				}
			}
			return userList;
		}
		else
		{
			return userList;
		}
	}
	    
	    public static void start(Context context){
	    	Intent intent=new Intent();
	    	intent.setClass(context, FindNewFriendsContactActivity.class);
	    	context.startActivity(intent);
	    }
	    TextView messageView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_upload_contacts_friends_step1);
		// The lists are created before loadFriendUsernames fills friendUsernames. The adapter can
		// be created after the tasks start because their onPostExecute runs on the main thread
		// only after onCreate returns.
		pendingContacts = new ArrayList<SpecialUserInfo>();
		friendUsernames=new ArrayList<String>();
		titleView5=(TextView)findViewById(R.id.title_name);
		titleView5.setText("手机联系人");
		displayedContacts = new ArrayList<SpecialUserInfo>();
		loadFriendUsernames();
		messageView = (TextView)findViewById(R.id.message_tv);
		if(messageView!=null){
			messageView.setVisibility(View.GONE);
		}
        listView = (ListView) findViewById(R.id.contacts_friends_listview);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        waitingBar = (FrameLayout) findViewById(R.id.waitingBar);
        noContentMask = findViewById(R.id.no_content_mask);
		waitingText = (TextView) findViewById(R.id.waitingText);
        showWaiting();
		
	    // The cached list, if any, fills the screen while LoadContactsTask reads the phone book
	    // and talks to the server.
	    LoadCacheTask t = new LoadCacheTask();
	    t.execute(new Void[0]);
	    
	      Log.d("Test0621", " runnnnnnn");
	     
			LoadContactsTask task1 = new LoadContactsTask();
			task1.execute(new Void[0]);
			
			
	    List<SpecialUserInfo> objects = new ArrayList<SpecialUserInfo>();
		adapter = new ContactAdapter(this, R.layout.new_friend_item, objects,null);
     	// Load-more events from the adapter reach refreshList through ContactRefreshListener.
     	adapter.setLoadMoreListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
		
	}
	 
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	
    
	 /**
	  * Orders entries by number hash, ignoring case, rather than by name.
	  */
	 class ContactComparator implements Comparator
	 {
        public int compareByName(ContactEntry o1, ContactEntry o2) {
            String a = o1.md5;
            String b = o2.md5;
            return a.compareToIgnoreCase(b);
        }
		@Override
		public int compare(Object o1, Object o2) {
			return compareByName((ContactEntry)o1,(ContactEntry)o2);
		}
    }
	
   /**
    * Reduces the map's values to name and hash and sorts them, giving handleContacts a stable
    * order to serialize and hash.
    */
   private List<ContactEntry> toEntries(Collection<ContactInfo> list) {
       List<ContactEntry> tmpList = new ArrayList<ContactEntry>();
       
       for (ContactInfo info : list) {
    	   ContactEntry u = new ContactEntry();
    	   u.md5 = info.phoneMd5;
    	   u.name = info.name;
    	   
    	   tmpList.add(u);
       }
       
       Comparator cmp = new ContactComparator();

       Collections.sort(tmpList, cmp);
       
       return tmpList;
   }
}
