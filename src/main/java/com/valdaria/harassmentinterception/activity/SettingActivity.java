/*
 * Hosts the interception settings: a master switch and five rows that each open another settings
 * screen. How the master switch behaves depends on util.isBuy at creation. When true, it mirrors
 * and writes util.isOpen; when false, it stays off and refuses changes. Row clicks arrive through
 * the ButterKnife binding and are routed by view id in onClick.
 */
package com.valdaria.harassmentinterception.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdaria.harassmentinterception.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_toolbar)
    Toolbar settingToolbar;
    @BindView(R.id.setting_isopen)
    SwitchCompat settingIsopen;
    @BindView(R.id.setting_phone)
    RelativeLayout settingPhone;
    @BindView(R.id.setting_sms)
    RelativeLayout settingSms;
    @BindView(R.id.setting_hei)
    RelativeLayout settingHei;
    @BindView(R.id.setting_quyu)
    RelativeLayout settingQuyu;
    @BindView(R.id.setting_fangxing)
    RelativeLayout settingFangxing;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSupportActionBar(settingToolbar);
        settingToolbar.setTitle("拦截设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // isBuy is read only here, so a change to it takes effect the next time this screen is
            // created.
            if (util.isBuy()) {
                // The saved state is applied before the listener is attached, so loading it does
                // not call setOpen.
                settingIsopen.setChecked(util.isOpen());
                settingIsopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        util.setOpen(isChecked);
                    }
                });
            } else {
                // In this branch util.setOpen is never called. Any toggle by the user is turned
                // back off, and a toast says the interception feature cannot be turned on.
                settingIsopen.setChecked(false);
                settingIsopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settingIsopen.setChecked(false);
                        Toast.makeText(SettingActivity.this,"暂无权限打开骚扰拦截功能",Toast.LENGTH_SHORT).show();
                    }
                });
            }

    }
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

    /**
     * Each row starts its own activity with an explicit Intent and leaves this one on the back
     * stack. Only these five views are bound to onClick, so no other id reaches the switch.
     */
    @OnClick({R.id.setting_phone, R.id.setting_sms, R.id.setting_hei, R.id.setting_quyu, R.id.setting_fangxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_phone:
                startActivity(new Intent(SettingActivity.this,PhoneActivity.class));
                break;
            case R.id.setting_sms:
                startActivity(new Intent(SettingActivity.this,SmsActivity.class));
                break;
            case R.id.setting_hei:
                startActivity(new Intent(SettingActivity.this,HeiActivity.class));
                break;
            case R.id.setting_quyu:
                startActivity(new Intent(SettingActivity.this,QuyuActivity.class));
                break;
            case R.id.setting_fangxing:
                startActivity(new Intent(SettingActivity.this, FangxingActivity.class));
                break;
        }
    }
}
