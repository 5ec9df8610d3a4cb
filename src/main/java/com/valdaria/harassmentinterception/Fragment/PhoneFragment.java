/*
 * Lists intercepted call records from the database and lets the user clear them. onCreateView
 * inflates the layout, binds the views and wires the clear button to a confirm dialog.
 * onActivityCreated, onResume, update and the dialog's confirm handler each re-read the records
 * through the inherited dbUtil and rebuild the adapter, showing the empty hint only when the query
 * returns null. onActivityCreated also stores this instance in MyApplication so other code can
 * call update.
 */
package com.valdaria.harassmentinterception.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaria.harassmentinterception.MyApplication;
import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.adapter.PhoneAdapter;
import com.valdaria.harassmentinterception.entity.Phone;
import com.valdaria.harassmentinterception.utils.DialogUtil;

import java.util.List;

public class PhoneFragment extends BaseFragment {

    private List<Phone> phoneList;
    private ListView fragmentPhoneList;
    private TextView fragmentPhoneTv;
    private AppCompatButton fragmentPhoneClear;

    private View view;

    /**
     * Plain factory with no arguments bundle, so the fragment carries no state beyond what it
     * reads from the database.
     */
    public static PhoneFragment getPhoneFragment() {
        return new PhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first: it sets dbUtil and util, which the click handler and the later callbacks
        // use.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_phone, container, false);

        //初始化控件
        fragmentPhoneList = (ListView) view.findViewById(R.id.fragment_phone_list);
        fragmentPhoneTv = (TextView) view.findViewById(R.id.fragment_phone_tv);
        fragmentPhoneClear = (AppCompatButton) view.findViewById(R.id.fragment_phone_clear);


        //注册按钮点击事件
        fragmentPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDeleteDialog(getContext(), "提示", "是否清空所有的电话拦截记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records are deleted before the re-query, so the list shown afterwards
                        // reflects the cleared table.
                        dbUtil.clearPhoneTable();
                        //获取拦截记录列表
                        phoneList = dbUtil.queryPhone();
                        //若没有记录，则显示空记录提示
                        if (phoneList == null) {
                            fragmentPhoneTv.setVisibility(View.VISIBLE);
                        } else {
                            fragmentPhoneTv.setVisibility(View.INVISIBLE);
                            //将数据库中的拦截记录显示在ListView中
                            fragmentPhoneList.setAdapter(new PhoneAdapter(phoneList, getContext()));
                        }

                        // Dismissed after the refresh, whichever branch ran.
                        dialog.dismiss();
                    }
                });
            }
        });


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // By now onCreateView has bound the views and the base class has created dbUtil, so the
        // query and the visibility changes below have their targets.
        super.onActivityCreated(savedInstanceState);

        //获取拦截记录列表
        phoneList = dbUtil.queryPhone();
        //若没有记录，则显示空记录提示
        if (phoneList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new PhoneAdapter(phoneList, getContext()));
        }


        //将fragment记录到application中
        // Registers this fragment so update can be triggered from elsewhere; the reference lasts
        // as long as the process.
        MyApplication.setPhoneFragment(this);
    }

    @Override
    public void onResume() {
        // Re-reads on every return to the foreground, so records added while the fragment was
        // hidden appear without a call to update.
        super.onResume();
        //获取拦截记录列表
        phoneList = dbUtil.queryPhone();
        //若没有记录，则显示空记录提示
        if (phoneList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new PhoneAdapter(phoneList, getContext()));
        }
    }

    /**
     * Called from outside through the reference kept in MyApplication; it changes views directly,
     * so it needs onCreateView to have run and must be called on the main thread.
     */
    public void update() {
        //获取拦截记录列表
        phoneList = dbUtil.queryPhone();
        //若没有记录，则显示空记录提示
        if (phoneList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new PhoneAdapter(phoneList, getContext()));
        }
    }
}
