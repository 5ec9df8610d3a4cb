/*
 * Binds each Phone record to a phone_item row showing its formatted time, number and place, and
 * reuses rows through a ViewHolder kept in each view's tag.
 */
package com.valdaria.harassmentinterception.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.entity.Phone;
import com.valdaria.harassmentinterception.utils.Util;

import java.util.List;

/**
 * 显示电话拦截记录的Adapter
 */
public class PhoneAdapter extends BaseAdapter {
	private List<Phone> phoneList;
	private Context context;

	public PhoneAdapter(List<Phone> phoneList, Context context) {
		this.phoneList = phoneList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return phoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its three TextViews looked up; a recycled row gets
		// the stored holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.phone_item_time);
			viewHolder.number_tv = (TextView) convertView.findViewById(R.id.phone_item_number);
			viewHolder.place_tv = (TextView) convertView.findViewById(R.id.phone_item_place);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Phone phone = phoneList.get(position);
		// time holds milliseconds, which Util.formatDate turns into display text.
		viewHolder.time_tv.setText(Util.formatDate(phone.getTime()));
		viewHolder.number_tv.setText(phone.getNumber());
		// Set on every bind so that every row, recycled or new, is bold; it thickens the strokes
		// through the paint instead of switching to a bold typeface.
		viewHolder.number_tv.getPaint().setFakeBoldText(true);
		viewHolder.place_tv.setText(phone.getPlace());
		return convertView;
	}

	class ViewHolder {
		TextView number_tv;
		TextView time_tv;
		TextView place_tv;
	}
}
