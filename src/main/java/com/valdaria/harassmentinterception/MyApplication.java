/*
 * Runs once per process start: opens the app database, starts BootService and initialises
 * MQConfig. It then holds the latest call and SMS list fragments in static fields, which other
 * code reads through static getters to trigger their refreshes.
 */
package com.valdaria.harassmentinterception;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.valdaria.harassmentinterception.Fragment.PhoneFragment;
import com.valdaria.harassmentinterception.Fragment.SMSFragment;
import com.valdaria.harassmentinterception.MyService.BootService;
import com.valdaria.harassmentinterception.utils.DBUtil;

public class MyApplication extends Application {


    /**
     * Both fields stay null until the matching fragment's onActivityCreated has run, so callers of
     * the getters must check for null.
     */
    private static PhoneFragment phoneFragment;
    private static SMSFragment smsFragment;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化数据库
        DBUtil dbUtil = new DBUtil(this);
        dbUtil.openDatabase(this, getPackageName());

        //启动后台服务
        Intent intent = new Intent(this, BootService.class);
        startService(intent);

        // Both callbacks are empty, so a failed initialisation passes silently.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                // 初始化成功
            }

            @Override
            public void onFailure(int code, String message) {
                // 初始化失败
            }
        });
    }

    public static PhoneFragment getPhoneFragment() {
        return phoneFragment;
    }

    public static void setPhoneFragment(PhoneFragment phoneFragment) {
        MyApplication.phoneFragment = phoneFragment;
    }

    public static SMSFragment getSmsFragment() {
        return smsFragment;
    }

    /**
     * Unlike the other accessors this is not static, so it is reached through the Application
     * instance.
     */
    public void setSmsFragment(SMSFragment smsFragment) {
        MyApplication.smsFragment = smsFragment;
    }


}
