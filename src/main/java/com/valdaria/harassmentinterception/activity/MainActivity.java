/*
 * Hosts the six-tab main screen and, on creation, starts a chain of HTTP lookups whose results are
 * stored through util: display info, device registration, then user type and purchase count,
 * followed by an activation prompt. All results arrive in callbacks after onCreate returns. The
 * show field, filled from the info record, decides whether the buy button stays visible and
 * whether aa prompts for a key. A separate registration call reports a pending interception count
 * and resets it, and a runnable posted one second later compares the installed version with a
 * remote one. The buy button and the prompt both use the ss interface to send an entered key for
 * validation.
 */
package com.valdaria.harassmentinterception.activity;

import Update.UpdateManager;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdaria.harassmentinterception.Fragment.BaikeFragment;
import com.valdaria.harassmentinterception.Fragment.NewsFragment;
import com.valdaria.harassmentinterception.Fragment.NumberJubaoFragment;
import com.valdaria.harassmentinterception.Fragment.PhoneFragment;
import com.valdaria.harassmentinterception.Fragment.QueryPlaceFragment;
import com.valdaria.harassmentinterception.Fragment.SMSFragment;
import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.adapter.MainTabAdapter;
import com.valdaria.harassmentinterception.utils.DialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends BaseActivity {


    /**
     * Fields bound by ButterKnife must stay non-private, because MainActivity$$ViewBinder assigns
     * them directly.
     */
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.main_viewpager)
    ViewPager activityMainViewpager;
    @BindView(R.id.main_tablayout)
    TabLayout mainTablayout;

    private List<String> stringList;
    private List<Fragment> fragmentList;
    private PhoneFragment phoneFragment;
    private SMSFragment smsFragment;
    private FragmentManager fragmentManager;
    @BindView(R.id.main_buy)
    ImageView mainBuy;
    /**
     * Holds "0" until the info response sets it from its fifth field; "0" lets aa show the
     * activation prompt and "1" hides the buy button.
     */
    private String show  = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        dbUtil.isGetPhonePermission();
        initView();

        // The info record is "----"-delimited; its callback runs after onCreate has returned, so
        // the views bound above already exist.
        OkHttpUtils.get().url("http://www.appvendor.example/rj/info.txt")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // For example "q----w----9.9----3----1" gives five fields: setfree
                        // receives 3 and show becomes "1", which hides the buy button below.
                        String str[] = response.split("----");
                        util.setQQ(str[0]);
                        util.setwechat(str[1]);
                        util.setprice(str[2]);
                        util.setfree(Integer.valueOf(str[3]));

                        show = str[4];
                        // With exactly five fields no close flag was sent, so canClose defaults to
                        // "1"; a sixth field, as in "...----1----0", supplies it instead.
                        if (str.length == 5) {
                            util.setCanClose ("1");
                        } else {
                            util.setCanClose (str[5]);
                        }
                        if ("1".equals(show)) {
                            mainBuy.setVisibility(View.GONE);
                        }


                    }
                });

        // Registration runs only when a network is available; otherwise a dialog is shown and the
        // activity finishes when it is dismissed.
        if (util.isNetworkAvailable(MainActivity.this)) {
            // This first call always sends ljcs=0; a stored count is reported by the separate call
            // further down.
            OkHttpUtils.get().url("http://www.appvendor.example/rj/regeg.asp?jqm=" + util.getAndroidCID() + "&ljcs=" + "0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(MainActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                            finish();

                        }

                        @Override
                        public void onResponse(String response) {

                            // The whole reply is parsed as an integer for setLanjie, and the
                            // user-type query is chained inside this callback so it starts only
                            // after registration answers.
                            util.setLanjie(Integer.parseInt(response));

                            OkHttpUtils.get().url("http://www.appvendor.example/rj/q_uery.asp?jqm=" + util.getAndroidCID())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Toast.makeText(MainActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // split takes a regex, so the bar is escaped. A reply
                                            // "1|30" stores buy count 30 and user type 1, then
                                            // setFirstStart runs and aa reads the fresh type.
                                            String str[] = response.split("\\|");
                                            util.setBuy(Integer.valueOf(str[1]));

                                            util.setUserType(Integer.parseInt(str[0]));
                                            Log.e("yonghuleixing", response);
                                            util.setFirstStart();

                                            aa();
                                        }
                                    });
                        }
                    });
        } else {
            DialogUtil.showToastDialog(MainActivity.this, "提示", "请连接网络后重试！", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
        }

        // Independent of the chain above: when a count is stored, it is sent as ljcs and cleared
        // only after a successful reply, so a failed call leaves it in place for a later launch.
        if (util.isNetworkAvailable(MainActivity.this) && util.getNoLanjie() > 0) {
            OkHttpUtils.get().url("http://www.appvendor.example/rj/regeg.asp?jqm=" + util.getAndroidCID() + "&ljcs=" + util.getNoLanjie())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(MainActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                            finish();

                        }

                        @Override
                        public void onResponse(String response) {
                            util.setNoLanjie(0);
                        }
                    });
        }
        // Posted on the main-thread handler one second after onCreate, so the update check does
        // not run inside creation.
        handler.postDelayed(new Runnable() {
            public void run() {
                update();
            }
        }, 1000);


    }

    /**
     * Compares the installed version name with the first field of the remote update record and
     * hands the second field to UpdateManager.checkHome when the remote number is larger.
     */
    private void update() {

        String versionName = util.getVersionInfo(this);

        // When getVersionInfo returns this fixed text no request is made, since Double.valueOf
        // below needs a numeric name.
        if (versionName.equals("版本号未知")) {

        } else {

            OkHttpUtils.get().url("http://www.appvendor.example/rj/update.txt")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(MainActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // A record "2.1|x" against an installed "2.0" compares 2.1 > 2.0, so
                            // checkHome receives "x".
                            String str[] = response.split("\\|");
                            double version = Double.valueOf(str[0]);
                            double myVersion = Double.valueOf(versionName);


                            if (version > myVersion) {
                                UpdateManager updateManager = new UpdateManager
                                        (MainActivity
                                                .this);
                                // The flag is set to false on the new manager before checkHome is
                                // called.
                                updateManager.cancelUpdate = false;
                                updateManager.checkHome(str[1]);
                            }

                        }
                    });
        }


    }

    /**
     * Called at the end of the startup chain: a user whose stored type is not 1 gets the
     * activation dialog, but only while show is "0".
     */
    public void aa() {
        if (util.getUserType() != 1) {

            if ("0".equals(show)) {
                DialogUtil.showBuyInfo(this, new ss() {
                    @Override
                    public void ss(final Dialog dialog, final String edittext) {//输激活码对话框

                        // The entered key is sent with the device ID; the dialog stays open until
                        // a success reply dismisses it.
                        OkHttpUtils.get().url("http://www.appvendor.example/rj/yz.asp?jqm=" + util.getAndroidCID() + "&key=" + edittext).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(MainActivity.this, "服务器异常，请稍后再试！", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponse(String response) {

                                String str[] = response.split("\\|");
                                Log.e("jihuo", response);
                                // A first field of "0" means the key was rejected and the dialog
                                // stays open; otherwise a reply such as "1|50" stores buy count 50
                                // and marks the user as activated.
                                if (str[0].equals("0")) {
                                    DialogUtil.showToastDialog(MainActivity.this, "提示", "卡密错误");
                                } else {

                                    util.setBuy(Integer.valueOf(str[1]));
                                    util.setUserType(1);
                                    dialog.dismiss();
                                    Toast.makeText(MainActivity.this, "激活成功", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                });
            }


        }
    }

    /**
     * Plain handler whose only use in this class is the delayed update post in onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Titles and fragments are added in the same order and handed together to MainTabAdapter;
     * setupWithViewPager then builds one tab per page the adapter reports.
     */
    private void initView() {
        setSupportActionBar(mainToolbar);
        stringList = new ArrayList<>();
        stringList.add("电话拦截");
        stringList.add("短信拦截");
        stringList.add("归属地查询");
        stringList.add("号码举报");
        stringList.add("骚扰电话百科");
        stringList.add("相关新闻");
        fragmentList = new ArrayList<>();
        // The phone and SMS fragments come from static getters rather than new, and are also kept
        // in fields.
        smsFragment = SMSFragment.getSMSFragment();
        phoneFragment = PhoneFragment.getPhoneFragment();
        fragmentList.add(phoneFragment);
        fragmentList.add(smsFragment);
        fragmentList.add(new QueryPlaceFragment());
        fragmentList.add(new NumberJubaoFragment());
        fragmentList.add(new BaikeFragment());
        fragmentList.add(new NewsFragment());
        fragmentManager = getSupportFragmentManager();
        activityMainViewpager.setAdapter(new MainTabAdapter(fragmentManager, fragmentList, stringList));
        mainTablayout.setupWithViewPager(activityMainViewpager);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The setting item opens SettingActivity and is reported as handled; any other item falls
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        if (item.getItemId() == R.id.setting) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Users of type 1 see the plain info dialog; anyone else gets the key-entry dialog, which
     * sends the same validation request as aa.
     */
    @OnClick(R.id.main_buy)
    public void onClick() {

        if (util.getUserType() == 1) {//1表示已激活
            DialogUtil.showBuyInfo(MainActivity.this);
        } else {
            DialogUtil.showBuyInfo(MainActivity.this, new ss() {//输激活码对话框
                @Override
                public void ss(final Dialog dialog, final String edittext) {


                    OkHttpUtils.get().url("http://www.appvendor.example/rj/yz.asp?jqm=" + util.getAndroidCID() + "&key=" + edittext).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(MainActivity.this, "服务器异常，请稍后再试！", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String response) {

                            String str[] = response.split("\\|");
                            Log.e("jihuo", response);
                            // On success this path sets the user type to 1 and dismisses the
                            // dialog; unlike aa, it does not store a buy count from the reply.
                            if (str[0].equals("0")) {
                                DialogUtil.showToastDialog(MainActivity.this, "提示", "卡密错误");
                            } else {

                                util.setUserType(1);
                                dialog.dismiss();
                                Toast.makeText(MainActivity.this, "激活成功", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Callback given to DialogUtil.showBuyInfo; it receives the dialog and the entered text so the
     * caller can dismiss the dialog once the key is accepted.
     */
    public interface ss {
        void ss(Dialog dialog, String edittext);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Back is consumed and moveTaskToBack(false) moves the task behind others (only when this
     * activity is the task's root) instead of finishing; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(false);
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }
}
