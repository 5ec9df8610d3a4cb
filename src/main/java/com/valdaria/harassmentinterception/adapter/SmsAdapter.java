/*
 * Binds a list of MySMS records to rows inflated from sms_item, one row per list element in list
 * order. getView reuses a recycled row when one is passed in and reaches its four TextViews
 * through a ViewHolder stored as the row's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.valdaria.harassmentinterception.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.entity.MySMS;
import com.valdaria.harassmentinterception.utils.Util;

import java.util.List;

/**
 * 显示短信的Adapter
 * 
 */
public class SmsAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference rather than copied, so changes to it show after the
	 * adapter is notified.
	 */
	private List<MySMS> smsList;
	private Context context;

	public SmsAdapter(List<MySMS> smsList, Context context) {
		this.smsList = smsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return smsList.size();
	}

	@Override
	public Object getItem(int position) {
		return smsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// 没有缓存的convertView
			convertView = LayoutInflater.from(context).inflate(R.layout.sms_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.phone_item_time);
			viewHolder.number_tv = (TextView) convertView.findViewById(R.id.phone_item_number);
			viewHolder.place_tv = (TextView) convertView.findViewById(R.id.phone_item_place);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.phone_item_content);
			convertView.setTag(viewHolder);
		} else {
			// 有直接获得ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MySMS sms = smsList.get(position);
		viewHolder.time_tv.setText(Util.formatDate(sms.getTime()));
		viewHolder.place_tv.setText(sms.getPlace());
		viewHolder.number_tv.setText(sms.getNumber());

		// Rows are recycled, so fake bold is set on every bind rather than once at inflation.
		viewHolder.number_tv.getPaint().setFakeBoldText(true);
		viewHolder.content_tv.setText(sms.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView number_tv;
		TextView time_tv;
		TextView place_tv;
		TextView content_tv;
	}
}
