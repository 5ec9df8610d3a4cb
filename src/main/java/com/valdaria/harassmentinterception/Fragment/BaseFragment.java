/*
 * Base for the app's fragments: onCreateView builds a Util and a DBUtil from the current context
 * into public fields, so subclasses must call super.onCreateView before touching either, and then
 * return their own inflated view.
 */
package com.valdaria.harassmentinterception.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.Util;

public class BaseFragment extends Fragment {
    public DBUtil dbUtil;
    public Util util;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        util = new Util(getContext());
        //初始化数据库
        dbUtil = new DBUtil(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
