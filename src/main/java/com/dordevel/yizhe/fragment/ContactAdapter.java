/*
 * Adapter that draws contact rows of User objects and provides a section index for a Sidebar.
 * getSections puts a fixed search entry at row 0 and then groups rows that share a header string.
 * It also fills the two maps read by getPositionForSection and getSectionForPosition, so it must
 * run before either of them. getView picks a row style from patientMode and the user's checked and
 * selected flags. It looks up check marks in a caller-owned set of positions shifted by
 * choiceOffset.
 */
package com.dordevel.yizhe.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordevel.yizhe.AppConfig;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.domain.User;
import com.dordevel.yizhe.easemob.chatui.widget.Sidebar;
import com.dordevel.yizhe.util.DisplayUtil;
import com.dordevel.yizhe.util.UserInfoCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    private boolean enabled = true;
    private List<User> users;
    protected int rowLayout;
    protected LayoutInflater inflater;
    private Context context;
    private boolean patientMode = false;
    /**
     * Shared set owned by the caller; each key is choiceOffset plus a row position. When it is
     * null, checkbox state is left untouched for unchecked users.
     */
    protected HashSet<Integer> checkedPositions;
    /**
     * Added to the position before every lookup in checkedPositions, so one set can serve several
     * lists; with offset 3, row 2 shows as checked when the set holds 5.
     */
    private int choiceOffset;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Maps a section index to the first row of that section; only getSections fills it.
     */
    private SparseIntArray sectionStartPositions;
    /**
     * Maps a row position to its section index; only getSections fills it.
     */
    private SparseIntArray positionSections;

    private Sidebar sidebar;

    public ContactAdapter(Context context, List<User> objects, Sidebar sidebar, HashSet<Integer> mChoicedContacts, int offset) {
        super(context, R.layout.multi_choice_row_contact, objects);
        this.choiceOffset = offset;
        this.context = context;
        this.users = objects;
        this.rowLayout = R.layout.multi_choice_row_contact;
        this.sidebar = sidebar;
        inflater = LayoutInflater.from(context);
        this.checkedPositions = mChoicedContacts;
    }

    public void setChoiceOffset(int offset) {
        this.choiceOffset = offset;
    }

    public void setPatientMode(boolean isChoosePatient) {
        patientMode = isChoosePatient;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets its own view type, so its view is never recycled into another row or the
        // other way round.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Null until getSections has run; for a section not in the map, SparseIntArray.get returns
        // 0, which is the search row.
        return sectionStartPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionSections.get(position);
    }

    /**
     * Rebuilds both maps on each call. Example: headers A, A, B, B at rows 1 to 4 give sections
     * [search, A, B], section starts {0:0, 1:1, 2:3} and row sections {0:0, 1:1, 2:1, 3:2, 4:2}.
     */
    @Override
    public Object[] getSections() {
        sectionStartPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int nItems = getCount();
        List<String> sections = new ArrayList<String>();
        sections.add(getContext().getString(R.string.search_header));
        sectionStartPositions.put(0, 0);
        positionSections.put(0, 0);
        for (int i = 1; i < nItems; i++) {
            String section = getItem(i).getHeader();
            System.err.println("contactadapter getsection getHeader:" + section + " name:" + getItem(i).getUsername());
            // Compares against the last section added, not the row above, so only runs of equal
            // headers merge; a header that comes back after a different one starts a new section.
            if (!TextUtils.equals(sections.get(sections.size() - 1), section)) {
                sections.add(section);
                sectionStartPositions.put(sections.size() - 1, i);
            }
            positionSections.put(i, sections.size() - 1);
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, null);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
        TextView tvHeader = (TextView) convertView.findViewById(R.id.header);
        ImageView checkBox = (ImageView) convertView.findViewById(R.id.check_box);
        ImageView add_more = (ImageView) convertView.findViewById(R.id.add_more);
        View line_top = convertView.findViewById(R.id.line_top);
        User user = getItem(position);
        // A checked user is drawn as an add-more row, with the top line and add icon shown and the
        // checkbox hidden.
        if(user.checked){
            line_top.setVisibility(View.VISIBLE);
            add_more.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);

        }else if (checkedPositions != null) {
            line_top.setVisibility(View.GONE);
            add_more.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Check state comes from the shifted position, not from the user object.
            if (checkedPositions.contains(choiceOffset + position)) {
                checkBox.setImageResource(R.drawable.g_check_selected);
            }
            else {
            	line_top.setVisibility(View.GONE);
                checkBox.setImageResource(R.drawable.g_checkbox);
            }
        }
        
        if (user == null) {
            Log.d(ContactAdapter.class.getSimpleName(), "" + position);
        }
        
        String username = user.getUsername();



        String header = user.getHeader();
        // The header shows only on row 0 and where it differs from the row above. A null header on
        // any later row stays hidden, and an empty header is always hidden.
        if (position == 0 || header != null && !header.equals(getItem(position - 1).getHeader())) {
            if ("".equals(header)) {
                tvHeader.setVisibility(View.GONE);
            } else {
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(header);
            }
        } else {
            tvHeader.setVisibility(View.GONE);
        }

        // 显示好友名字昵称
        avatar.setImageResource(R.drawable.default_avatar);
        // The avatar was reset to the default image just before, so a patient without headerUrl
        // keeps that default.
        if (patientMode) {
            avatar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(user.headerUrl)) {
                imageLoader.displayImage(user.headerUrl, avatar, AppConfig.displayOptions);
            }
            nameTextview.setText(user.getUsername());
        }
        else if(user.checked){
            // Add-more rows use 13sp text and no avatar, while the other non-patient rows use
            // 16sp. The size is converted to pixels because it is set in COMPLEX_UNIT_PX.
            nameTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)DisplayUtil.spToPx(13,context));
            UserInfoCache.getInstance().displayName(username, nameTextview);
            avatar.setVisibility(View.GONE);
        }
        else if(user.selected){
            // Selected rows show the fixed group icon instead of a looked-up head image.
            nameTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)DisplayUtil.spToPx(16,context));
            avatar.setVisibility(View.VISIBLE);

            UserInfoCache.getInstance().displayName(username, nameTextview);
            avatar.setImageResource(R.drawable.group_icon);
        }
        else {
        	nameTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)DisplayUtil.spToPx(16,context));
            avatar.setVisibility(View.VISIBLE);
            
            UserInfoCache.getInstance().displayName(username, nameTextview);
            UserInfoCache.getInstance().displayHead(username, avatar);
        }

        return convertView;
    }


}
