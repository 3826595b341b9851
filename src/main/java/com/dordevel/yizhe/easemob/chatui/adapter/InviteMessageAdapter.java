/*
 * Lists friend and group invitation messages in reverse order, so the last item in the backing
 * list is shown first, and lets the user accept or refuse pending ones. Each row's buttons get
 * click listeners that start background work: acceptance runs on a three-thread pool and refusal
 * on a new thread. Their UI updaters later rewrite the same buttons and save the new status
 * through inviteDao. Contact usernames are read once in the constructor, and rows from existing
 * contacts never get active accept and refuse buttons.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.db.InviteMessageDao;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage;
import com.dordevel.yizhe.easemob.chatui.domain.InviteMessage.InviteMessageStatus;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.utils.IsFriendOrNot;
import com.dordevel.yizhe.login.LoginManager;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.UserInfoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 申请与通知adapter
 * 
 */
public class InviteMessageAdapter extends ArrayAdapter<InviteMessage> {

	/**
	 * Used as a plain Context and also cast to Activity for runOnUiThread and UserInfoLoader, so
	 * it must be an Activity.
	 */
	Context context;
	/**
	 * Shared with AcceptUiUpdater and RefuseUiUpdater, which write status changes through it.
	 */
	InviteMessageDao inviteDao;
	/**
	 * Filled only in the constructor, so contacts added later are not seen by this adapter
	 * instance.
	 */
	private List<String> contactNames;
	private List<User> contacts;
	private ExecutorService executor;
	public InviteMessageAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		inviteDao = new InviteMessageDao(context);
		contactNames = new ArrayList<String>();
		contactNames.clear();
		// Exactly three threads with an unbounded queue, so extra accept jobs wait instead of
		// being rejected. allowCoreThreadTimeOut lets the threads end after 60 idle seconds.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executor = pool;
		contacts = new IsFriendOrNot().getContactList(getContext());
		for(User user:contacts) {
			contactNames.add(user.getUsername());
		}
	}

	/**
	 * Sends a plain text message to groupId as receiver and adds it to the conversation with
	 * that receiver. The callbacks are empty, so a failed send is not reported anywhere.
	 */
	final void sendTextMessage(String content, String groupId){
			EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
			
			//创建一条文本消息，content为消息文字内容
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			//设置消息body
			message.addBody(txtBody);
			// 设置接收人  
			
			message.setReceipt(groupId);
			//把消息加入到此会话对象中
			conversation.addMessage(message);
			//发送消息
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onError(int code, String error) {
				}

				@Override
				public void onProgress(int progress, String status) {}

			});
			

	}

	/**
	 * The dialog is shown on the calling thread before the job is queued, because the job's UI
	 * updaters are what dismiss it. The parameters here are state then refuse, while
	 * AcceptInvitationThread takes refuse then state.
	 */
	final void acceptInvitation(Button stateButton, Button refuseButton, InviteMessage msg){
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在同意...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		Thread t1 = new Thread(new AcceptInvitationThread(this,msg,pd,refuseButton,stateButton));
		executor.execute(t1);
	}
	
	/**
	 * Unlike acceptance, refusal starts its own thread and shows no progress dialog. Its
	 * parameters are refuse then state.
	 */
	protected void refuseInvitation(Button refuseButton, Button stateButton, InviteMessage msg) {
		new RefuseInvitationThread(this, msg, stateButton, refuseButton).start();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InviteViewHolder holder;
		// Rows are shown in reverse order: with 5 items, position 0 reads item 4 and position 4
		// reads item 0.
		final int itemIndex = getCount() - position - 1;
		// Child views are looked up once for each inflated row and reused through the tag when the
		// list recycles convertView.
		if (convertView == null) {
			holder = new InviteViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.contentView = (TextView) convertView.findViewById(R.id.message);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.describeView = (TextView) convertView.findViewById(R.id.describe);
			holder.stateButton = (Button) convertView.findViewById(R.id.user_state);
			holder.refuseButton = (Button) convertView.findViewById(R.id.user_state_refuse);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_groupName);

			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}


		InviteMessage msg = null;
		// A failing getItem leaves msg null, and the row is then returned without being rebound.
		try {
			msg = getItem(itemIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final InviteMessage msgs = msg;
		if (msg != null) {
			if(msg.getGroupId() != null){
				// 显示群聊申请的内容
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameView.setText(msg.getGroupName());
			}else{
				holder.groupLayout.setVisibility(View.GONE);
			}
			holder.contentView.setText(msg.getReason());
			final String userName = msg.getFrom();
			
			// UserInfoBinder tags describeView with itself, so a result that arrives after this
			// holder has been rebound to another row is dropped.
			new UserInfoLoader().loadUserInfo((Activity)context, userName, new UserInfoBinder(this, holder));
			UserInfoCache.getInstance().displayName(msg.getFrom(), holder.nameView);
			UserInfoCache.getInstance().displayHead(msg.getFrom(), holder.avatarView);
			
			//处理已是好友和申请通知请求逻辑
			boolean flog = true;
			if (contactNames.contains(msg.getFrom())){
				//表示已是好友
				//改变按钮状态
				holder.refuseButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setTextColor(Color.BLACK);
				holder.stateButton.setText("已接受");
				holder.stateButton.setBackgroundDrawable(null);
				holder.stateButton.setEnabled(false);
				flog = false;
			} 
			//对方已同意请求，显示 已同意
			if(msg.getStatus() == InviteMessageStatus.BEAGREED){
				holder.refuseButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.INVISIBLE);
				holder.contentView.setText("已同意你的好友请求");
			}else if (msg.getStatus() == InviteMessageStatus.AGREED) {
				holder.refuseButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setTextColor(Color.BLACK);
				holder.stateButton.setText("已接受");
				holder.stateButton.setBackgroundDrawable(null);
				holder.stateButton.setEnabled(false);
			} else if (msg.getStatus() == InviteMessageStatus.REFUSED) {
				holder.refuseButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setTextColor(Color.BLACK);
				holder.stateButton.setText("已拒绝");
				holder.stateButton.setBackgroundDrawable(null);
				holder.stateButton.setEnabled(false);
			}else if(flog&&(msg.getStatus() == InviteMessageStatus.BEINVITEED || msg.getStatus() == InviteMessageStatus.BEAPPLYED)){//如果没有加好友为true
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setEnabled(true);
				holder.stateButton.setTextColor(Color.WHITE);
				holder.stateButton.setBackgroundResource(R.drawable.selector_button_bg);
				holder.stateButton.setText("接受");
				holder.refuseButton.setVisibility(View.VISIBLE);
				//好友请求
				if(msg.getStatus() == InviteMessageStatus.BEINVITEED){
					// A friend request gets the default text only when its reason is null, while a
					// group application below also gets it when the reason is empty.
					if (msg.getReason() == null) {
						// 没有附言时默认展示成“请求加你为好友”
						holder.contentView.setText("请求加你为好友");
					}
				}else{
					//申请加入群聊
					if(TextUtils.isEmpty(msg.getReason())){
						holder.contentView.setText("申请加入群：" + msg.getGroupName());
						
					}
				}
				// New listeners are created on each bind so a click acts on this row's current
				// message, not one from an earlier binding of the recycled view.
				holder.stateButton.setOnClickListener(new AcceptClickListener(this, holder, msgs));
				holder.refuseButton.setOnClickListener(new RefuseClickListener(this, holder, msgs));
				
			}
			

		}
		return convertView;
	}

	/**
	 * Holds a row's child views. The click listeners read its buttons when the tap happens.
	 */
	static class InviteViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView contentView;
		TextView describeView;
		Button stateButton;
		Button refuseButton;
		LinearLayout groupLayout;
		TextView groupNameView;
	}

}
