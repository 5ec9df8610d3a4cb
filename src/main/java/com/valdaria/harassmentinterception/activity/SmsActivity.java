/*
 * Shows four SMS interception switches and keeps each one in step with a matching pair of util
 * getters and setters. initData, called from onCreate after binding, first applies each stored
 * value and then attaches a listener that writes every later change straight back. Unlike the
 * master switch in SettingActivity, these switches are not gated by isBuy.
 */
package com.valdaria.harassmentinterception.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaria.harassmentinterception.R;

/**
 * 短信拦截设置
 */
public class SmsActivity extends BaseActivity {
    @BindView(R.id.sms_toolbar)
    Toolbar smsToolbar;
    @BindView(R.id.sms_ismosheng)
    SwitchCompat smsIsmosheng;
    @BindView(R.id.sms_ishei)
    SwitchCompat smsIshei;
    @BindView(R.id.sms_isweizhi)
    SwitchCompat smsIsweizhi;
    @BindView(R.id.sms_isquyu)
    SwitchCompat smsIsquyu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        ButterKnife.bind(this);
        setSupportActionBar(smsToolbar);
        smsToolbar.setTitle("短信拦截");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();
    }

    /**
     * Each setChecked runs before its listener is attached, so loading the saved values never
     * calls the setters. The four switches are independent: turning off smsIshei writes only
     * setsmshei(false).
     */
    private void initData() {
        smsIsmosheng.setChecked(util.issmsMosheng());
        smsIsmosheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setsmsMosheng(isChecked);
            }
        });
        smsIshei.setChecked(util.issmshei());
        smsIshei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setsmshei(isChecked);
            }
        });
        smsIsweizhi.setChecked(util.issmsweizhi());
        smsIsweizhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setsmsweizhi(isChecked);
            }
        });
        smsIsquyu.setChecked(util.issmsquyu());
        smsIsquyu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setsmsquyu(isChecked);
            }
        });
    }

    /**
     * Home closes the screen. Each switch has already written its changes as they happened, so
     * there is nothing to save on exit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
