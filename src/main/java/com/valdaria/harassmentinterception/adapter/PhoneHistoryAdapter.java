/*
 * Binds call log entries to phonehistory_item rows that show the number, the formatted date and a
 * tick box. Each tick is written into that entry's choose flag, so any code that later reads
 * beanList sees which entries the user picked.
 */
package com.valdaria.harassmentinterception.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.entity.PhoneHistoryBean;
import com.valdaria.harassmentinterception.utils.Util;

import java.util.List;

/**
 * 通话记录的Adapter，勾选框改变条目的选中状态
 */
public class PhoneHistoryAdapter extends BaseAdapter {
	private List<PhoneHistoryBean> beanList;
	private Context context;

	public PhoneHistoryAdapter(List<PhoneHistoryBean> beanList, Context context) {
		this.beanList = beanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phonehistory_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.number_tv = (TextView) convertView.findViewById(R.id.history_item_number);
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.history_item_date);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.history_item_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// final so that the listener created below keeps this row's bean, not the bean a recycled
		// view shows later.
		final PhoneHistoryBean bean = beanList.get(position);
		viewHolder.number_tv.setText(bean.getPhone());
		// The date is the millisecond text stored in the bean, passed to Util.formatDate as a
		// String.
		viewHolder.date_tv.setText(Util.formatDate(bean.getDate()));
		// The listener is dropped before the recycled box is set, so only a tick changes a bean.
		viewHolder.check.setOnCheckedChangeListener(null);
		// Restores the tick from the bean, because a recycled box still shows the state of the row
		// it last displayed.
		viewHolder.check.setChecked(bean.isChoose());
		viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Changes the bean in place; no notifyDataSetChanged is needed, since the box
				// already shows the new state.
				bean.setChoose(isChecked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView number_tv;
		TextView date_tv;
		CheckBox check;
	}
}
