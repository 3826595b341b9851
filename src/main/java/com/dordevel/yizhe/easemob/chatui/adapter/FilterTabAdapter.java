/*
 * Backs a row of equal-width filter tabs built from IndexNormListData items. The tab whose type
 * equals the selected type gets highlight colours for its label and underline, and every other tab
 * gets plain colours. refresh replaces the whole item list and the selection, then tells the
 * attached view to redraw.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.http.model.PatientIdexNormListModel.IndexNormListDatas.IndexNormListData;

import java.util.ArrayList;

public class FilterTabAdapter extends BaseAdapter {

    private ArrayList<IndexNormListData> items = null;
    /**
     * Type of the highlighted tab, compared with each item's type. It starts at 2, and refresh
     * turns 0 into 2, so 0 is never kept.
     */
    private int selected = 2;
    private Context context;

    public FilterTabAdapter(BaseActivity activity) {
        this.context = activity;
        items = new ArrayList<IndexNormListData>();
    }

    public void refresh(ArrayList<IndexNormListData> newItems, int selected) {
        if (items != null) {
            items.clear();
        }
        // A selection of 0 falls back to 2; for example, refresh(list, 0) highlights the tab whose
        // type is 2.
        this.selected = selected;
        if (this.selected == 0) {
            this.selected = 2;
        }
        // newItems must not be null, because addAll throws NullPointerException on null.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when refresh
        // reorders the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the layout is inflated and its
        // views looked up only when no view is reused.
        if (null == convertView) {
            holder = new TabViewHolder();
            convertView = View.inflate(context, R.layout.button_all, null);
            holder.buttonView = (TextView) convertView.findViewById(R.id.button_all);
            holder.lineView = (ImageView) convertView.findViewById(R.id.item_view_lines);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        IndexNormListData item = items.get(position);
        // Screen width is split evenly by the number of tabs, using integer division. For example,
        // 1080 pixels over 4 tabs gives 270 each, and over 7 tabs gives 154, dropping 2 pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels / items.size();
        holder.lineView.getLayoutParams().width = width;
        holder.buttonView.setWidth(width);
        // Both branches set the text colour and the line background, so a recycled row never keeps
        // the previous row's highlight.
        if (selected == item.type) {
            holder.lineView.setBackgroundResource(R.color.text_color_hint_1);
            holder.buttonView.setTextColor(context.getResources().getColor(R.color.drop_down_list_header_font_color));
        } else {
            holder.buttonView.setTextColor(context.getResources().getColor(R.color.font_color_42));
            holder.lineView.setBackgroundResource(R.color.bg_color_5);
        }
        holder.buttonView.setText(item.name);
        return convertView;
    }

    private class TabViewHolder {
        private TextView buttonView;
        private ImageView lineView;
    }
}
