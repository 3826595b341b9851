/*
 * Lists chat conversations from the EaseMob chat manager merged with entries built from
 * server-side sections, and rebuilds them when the fragment is shown or resumed. onActivityCreated
 * starts the section and doctor requests, builds the first list with loadConversations, and wires
 * the adapter, search box, popup menu and context menu. The wiring uses listener classes that
 * receive this fragment. reloadConversations refreshes the consultation groups, stores the last
 * message of the first sorted group in lastMessageDigest and lastMessageTime, refills the shared
 * conversations list in place and notifies the adapter. loadConversations hides consultation group
 * chats, sums their unread counts into one entry, and puts one entry per section above the
 * time-sorted conversations.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.adapter.ConversationAdapter;
import com.dordevel.yizhe.fragment.BaseFragment;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;
import com.dordevel.yizhe.home.MultiChoicePatientActivity;
import com.dordevel.yizhe.home.view.PopupMenuItem;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.scan.MipcaActivityCapture;
import com.dordevel.yizhe.util.http.model.DoctorSectionListModel.DoctorSectionModel;
import com.dordevel.yizhe.util.http.model.IDModel.DataID;
import com.dordevel.yizhe.util.http.request.DoctorSectionListRequest;
import com.dordevel.yizhe.util.http.request.MyConsultationListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话历史fragment
 * 
 */
public class ChatAllHistoryFragment extends BaseFragment
{
    private InputMethodManager inputMethodManager;
    private ListView listView;

    public RelativeLayout errorItemLayout;
    public TextView errorMessageView;

    /**
     * Set by onHiddenChanged; onResume reloads only while this is false.
     */
    private boolean hidden;
    /**
     * Read by loadConversations, which inserts one entry per section on top; when null, only the
     * real conversations are listed.
     */
    protected ArrayList<DoctorSectionModel> sections;

    protected int itemCount;

    List<EMGroup> allGroups;
    /**
     * The consultation groups among allGroups, ordered by sortGroups; reloadConversations reads
     * the last message of the group at index 0.
     */
    List<EMGroup> chatGroups;
    private TextView titleView;
    private String title;

    private ImageView moreButton;

    private String lastConversationId = "";
    /**
     * The digest and time of the last message in the first sorted consultation group, kept from
     * the last reload that found one; addUnreadConversation copies them into its built message.
     */
    private String lastMessageDigest = "";
    protected long lastMessageTime = 0;
    HashMap<String, DataID> dataIdMap;
    PopupWindow moreMenuPopup;

    /**
     * Turns a message into a one-line summary. A received location is formatted with its sender
     * and other non-text types map to a fixed string resource. Text uses its body, with the
     * voice-call string in front when the is_voice_call attribute is true. Unknown types return an
     * empty string at once; for other types an empty digest becomes a fixed fallback text, for
     * example a text message with an empty body.
     */
    private String getMessageDigest(EMMessage message, Context context)
    {
        String digest = "";
        switch (message.getType())
        {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE)
                {
                    digest = getResString(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else
                {
                    digest = getResString(context, R.string.location_prefix);

                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getResString(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getResString(context, R.string.voice);

                break;
            case VIDEO: // 视频消息
                digest = getResString(context, R.string.video);
                break;
            case TXT: // 文本消息
                if (!message.getBooleanAttribute("is_voice_call", false))
                {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else
                {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getResString(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getResString(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }
        if(message!=null && TextUtils.isEmpty(digest)){
            digest="分享了一条消息";
        }

        return digest;
    }

    /**
     * Adds a synthetic conversation named doc.name that summarises unread consultation messages.
     * Its message takes the digest and time that reloadConversations read from the first
     * consultation group, and uses diagnoseId, the unread total, as its sender. It goes at position
     * in a non-empty list, or at 0 in an empty one; a null list is returned unchanged.
     */
    private List<EMConversation> addUnreadConversation(List<EMConversation> conversations, int diagnoseId, int position, DoctorSectionModel doc)
    {
        EMConversation conversation = new EMConversation(doc.name);
        EMMessage test = EMMessage.createSendMessage(EMMessage.Type.TXT);
        test.setAttribute("attribute_shareType",220);
        test.setMsgTime(lastMessageTime);
        test.setFrom("" + diagnoseId);
        TextMessageBody txtBody = new TextMessageBody(lastMessageDigest);
        test.addBody(txtBody);
        test.setReceipt(2 + "");
        conversation.addMessage(test);
        if (conversations != null && conversations.size() > 0)
        {
            conversations.add(position, conversation);
        } else if (conversations != null && conversations.size() == 0)
        {
            conversations.add(0, conversation);
        }
        return conversations;
    }

    /**
     * Builds a share entry whose message carries doc.info and the current time, and inserts it at
     * position.
     */
    private List<EMConversation> addInfoConversation(List<EMConversation> conversations, int position, DoctorSectionModel doc)
    {
        EMConversation conversation = new EMConversation(doc.name);
        EMMessage test = EMMessage.createSendMessage(EMMessage.Type.TXT);
        test.setAttribute("attribute_shareType",16);
        Long time = System.currentTimeMillis();
        test.setMsgTime(time);
        TextMessageBody txtBody = new TextMessageBody(doc.info);
        test.addBody(txtBody);
        test.setReceipt(3 + "");
        conversation.addMessage(test);
        conversations.add(position, conversation);
        return conversations;
    }

    /**
     * Inserts the chat manager's own conversation for docid.id at position, so the doctor section
     * shows the real chat; a null list comes back unchanged.
     */
    private List<EMConversation> addDoctorConversation(List<EMConversation> conversations, DoctorSectionModel docid, int position)
    {
        // 获取此会话
        EMConversation conversation = EMChatManager.getInstance().getConversation(docid.id);
        if (conversations != null && conversations.size() > 0)
        {
            conversations.add(position, conversation);

        } else if (conversations != null && conversations.size() == 0)
        {
            conversations.add(position, conversation);
        }
        return conversations;
    }

    /**
     * 根据最后一条消息的时间排序
     * 
     */
    private void sortConversations(List<EMConversation> conversationList)
    {

        Collections.sort(conversationList, new ConversationTimeComparator(this));

    }

    /**
     * Builds the displayed list. Real conversations are sorted by last message time, then one
     * entry per section is inserted on top, so sections stay on top in their own order.
     */
    private List<EMConversation> loadConversations(int diagnoseId){
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        // Fetched once per call; group conversations whose user name is in this list are counted,
        // not listed.
        ArrayList<String> diagnosList = ConsultationGroupUtil.getConsultationGroupIds(getActivity());
        // 过滤掉messages size为0的conversation
        // The doctor section's id is taken before filtering, so its conversation is listed once.
        String excludedUserName = "";
        if (sections != null)
        {
            for (DoctorSectionModel doc : sections)
            {
                // With several doctor sections, only the id of the last one is excluded.
                if (doc.type == 1 && !TextUtils.isEmpty(doc.id))
                {
                    excludedUserName = doc.id;
                }
            }
        }

        for (EMConversation conversation : conversations.values())
        {
            if(conversation.isGroup()){
                if(diagnosList != null && diagnosList.contains(conversation.getUserName())){
                    // Consultation groups are never listed; their unread counts add up into
                    // diagnoseId. Groups with 3 and 2 unread and a start of 0 give 5, which
                    // becomes the sender of the unread entry.
                    diagnoseId += conversation.getUnreadMsgCount();
                    continue;
                }
            }
            // Skips names starting with "p", empty conversations, and excludedUserName, which is
            // the doctor section's id and is inserted from sections instead.
            if (!conversation.getUserName().startsWith("p") && conversation.getAllMessages().size() != 0 && !conversation.getUserName().equals(excludedUserName))
            {
                list.add(conversation);
            }

        }

        sortConversations(list);
        int flg = 0;
        try
        {
            // If sections is null, the exception is caught below and the list built so far is
            // returned.
            for (DoctorSectionModel doc : sections)
            {
                int sizeBefore = list.size();
                switch (doc.type)
                {
                    case 1:
                        // 医生
                        if(!TextUtils.isEmpty(doc.id)){
                            list = addDoctorConversation(list, doc, flg);
                            // Also hands the section's info to the adapter as the notice for this
                            // user name.
                            conversationAdapter.setNotice(doc.id, doc.info);
                        }
                        break;
                    case 2:
                        // 系统信息
                        EMConversation conversation = new EMConversation(doc.name);
                        EMMessage test = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        // The sender carries the flag: 0 or 1 becomes "0" or "1", and any other
                        // flag leaves the sender unset.
                        switch(doc.flg){
                            case 0:
                                test.setFrom("0");
                                break;
                            case 1:
                                test.setFrom("1");
                                break;
                            default:
                        }
                        test.setAttribute("attribute_shareType",16);
                        Long time = System.currentTimeMillis();
                        try
                        {
                            // doc.time is converted from seconds to milliseconds, so "120" gives
                            // 120000; an unparseable value keeps the current time.
                            time = Long.parseLong(doc.time) * 1000;
                        } catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        test.setMsgTime(time);
                        TextMessageBody txtBody = new TextMessageBody(doc.info);
                        test.addBody(txtBody);
                        test.setReceipt(1 + "");
                        conversation.addMessage(test);
                        list.add(flg, conversation);
                        break;
                    case 3:
                        // 分享信息
                        list = addInfoConversation(list, flg, doc);
                        break;
                    case 4:
                        // 未读问诊
                        addUnreadConversation(list, diagnoseId, flg, doc);
                        break;
                    default:
                        break;
                }
                // flg counts only the sections that added an entry, so each index stays within
                // the list and entries keep their sections' order.
                if (list.size() > sizeBefore)
                {
                    flg += 1;
                }
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }

        return list;
    }

    /**
     * Starts the consultation-list request, whose results go to a DoctorLoadListener bound to this
     * fragment; reloadConversations calls this after each rebuild.
     */
    private void loadDoctorList()
    {
        MyConsultationListRequest loader = new MyConsultationListRequest();
        loader.setLoadListener(new DoctorLoadListener(this));
        loader.reload();
    }

    /**
     * The popup is built once and reused, so its menu list and adapter come from the first call;
     * later calls only check that buildPopupMenus returns items.
     */
    final void showMoreMenu(){
        List<PopupMenuItem> menus = buildPopupMenus();
        if(menus == null || menus.size() == 0){
            return;
        }
        if (moreMenuPopup == null) {
            View llyPopView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view, null);
            ListView lsvContent = (ListView) llyPopView.findViewById(R.id.lsv_content);
            PopupMenuAdapter mListContentAdapter = new PopupMenuAdapter();

            mListContentAdapter.setMenus(menus);
            lsvContent.setAdapter(mListContentAdapter);
            lsvContent.setOnItemClickListener(new PopupItemClickListener(this, menus));
            moreMenuPopup = new PopupWindow(llyPopView, getResources().getDimensionPixelSize(R.dimen.popwindow_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.update();
            moreMenuPopup.setTouchable(true);
            moreMenuPopup.setFocusable(true);
            llyPopView.setFocusableInTouchMode(true);
            // A background is set so that touches outside close the popup; on older platform
            // versions PopupWindow ignores outside touches without one.
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Shown below moreButton, lifted by 18 pixels.
        moreMenuPopup.showAsDropDown(moreButton, 0, -18);
    }

    /**
     * Starts the section request; onDataReceived also calls this.
     */
    private void loadSectionList()
    {
        DoctorSectionListRequest section = new DoctorSectionListRequest();
        section.setLoadListener(new DoctorSectionCallback(this));
        section.reload();
    }

    public interface TextChangeCallback
    {
        void onTextChanged(int length, CharSequence text);
    }

    /**
     * Values other than the ids in buildPopupMenus are ignored.
     */
    public void onMenuClicked(int vid, PopupMenuItem menu){
        switch(vid){
            case 0:
                //新建群聊
                MultiChoiceDoctorActivity.startWithList(getActivity(), 17, new ArrayList<String>());
                break;
            case 1:
                //发起会诊
                MultiChoicePatientActivity.start(getActivity());
                break;
            case 2:
                //添加好友
                startActivity(new Intent(getActivity(), AddContactActivity.class));
                break;
            case 3:
                //扫一扫
                MipcaActivityCapture.start(getActivity());
                break;
            default:
        }
    }

    /**
     * Stored in each row's tag, so a recycled row skips findViewById.
     */
    class MenuViewHolder{
        public ImageView icon;
        public TextView name;
    }

    String getResString(Context context, int resid){
        return context.getResources().getString(resid);
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not set to hidden and some view
     * has focus, because the focused view's window token is needed.
     */
    void hideKeyboard(){
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            if (getActivity().getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Any data delivered through the base fragment triggers a fresh section request.
     */
    @Override
    public void onDataReceived(Object obj) {
        super.onDataReceived(obj);
        loadSectionList();
    }

    class PopupMenuAdapter extends BaseAdapter {

        private List<PopupMenuItem> menus;

        public PopupMenuAdapter(){

        }

        public void setMenus(List<PopupMenuItem> menus){
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            MenuViewHolder holder;
            if(convertView != null){
                view = convertView;
                holder = (MenuViewHolder)convertView.getTag();
            }else{
                view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list_item, null);
                holder = new MenuViewHolder();
                holder.icon = (ImageView)view.findViewById(R.id.txt_icon);
                holder.name = (TextView)view.findViewById(R.id.txt_name);
                view.setTag(holder);
            }

            // The concatenation turns a null name into "null" instead of failing.
            holder.name.setText("" + menus.get(position).getName());

            int resId = menus.get(position).getIconResId();
            // Only positive resource ids show an icon; for other ids the icon view is hidden.
            if(resId > 0){
                holder.icon.setImageResource(resId);
                holder.icon.setVisibility(View.VISIBLE);
            }else{
                holder.icon.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Empty or null titles are ignored; a title set before the view exists is kept and applied in
     * onActivityCreated.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            this.title = title;
            if(titleView != null){
                titleView.setText(title);
            }
        }
    }

    /**
     * chatGroups must already exist, which onActivityCreated ensures.
     */
    public void reloadConversations(){
        allGroups = EMGroupManager.getInstance().getAllGroups();
        chatGroups.clear();
        for(EMGroup group : allGroups){
            if(ConsultationGroupUtil.isConsultationGroup(getActivity(), group)){
                chatGroups.add(group);
            }
        }
            try
        {
            // sortGroups uses GroupComparator; any exception is caught here and the reload goes on
            // with whatever order results.
            sortGroups();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
          try{
              // Throws when there is no consultation group or conversation; the catch then keeps
              // the previous digest and time.
              lastMessageDigest = getMessageDigest(EMChatManager.getInstance().getConversation(chatGroups.get(0).getGroupId()).getLastMessage(), getActivity());
              lastMessageTime = EMChatManager.getInstance().getConversation(chatGroups.get(0).getGroupId()).getLastMessage().getMsgTime();
          }catch (Exception e){
              e.printStackTrace();
          }
          searchTextView.setVisibility(View.GONE);
          // The list object given to the adapter is cleared and refilled instead of replaced, then
          // the adapter is notified.
          conversations.clear();
          // 0 is the starting unread total for loadConversations.
          conversations.addAll(loadConversations(0));
          conversationAdapter.notifyDataSetChanged();
          loadDoctorList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // When the saved state carries isConflict, the whole setup is skipped.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
        {
            return;
        }

        chatGroups = new ArrayList<EMGroup>();

        loadSectionList();
        loadDoctorList();

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        errorItemLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorMessageView = (TextView) errorItemLayout.findViewById(R.id.tv_connect_errormsg);

        searchTextView = (TextView)getView().findViewById(R.id.search_tv);
        titleView = (TextView) getView().findViewById(R.id.message_title);
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }

        // 获取所有会话
        conversations = loadConversations(0);

        listView = (ListView) getView().findViewById(R.id.list);
        conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations);
        conversationAdapter.setSearchListener(new SearchResultCallback(this));
        listView.setAdapter(conversationAdapter);

        allGroups = EMGroupManager.getInstance().getAllGroups();

        moreButton = (ImageView) getView().findViewById(R.id.title_more);
        moreButton.setOnClickListener(new HistoryClickListener(this));

        // 设置item点击事件
        listView.setOnItemClickListener(new ConversationItemClickListener(this));

        registerForContextMenu(listView);

        listView.setOnTouchListener(new ListTouchListener(this));

        // 搜索框
        searchEditText = (EditText) getView().findViewById(R.id.query);
        searchClearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        searchClearButton.setOnClickListener(new ClearSearchListener(this));

    }
    TextView searchTextView;

    EditText searchEditText;

    ImageButton searchClearButton;

    /**
     * The first argument of each item (0 to 3) is the vid that onMenuClicked switches on.
     */
    public List<PopupMenuItem> buildPopupMenus(){
        ArrayList<PopupMenuItem> list = new ArrayList<PopupMenuItem>();
        list.add(new PopupMenuItem(0, 0, "发起群聊"));
        list.add(new PopupMenuItem(1, 0, "发起会诊"));
        list.add(new PopupMenuItem(2, 0, "添加好友"));
        list.add(new PopupMenuItem(3, 0, "扫一扫"));
        return list;
    }

    ConversationAdapter conversationAdapter;
    private List<EMConversation> conversations;

    void sortGroups(){
        Collections.sort(chatGroups, new GroupComparator(this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.delete_message)
        {

            // 删除此会话
            EMConversation tobeDeleteCons = conversationAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // Removes the conversation from the chat manager and its invite messages from the
            // local database, then drops it from the adapter and rebuilds the whole list.
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
            InviteMessageDao inviteMessgeDao = new InviteMessageDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
            conversationAdapter.remove(tobeDeleteCons);
            reloadConversations();

            // 更新消息未读数
            ((MainActivity) getActivity()).updateUnreadLabel();

            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_conversation_history, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A tab switch calls no onResume; the chats that came meanwhile show when the tab is shown.
        if (!hidden)
            reloadConversations();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // No reload while hidden or while MainActivity flags a conflict.
        if (!hidden && !((MainActivity) getActivity()).isConflict)
        {
            reloadConversations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The flag makes onActivityCreated skip setup when the fragment is restored.
        if (((MainActivity) getActivity()).isConflict)
        {
            outState.putBoolean("isConflict", true);
        }
        super.onSaveInstanceState(outState);
    }
}
