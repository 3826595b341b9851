/*
 * Builds the details screen from the group the chat SDK holds for the intent's groupId, and runs
 * each SDK change as a task on a new thread while the loading view shows. Consultation changes go
 * to the server first as HTTP requests, and their callbacks receive this activity. Confirmations
 * from the screens started for a result come back through onActivityResult, keyed by the request
 * codes. GroupMemberAdapter reads the members from the shared group field on every call, so a
 * refreshed group shows once the adapter is notified. chatStatus is passed both ways with the open
 * ChatActivity.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.home.MultiChoiceDoctorActivity;
import com.dordevel.yizhe.mine.GroupQrCodeActivity;
import com.dordevel.yizhe.patient.ConsultationGroupUtil;
import com.dordevel.yizhe.util.UserInfoCache;
import com.dordevel.yizhe.util.http.request.AddConsultationRequest;
import com.dordevel.yizhe.util.http.request.CloseConsultationRequest;
import com.dordevel.yizhe.util.http.request.DeleteConsultationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情, opened from a group chat with "groupId": the members (the owner adds, removes and
 * blacklists), the name, the blacklist, the QR card, blocking the group's messages, exit or
 * dissolve, and for a consultation closing or reopening it.
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for the screens started for a result; onActivityResult dispatches on them, so
	 * each must stay distinct.
	 */
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_ADD_TO_BLACKLIST = 4;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_ADD_MEMBERS = 22;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this screen, so other
	 * classes can reach the open details screen or see null.
	 */
	public static GroupDetailsActivity instance;

	String groupId;
	EMGroup group;
	/** The member to block next. */
	String username;
	String pendingBlacklistUser;
	/**
	 * True only for the owner of a consultation group; the owner of a plain group is not a manager
	 * here.
	 */
	boolean isManager;
	boolean isConsultation;
	/** 1: the consultation is closed. */
	int chatStatus;
	GroupMemberAdapter adapter;
	Dialog popupDialog;
	ProgressBar progressBar;
	View exitButton;
	View deleteButton;
	View blockedOnView;
	View blockedOffView;
	private TextView chatStatusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		instance = this;
		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		// With no group known locally for this id the screen closes at once; the rest of onCreate
		// assumes group is non-null.
		if (group == null) {
			finish();
			return;
		}
		// Compares the logged-in chat user with the group owner; the result decides the owner-only
		// rows and whether the grid has a delete cell.
		boolean isOwner = EMChatManager.getInstance().getCurrentUser().equals(group.getOwner());
		isConsultation = ConsultationGroupUtil.isConsultationGroup(this, group);
		isManager = isConsultation && isOwner;
		// Starts from the open chat's consultation state; with no chat open, chatStatus keeps 0,
		// which is shown as open.
		if (ChatActivity.activityInstance != null)
			chatStatus = ChatActivity.activityInstance.chatStatus;

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		exitButton = findViewById(R.id.btn_exit_grp);
		deleteButton = findViewById(R.id.btn_exitdel_grp);
		blockedOnView = findViewById(R.id.iv_switch_block_groupmsg);
		blockedOffView = findViewById(R.id.iv_switch_unblock_groupmsg);
		chatStatusText = (TextView) findViewById(R.id.tv_chat_status);
		((TextView) findViewById(R.id.group_name)).setText(group.getGroupName() + "(" + group.getAffiliationsCount() + "人)");

		// Every tappable row and both buttons share this activity as listener, and onClick tells
		// them apart by view id.
		int[] rows = { R.id.rl_change_group_name, R.id.rl_blacklist, R.id.rl_group_qrcode, R.id.rl_switch_block_groupmsg,
				R.id.rl_chat_status, R.id.btn_exit_grp, R.id.btn_exitdel_grp };
		for (int id : rows)
			findViewById(id).setOnClickListener(this);
		// Renaming and the blacklist are offered only to the owner; the rows keep their listener
		// but are hidden.
		if (!isOwner) {
			findViewById(R.id.rl_change_group_name).setVisibility(View.GONE);
			findViewById(R.id.rl_blacklist).setVisibility(View.GONE);
		}
		if (!isConsultation)
			findViewById(R.id.rl_chat_status).setVisibility(View.GONE);
		updateChatStatusView();

		adapter = new GroupMemberAdapter(this, isOwner);
		((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
		findViewById(R.id.root).setOnTouchListener(new GroupDetailsTouchListener(this));
		reloadGroup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if no newer instance has replaced it, for example when
		// a second details screen was created before this one was destroyed.
		if (instance == this)
			instance = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_change_group_name) {
			startActivityForResult(new Intent(this, AlertDialog.class).putExtra("title", "修改群名称")
					.putExtra("editTextShow", true).putExtra("cancel", true), REQUEST_CODE_EDIT_GROUPNAME);
		} else if (id == R.id.rl_blacklist) {
			startActivity(new Intent(this, GroupBlacklistActivity.class).putExtra("groupId", groupId));
		} else if (id == R.id.rl_group_qrcode) {
			GroupQrCodeActivity.start(this, groupId, group.getGroupName(), group.getDescription());
		} else if (id == R.id.rl_switch_block_groupmsg) {
			// The new blocked state is the inverse of the group's current one, taken here before
			// the thread starts.
			showLoading();
			new Thread(new BlockGroupMessageTask(this, !group.getMsgBlocked())).start();
		} else if (id == R.id.rl_chat_status) {
			// Sends the group id as conid; the reply goes to ChatStatusCallback, which is given
			// this activity.
			CloseConsultationRequest request = new CloseConsultationRequest();
			request.getParams().add("conid", groupId);
			request.setLoadListener(new ChatStatusCallback(this));
			request.reload();
		} else if (id == R.id.btn_exit_grp) {
			startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", "确认退出群聊?")
					.putExtra("cancel", true), REQUEST_CODE_EXIT);
		} else if (id == R.id.btn_exitdel_grp) {
			// Dissolving asks through a custom dialog kept in popupDialog; the ok and cancel
			// listeners are both given this activity, whose field holds the dialog.
			View view = View.inflate(this, R.layout.dialog_exitlogin, null);
			((TextView) view.findViewById(R.id.dialog_show_context_textview)).setText("确认解散此群聊?");
			view.findViewById(R.id.dialog_ok).setOnClickListener(new DeleteGroupClickListener(this));
			view.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissDialogClickListener(this));
			popupDialog = new Dialog(this, R.style.custom_dialog);
			popupDialog.setContentView(view);
			popupDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, or one that returns no intent, changes nothing for any request code.
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == REQUEST_CODE_ADD_MEMBERS) {
			String[] names = data.getStringArrayExtra("newmembers");
			// If nothing was picked, no loading view is shown and no call is made.
			if (names == null || names.length == 0)
				return;
			showLoading();
			if (isConsultation) {
				// The consultation takes the doctors first; operationSuccess then adds them to the chat.
				AddConsultationRequest request = new AddConsultationRequest();
				request.getParams().add("conid", groupId);
				// The ids go as one comma-joined list, for example {"d1","d2"} becomes "d1,d2".
				request.getParams().add("doctorids", join(names));
				request.setLoadListener(new GroupOperationCallback(this, names));
				request.reload();
			} else {
				// A plain group skips the server and adds the members to the chat directly.
				operationSuccess(names);
			}
		} else if (requestCode == REQUEST_CODE_EDIT_GROUPNAME) {
			String name = data.getStringExtra("edittext");
			// A null or whitespace-only name is ignored; otherwise the trimmed name is sent.
			if (name != null && name.trim().length() > 0) {
				showLoading();
				new Thread(new ChangeGroupNameTask(this, name.trim())).start();
			}
		} else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {
			username = pendingBlacklistUser;
			showLoading();
			new Thread(new BlockUserTask(this)).start();
		} else if (requestCode == REQUEST_CODE_EXIT) {
			showLoading();
			new Thread(new ExitGroupTask(this)).start();
		}
	}

	/**
	 * Puts a comma before each name except the first, so there is no trailing separator:
	 * {"d1","d2","d3"} gives "d1,d2,d3".
	 */
	private static String join(String[] names) {
		StringBuilder ids = new StringBuilder();
		for (String name : names)
			ids.append(ids.length() == 0 ? "" : ",").append(name);
		return ids.toString();
	}

	/** Adds the users to the chat group. */
	void operationSuccess(String[] names) {
		// Runs on a new thread, so callers on the UI thread and in request callbacks return at
		// once.
		new Thread(new AddMembersTask(this, names)).start();
	}

	/** Fetches the group again and redraws the screen. */
	void reloadGroup() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new FetchGroupTask(this)).start();
	}

	/** The owner dissolves the group; the chat closes with this screen. */
	void destroyGroup(String groupId) {
		showLoading();
		new Thread(new DestroyGroupTask(this)).start();
	}

	/** Shows the consultation's state, and hands it to the open chat, which locks its input when closed. */
	void updateChatStatusView() {
		// chatStatus 1 offers 重新开启会诊 and any other value offers 关闭会诊; the same value is then
		// pushed to the open chat so both screens agree.
		chatStatusText.setText(chatStatus == 1 ? "重新开启会诊" : "关闭会诊");
		if (ChatActivity.activityInstance != null)
			ChatActivity.activityInstance.chatStatus = chatStatus;
	}

	/**
	 * The members, then 添加 for adding and, for the owner, 删除 for delete mode. In delete mode a
	 * member's cell removes the member.
	 */
	class GroupMemberAdapter extends BaseAdapter {
		final GroupDetailsActivity activity;
		private final boolean isOwner;
		/**
		 * Read by getView: when set, members other than the owner show the delete badge.
		 */
		boolean deleteMode;
		/** Clicks on members remove them; follows deleteMode as the cells are drawn. */
		boolean editable;

		GroupMemberAdapter(GroupDetailsActivity activity, boolean isOwner) {
			this.activity = activity;
			this.isOwner = isOwner;
		}

		private List<String> members() {
			// Reads the outer group field on every call, so a refreshed group shows after
			// notifyDataSetChanged without rebuilding the adapter.
			return group.getMembers();
		}

		@Override
		public int getCount() {
			// Members plus the 添加 cell, plus the 删除 cell for the owner: 3 members give 5 cells for
			// the owner and 4 for everyone else.
			return members().size() + (isOwner ? 2 : 1);
		}

		@Override
		public Object getItem(int position) {
			// The add and delete cells have no item, so they return null.
			return position < members().size() ? members().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated each time, so no listener or badge state carries over from
			// a recycled view.
			View cell = View.inflate(activity, R.layout.grid_member, null);
			ImageView avatar = (ImageView) cell.findViewById(R.id.iv_avatar);
			TextView name = (TextView) cell.findViewById(R.id.tv_name);
			View badge = cell.findViewById(R.id.badge_delete);
			List<String> members = members();
			editable = deleteMode;
			if (position < members.size()) {
				String member = members.get(position);
				UserInfoCache.getInstance().displayName(member, name);
				UserInfoCache.getInstance().displayHead(member, avatar);
				// The owner never gets a badge, even in delete mode.
				badge.setVisibility(deleteMode && !member.equals(group.getOwner()) ? View.VISIBLE : View.INVISIBLE);
				// Every member cell gets both listeners, and each listener is given this adapter
				// and the member's name.
				cell.setOnClickListener(new GroupMemberRemoveListener(this, member));
				cell.setOnLongClickListener(new MemberBlacklistLongClickListener(this, member));
			} else if (position == members.size()) {
				avatar.setImageResource(R.drawable.add);
				name.setText("添加");
				cell.setOnClickListener(new AddModeClickListener(this));
			} else {
				avatar.setImageResource(R.drawable.delete_badge);
				name.setText("删除");
				cell.setOnClickListener(new DeleteModeClickListener(this));
			}
			return cell;
		}

		/** The doctor picker (type 22), with the members already checked. */
		void openContactPicker(String groupId, int requestType) {
			// Passes a copy of the member list, so the picker cannot change the group's own list.
			MultiChoiceDoctorActivity.startForGroup(activity, requestType, groupId, new ArrayList<String>(members()));
		}

		/** Takes the member out of the consultation too. */
		void blockMember(String groupId, String member) {
			// Sends the group id as conid and the single member as doctorids; the reply goes to
			// EmptyBaseModelCallback.
			DeleteConsultationRequest request = new DeleteConsultationRequest();
			request.getParams().add("conid", groupId);
			request.getParams().add("doctorids", member);
			request.setLoadListener(new EmptyBaseModelCallback(this));
			request.reload();
		}
	}
}
