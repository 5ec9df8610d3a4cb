/*
 * Reuses QuyuActivity's screen, views and province list under the title 区域放行. It binds an adapter
 * whose ticks go to the city number table instead of the region table. getData loads provinces
 * through dbUtil.queryProvince and shows the empty hint when that returns null.
 */
package com.valdaria.harassmentinterception.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.adapter.QuyuProvinceCityAdapter;

import java.util.List;
import java.util.Map;

/**
 * 区域放行: the region block screen over t_city_select, the cities whose calls ring through.
 */
public class FangxingActivity extends QuyuActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heiToolbar.setTitle("区域放行");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen's toolbar shows no menu items.
        return true;
    }

    @Override
    public void getData() {
        List<Map<String, Object>> provinceList = dbUtil.queryProvince();
        if (provinceList == null) {
            activityHeiTv.setVisibility(View.VISIBLE);
        } else {
            activityHeiTv.setVisibility(View.INVISIBLE);
            cityExpandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.expand_selector));
            // The adapter receives the activity as its context and creates its own DBUtil from it.
            cityExpandableListView.setAdapter(new FangxingAdapter(this, provinceList));
        }
    }

    /** Saves ticks in t_city_select. */
    static class FangxingAdapter extends QuyuProvinceCityAdapter {
        FangxingAdapter(Context context, List<Map<String, Object>> provinceList) {
            super(context, provinceList);
        }

        @Override
        protected void select(String id) {
            // This dbUtil is the adapter's own field inherited from QuyuProvinceCityAdapter, since
            // a static nested class cannot reach the activity's field.
            dbUtil.insertCityNumber(id);
        }

        @Override
        protected void unselect(String id) {
            dbUtil.deleteCityNumber(id);
        }
    }
}
