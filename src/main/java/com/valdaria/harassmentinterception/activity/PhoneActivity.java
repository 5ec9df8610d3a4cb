/*
 * Shows five interception switches under a toolbar; each one starts from a flag read through util
 * and writes changes straight back. ButterKnife binding in onCreate must come before initData,
 * because initData uses the bound switches. The region-block and region-allow switches are kept
 * mutually exclusive: turning either on switches the other off and shows a notice.
 */
package com.valdaria.harassmentinterception.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaria.harassmentinterception.R;

public class PhoneActivity extends BaseActivity {


    @BindView(R.id.phone_toolbar)
    Toolbar phoneToolbar;
    @BindView(R.id.phone_ismosheng)
    SwitchCompat phoneIsmosheng;
    @BindView(R.id.phone_ishei)
    SwitchCompat phoneIshei;
    @BindView(R.id.phone_isweizhi)
    SwitchCompat phoneIsweizhi;
    @BindView(R.id.phone_isquyu)
    SwitchCompat phoneIsquyu;
    @BindView(R.id.phone_isfangxing)
    SwitchCompat phoneIsfangxing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        // The title is set after setSupportActionBar, and up navigation is enabled so the home
        // item handled in onOptionsItemSelected can close the screen.
        setSupportActionBar(phoneToolbar);
        phoneToolbar.setTitle("电话拦截");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();
    }

    private void initData() {

        // Each switch is checked before its listener is attached, so loading the saved value does
        // not write it back.
        phoneIsmosheng.setChecked(util.isPhoneMosheng());
        phoneIsmosheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setPhoneMosheng(isChecked);
            }
        });
        phoneIshei.setChecked(util.isPhonehei());
        phoneIshei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setPhonehei(isChecked);

            }
        });
        phoneIsweizhi.setChecked(util.isPhoneweizhi());
        phoneIsweizhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setPhoneweizhi(isChecked);

            }
        });
        phoneIsquyu.setChecked(util.isPhonequyu());
        phoneIsquyu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setPhonequyu(isChecked);
                Log.d("QUYU", "onCheckedChanged: " + isChecked);
                // If region-allow was on, unchecking it fires its own listener with false, which
                // stores false and shows no toast, so the two listeners do not loop; if it was
                // already off, nothing fires.
                if (isChecked) {
                    phoneIsfangxing.setChecked(false);
                    Toast.makeText(PhoneActivity.this, "区域拦截与区域放行只允许打开一个", Toast.LENGTH_SHORT).show();
                }

            }
        });
        phoneIsfangxing.setChecked(util.isPhonefangxing());
        phoneIsfangxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                util.setPhonefangxing(isChecked);
                Log.d("FANGXING", "onCheckedChanged: " + isChecked);
                if (isChecked) {
                    // Mirror of the rule above: enabling region-allow unchecks region-block, whose
                    // listener then stores false.
                    phoneIsquyu.setChecked(false);
                    Toast.makeText(PhoneActivity.this, "区域拦截与区域放行只允许打开一个", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The toolbar's up arrow arrives as android.R.id.home, and finishing returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag = true;
        } else {
           flag =  super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
