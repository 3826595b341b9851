/*
 * Lists the user's contacts with a sidebar index, leaving out blacklisted names, and pins the two
 * fixed entries item_new_friends and item_groups at the top. loadContacts rebuilds the shared
 * contacts list in place from the application's contact map, making a fresh User per contact
 * filled from UserInfoCache and sending one batch request for any id the cache lacks. The same
 * list object is given to UserContactAdapter, so later reloads change what the adapter shows. A
 * local broadcast receiver is registered in onCreate and removed in onDestroy, and refreshContacts
 * runs ContactsRefreshTask on the UI thread on every resume.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.easemob.chatui.adapter.UserContactAdapter;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.model.SimpleUserInfo;
import com.dordevel.yizhe.util.http.request.UsersInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseActivity {

    private ListView listView;
    private Sidebar sidebar;
    InputMethodManager inputMethodManager;
    private String title;
    private TextView titleView;

    /**
     * Created once in onCreate and never replaced; the adapter holds this same reference, so
     * loadContacts clears and refills it.
     */
    List<User> contacts;

    UserContactAdapter contactAdapter;
    /**
     * Stays null if fetching the blacklist throws in onCreate.
     */
    private List<String> blackList;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra("CONTACTSACTIVITY", title);
        ((Activity) context).startActivity(intent);
    }

    final void loadContacts() {
        // Cleared first so that repeated loads do not add duplicates.
        contacts.clear();
        ArrayList<String> noNameList = new ArrayList<>();
        Map<String, User> users = DemoApplication.getInstance().getContactList();
        Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, User> entry = iterator.next();
            // The two fixed entries are skipped here and added back after sorting. When blackList
            // is null, no contact is skipped as blacklisted.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && (blackList == null || !blackList.contains(entry.getKey()))) {

                String id = entry.getValue().getUsername();
                // A new User carrying only the username; the map's own User object is not put in
                // the list.
                User user = new User();
                user.setUsername(id);
                SimpleUserInfo sUser = UserInfoCache.getInstance().getUserInfo(id);
                // On a cache miss the user is still listed by username only and its id is queued
                // for the batch fetch below.
                if (sUser == null) {
                    noNameList.add(user.getUsername());
                } else {
                    user.headerUrl = sUser.head;
                    // updateHeader runs only after headerUrl is set from the cached head.
                    user.updateHeader(id);
                }
                contacts.add(user);
            }
        }
        // Fetch info for users not found in the cache
        if (noNameList.size() > 0) {
            UsersInfoLoader getUsers = new UsersInfoLoader();
            getUsers.fetchUsersInfoWithCallback(this, noNameList, new ContactsResponseHandler(this));
        }
        // Sorting happens before the fixed entries are inserted, so they stay on top. Example: map
        // keys item_new_friends, item_groups, b, a give [a, b], then [item_groups, a, b], then
        // [item_new_friends, item_groups, a, b]. If either key is absent from the map, null is
        // inserted at that spot.
        Collections.sort(contacts, new ContactsNameComparator(this));
        contacts.add(0, users.get("item_groups"));
        contacts.add(0, users.get("item_new_friends"));
    }

    /**
     * Listens for the local new-friends broadcast. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ContactsRefreshReceiver(this);

    private IntentFilter createIntentFilter() {
        IntentFilter intent = new IntentFilter();
        // Receives only broadcasts sent with exactly this action string.
        intent.addAction("BROACAST.RECEIVE.NEW.FINDS.NOTIFY.ACTION");
        return intent;
    }

    public void refreshContacts() {
        try {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise; any exception is only logged.
            runOnUiThread(new ContactsRefreshTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", " ContactlistFragment error");
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.fragment_contact_list);
        findViewById(R.id.cancel).setOnClickListener(new ContactsBackClickListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.list);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);

        titleView = ((TextView) findViewById(R.id.message_title));
        title = getIntent().getStringExtra("CONTACTSACTIVITY");
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        try {
            // If this throws, blackList stays null and loadContacts filters out no one.
            blackList = EMContactManager.getInstance().getBlackListUsernames();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before loadContacts, which calls clear on it.
        contacts = new ArrayList<>();

        // Registered before the first load, so a broadcast arriving during setup is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, createIntentFilter());

        loadContacts();

        contactAdapter = new UserContactAdapter(this, R.layout.row_contact, contacts, sidebar);
        listView.setAdapter(contactAdapter);

        listView.setOnItemClickListener(new ContactsItemClickListener(this));

        listView.setOnTouchListener(new ContactsTouchListener(this));
        ImageView addContactView = (ImageView) findViewById(R.id.title_more);
        addContactView.setOnClickListener(new ContactsAddClickListener(this));

        registerForContextMenu(listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any failure while unregistering is ignored.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        refreshContacts();
    }
}
