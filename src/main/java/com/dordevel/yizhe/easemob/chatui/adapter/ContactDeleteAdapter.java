/*
 * Lists name-to-phone pairs from a map, one row per entry, each with a delete button. Keys are
 * copied into a list at construction so rows can be found by position. The list and map are shared
 * with DeleteClickListener, which removes from both, so they must stay the same size for getCount
 * and getView to agree.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordevel.yizhe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactDeleteAdapter extends BaseAdapter {
    List<String> keys = new ArrayList<>();
	private Context context;
	private ContactViewHolder viewHolder;
	Map<String,String> phoneMap;
	public ContactDeleteAdapter(Context context,Map<String,String> mMap) {
		this.context = context;
		phoneMap = mMap;
		// Row order is the map's iteration order at construction; entries added to the map later
		// get no key in this list.
		Iterator<String> iterator = mMap.keySet().iterator();	
		while(iterator.hasNext()){
			String key = iterator.next().toString();
			keys.add(key);
		}
	}
	@Override
	public int getCount() {
		return phoneMap.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView= View.inflate(context, R.layout.contacts_item, null);
		}
		// A freshly inflated view has no tag yet, so the holder is built once per view and then
		// cached in its tag.
		viewHolder = (ContactViewHolder) convertView.getTag();
		if(viewHolder == null){
			viewHolder = new ContactViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.urgencyname);
			viewHolder.phoneView = (TextView) convertView
					.findViewById(R.id.urgencyphone);
			viewHolder.deleteButton =(ImageButton)convertView.findViewById(R.id.ib_delete);
			convertView.setTag(viewHolder);
		}
		viewHolder.nameView.setText(keys.get(position));
		viewHolder.phoneView.setText(phoneMap.get(keys.get(position)));
		// A new listener is made on each bind, so after a delete and redraw each button carries
		// its current position.
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		return convertView;
	}
	public static class ContactViewHolder {
	    private TextView nameView;
	    private TextView phoneView;
	    private ImageButton deleteButton; 
	}
}
