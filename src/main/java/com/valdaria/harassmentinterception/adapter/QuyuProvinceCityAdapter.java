/*
 * Feeds an ExpandableListView from a list of province maps whose citys entry holds the city maps,
 * and draws both levels through bindRow with different indents. A tick calls select or unselect
 * with the item's id; subclasses override these to choose the table. bindRow then writes isSelect
 * back into the map so that a redrawn or recycled row keeps its tick. The DBUtil is built here
 * from the context and is shared with subclasses.
 */
package com.valdaria.harassmentinterception.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.utils.DBUtil;

import java.util.List;
import java.util.Map;

/**
 * Provinces (maps of id, province, isSelect, citys) with their cities (id, city, isSelect) below,
 * each with a tick box. isSelect 0 means not chosen. A tick is saved in t_city_quyu; the region
 * allow list saves in its own table by overriding select and unselect.
 */
public class QuyuProvinceCityAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Map<String, Object>> provinceList;
    protected DBUtil dbUtil;

    public QuyuProvinceCityAdapter(Context context, List<Map<String, Object>> provinceList) {
        this.context = context;
        this.provinceList = provinceList;
        this.dbUtil = new DBUtil(context);
    }

    protected void select(String id) {
        dbUtil.insertCityQuyu(id);
    }

    protected void unselect(String id) {
        dbUtil.deleteCityQuyu(id);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> citys(int groupPosition) {
        // Unchecked cast: citys must hold a List of maps, or a ClassCastException comes at first
        // use.
        return (List<Map<String, Object>>) provinceList.get(groupPosition).get("citys");
    }

    @Override
    public int getGroupCount() {
        return provinceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return citys(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return citys(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are only positions.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Provinces use the province key at 40 dp and cities use the city key at 72 dp, so cities
        // sit further to the right.
        return bindRow(provinceList.get(groupPosition), "province", convertView, parent, 40);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindRow(citys(groupPosition).get(childPosition), "city", convertView, parent, 72);
    }

    private View bindRow(final Map<String, Object> item, String nameKey, View convertView, ViewGroup parent, int indentDp) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quyu_item, parent, false);
        }
        // Converts dp to pixels: 72 dp at density 2.0 gives 144 px, and the cast truncates, so 40
        // dp at density 1.5 gives 60.
        int indent = (int) (indentDp * context.getResources().getDisplayMetrics().density);
        // Top and bottom padding are forced to 0 and the right padding is kept, so only the left
        // side changes with the level.
        convertView.setPadding(indent, 0, convertView.getPaddingRight(), 0);
        ((TextView) convertView.findViewById(R.id.quyu_item_name)).setText((String) item.get(nameKey));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.quyu_item_check);
        // Drops the old listener before setChecked, so binding a recycled row never calls select
        // or unselect and so never writes to the database.
        check.setOnCheckedChangeListener(null);
        // isSelect must be a present Integer, because unboxing null throws NullPointerException;
        // any nonzero value counts as ticked.
        check.setChecked((Integer) item.get("isSelect") != 0);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer id = (Integer) item.get("id");
                if (isChecked) {
                    // The id reaches select and unselect as its decimal text.
                    select(String.valueOf(id));
                } else {
                    unselect(String.valueOf(id));
                }
                // A tick stores the id itself rather than 1, so city 1101 gets isSelect 1101; an
                // untick stores 0.
                item.put("isSelect", isChecked ? id : 0);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Cities are reported as selectable, so the list accepts clicks on child rows.
        return true;
    }
}
