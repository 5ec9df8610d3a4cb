/*
 * Shows the blocked numbers from dbUtil.queryNo in a plain list and changes them three ways. A tap
 * on a row asks to delete that number. The add item opens DialogUtil's add dialog with a
 * RefreshCallback. The history item opens PhoneHistoryActivity. Each change ends in getData, which
 * rebuilds the adapter from the database, and onResume also calls it so numbers added on another
 * screen appear on return.
 */
package com.valdaria.harassmentinterception.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.utils.DialogUtil;

import java.util.List;

/**
 * 黑名单: lists the blocked numbers, adds one through the add dialog or from the call log, and
 * deletes one after a confirm. The list reloads after each change and on return.
 */
public class HeiActivity extends BaseActivity {
    private ListView activityHeiList;
    private TextView activityHeiTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hei);
        Toolbar heiToolbar = (Toolbar) findViewById(R.id.hei_toolbar);
        activityHeiList = (ListView) findViewById(R.id.activity_hei_list);
        activityHeiTv = (TextView) findViewById(R.id.activity_hei_tv);
        setSupportActionBar(heiToolbar);
        heiToolbar.setTitle("黑名单");
        // getSupportActionBar is non-null only after setSupportActionBar, so this call must come
        // after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityHeiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are Strings because getData always builds an ArrayAdapter of String.
                final String number = (String) parent.getItemAtPosition(position);
                DialogUtil.showDeleteDialog(HeiActivity.this, "提示", "是否从黑名单删除" + number + "？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes first and then reloads, so the rebuilt list no longer contains
                        // the number.
                        dbUtil.deleteNo(number);
                        getData();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also performs the first load, because onCreate never calls getData.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hei, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add) {
            // The callback lets the dialog trigger a reload once it has saved a number.
            DialogUtil.showAddHeiDialog(HeiActivity.this, new RefreshCallback() {
                @Override
                public void refresh() {
                    getData();
                }
            });
        } else if (item.getItemId() == R.id.history) {
            startActivity(new Intent(HeiActivity.this, PhoneHistoryActivity.class));
        } else {
            // Items not matched here go to the superclass, and its answer is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void getData() {
        List<String> noList = dbUtil.queryNo();
        // null means no numbers; setAdapter(null) clears rows left from an earlier load, for
        // example after the last number has been deleted.
        if (noList == null) {
            activityHeiTv.setVisibility(View.VISIBLE);
            activityHeiList.setAdapter(null);
        } else {
            activityHeiTv.setVisibility(View.INVISIBLE);
            activityHeiList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noList));
        }
    }

    /** Callback used to reload the list after a number has been added. */
    public interface RefreshCallback {
        void refresh();
    }
}
