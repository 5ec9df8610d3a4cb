package com.valdaria.harassmentinterception.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.Util;

/**
 * Gives every screen util and dbUtil in onCreate, before the subclass sets its content view.
 */
public class BaseActivity extends AppCompatActivity {
    public Util util;
    public DBUtil dbUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util = new Util(this);
        dbUtil = new DBUtil(this);
    }
}
