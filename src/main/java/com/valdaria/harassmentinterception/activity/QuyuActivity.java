/*
 * Shows the stored area-blocking regions as an expandable province list read from
 * dbUtil.queryQuyuProvince, or a placeholder text when the query gives null. getData runs at
 * creation and again through the RefreshCallback once DialogUtil's add dialog finishes. Each run
 * replaces the adapter so the list matches the database.
 */
package com.valdaria.harassmentinterception.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.adapter.QuyuProvinceCityAdapter;
import com.valdaria.harassmentinterception.utils.DialogUtil;

import java.util.List;
import java.util.Map;

public class QuyuActivity extends BaseActivity {
    @BindView(R.id.hei_toolbar)
    Toolbar heiToolbar;
    @BindView(R.id.activity_hei_list)
    ExpandableListView cityExpandableListView;
    @BindView(R.id.activity_hei_tv)
    TextView activityHeiTv;
    private List<Map<String,Object>> provinceList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyu);
        ButterKnife.bind(this);
        setSupportActionBar(heiToolbar);
        heiToolbar.setTitle("区域拦截");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quyu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add){
            // The anonymous RefreshCallback ties the dialog back to this screen: whenever the dialog
            // calls refresh, getData reloads the list.
            DialogUtil.showAddNoPlaceDialog(QuyuActivity.this, new RefreshCallback() {
                @Override
                public void refresh() {
                    getData();
                }
            });
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    public void getData() {
        provinceList = dbUtil.queryQuyuProvince();
        // Only null selects the placeholder. An empty non-null list still hides it and gets an
        // adapter with no groups.
        if (provinceList ==null) {
               activityHeiTv.setVisibility(View.VISIBLE);
        } else {
            activityHeiTv.setVisibility(View.INVISIBLE);
            cityExpandableListView.setClickable(true);
            cityExpandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.expand_selector));
            // A new adapter is built from the freshly queried list on every call rather than
            // updating the old one.
            cityExpandableListView.setAdapter(new QuyuProvinceCityAdapter(this,provinceList));
            cityExpandableListView.setDivider(new ColorDrawable(Color.GRAY));
            cityExpandableListView.setDividerHeight(2);
        }
    }
    /** Callback used to reload the list after a region has been added. */
    public interface RefreshCallback {
        void refresh();
    }
}
