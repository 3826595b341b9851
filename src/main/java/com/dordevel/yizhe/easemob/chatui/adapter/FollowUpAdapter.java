package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.CommonUtils;
import com.dordevel.yizhe.easemob.chatui.utils.SmileUtils;
import com.dordevel.yizhe.util.http.model.GetpatientModel.Getpatient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * 随访患者列表adapter
 */
public class FollowUpAdapter extends BaseAdapter {

    private Context context;
    private FollowUpViewHolder holder;
    private ArrayList<Getpatient> patients;
    private Hashtable<String, EMConversation> conversations;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rounded corners with radius 20, cached in memory and on disc. RGB_565 uses 2 bytes per pixel
     * instead of 4 for ARGB_8888, which halves avatar memory.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .displayer(new RoundedBitmapDisplayer(20)).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public FollowUpAdapter(FragmentActivity context, ArrayList<Getpatient> list, Hashtable<String, EMConversation> conversations) {
        this.conversations = conversations;
        this.context = context;
        this.patients = list;
    }

    /**
     * Looks up the conversation by the patient's uid. Returns null when that uid has no
     * conversation, and throws if position is outside the list.
     */
    public EMConversation getConversation(int position) {
        return conversations.get(patients.get(position).uid);
    }

    /**
     * Keeps the given list and table by reference, without copying, then redraws. Later changes to
     * either object show up on the next redraw.
     */
    public void setData(ArrayList<Getpatient> list, Hashtable<String, EMConversation> conversations) {
        this.patients = list;
        this.conversations = conversations;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return patients == null ? 0 : patients.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the patient's conversation, not the patient, and may be null.
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is an instance field that is overwritten on every call, so it only refers to the
        // row being bound in this call.
        if (convertView == null) {
            holder = new FollowUpViewHolder();
            convertView = View.inflate(context, R.layout.fllow_up_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.askView = (ImageView) convertView.findViewById(R.id.ask_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.sexView = (TextView) convertView.findViewById(R.id.sex_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView.findViewById(R.id.message_tv);
            convertView.setTag(holder);
        } else {
            holder = (FollowUpViewHolder) convertView.getTag();
        }
        // Binds only when position is inside the list. Otherwise the recycled view keeps whatever
        // it showed before.
        if (position < patients.size()) {
            if (!TextUtils.isEmpty(patients.get(position).head)) {
                imageLoader.displayImage(patients.get(position).head, holder.iconView, displayOptions);
            } else {
                holder.iconView.setImageResource(R.drawable.default_avatar);
            }
            // The vip flag wins over the free flag: a patient with both set to 1 gets the vip
            // badge.
            if (patients.get(position).is_vip == 1) {
                holder.askView.setImageResource(R.drawable.g_ask_p);
                holder.askView.setVisibility(View.VISIBLE);
            } else if (patients.get(position).is_free == 1) {
                holder.askView.setImageResource(R.drawable.mian);
                holder.askView.setVisibility(View.VISIBLE);
            } else {
                // Neither flag set: the badge image is cleared and its visibility is left as it
                // was.
                holder.askView.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(patients.get(position).name)) {
                // Sex is only written when a name exists. A value of 1 shows 男 and any other value
                // shows 女.
                String txt = patients.get(position).sex == 1 ? "男" : "女";
                holder.sexView.setText(txt);
                holder.titleView.setText(patients.get(position).name);
            } else {
                holder.titleView.setText("");
            }
            // Hidden first so a recycled row never keeps another patient's unread count.
            holder.unreadView.setVisibility(View.INVISIBLE);
            EMConversation conversation = conversations.get(patients.get(position).uid);
            if (conversation != null) {
                if (conversation.getUnreadMsgCount() > 0) {
                    holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
                    holder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadView.setVisibility(View.INVISIBLE);
                }
                // The last message is only read when the conversation holds at least one message.
                if (conversation.getMsgCount() != 0) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    // A missing attribute reads as 0. Values of 0 or below, and 16, show the text
                    // digest with emoji spans. Any other positive value shows the fixed share
                    // text.
                    int shareType = lastMessage.getIntAttribute("attribute_shareType", 0);
                    if (shareType <= 0 || shareType == 16) {
                        holder.messageView.setText(SmileUtils.getSmiledText(context, CommonUtils.getMessageDigest(lastMessage, context)),
                                TextView.BufferType.SPANNABLE);
                    } else {
                        holder.messageView.setText("分享了一条消息");
                    }
                    holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                } else {
                    holder.messageView.setText("");
                    holder.timeView.setText("");
                }
            } else {
                // No conversation for this uid: preview and time are blanked so recycled content
                // is not shown.
                holder.messageView.setText("");
                holder.timeView.setText("");
            }
        }
        return convertView;
    }

    public static class FollowUpViewHolder {
        private ImageView iconView;
        private ImageView askView;
        public TextView titleView;
        public TextView sexView;
        public TextView timeView;
        public TextView unreadView;
        public TextView messageView;
    }
}
