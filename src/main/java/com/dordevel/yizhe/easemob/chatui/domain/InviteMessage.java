package com.dordevel.yizhe.easemob.chatui.domain;

/**
 * A friend invitation or a group application that reached the current user, as kept in the
 * invitation table. A null group id marks a friend invitation.
 */
public class InviteMessage {
	private int id;
	private String from;
	private String reason;
	private String groupId;
	private String groupName;
	private InviteMessageStatus status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public InviteMessageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMessageStatus status) {
		this.status = status;
	}

	/**
	 * Stored by ordinal in the "status" column: new constants go at the end.
	 */
	public enum InviteMessageStatus {
		/** 对方邀请加你为好友 */
		BEINVITEED,
		/** 对方同意了你的好友请求 */
		BEAGREED,
		/** 对方申请加入你的群 */
		BEAPPLYED,
		/** 你同意了 */
		AGREED,
		/** 你拒绝了 */
		REFUSED
	}
}
