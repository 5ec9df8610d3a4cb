/*
 * Lists intercepted SMS records and lets the user clear them, in the same flow as the call list.
 * onCreateView binds the views and the clear button's confirm dialog. onActivityCreated, onResume,
 * update and the confirm handler each re-query querySMS and rebuild a SmsAdapter, showing the
 * empty hint only when the result is null. onActivityCreated registers the instance with the
 * running MyApplication so other code can refresh it through update.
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
import com.valdaria.harassmentinterception.adapter.SmsAdapter;
import com.valdaria.harassmentinterception.entity.MySMS;
import com.valdaria.harassmentinterception.utils.DialogUtil;

import java.util.List;

/**
 * Mirrors PhoneFragment for intercepted SMS records; the view fields keep the phone names of the
 * layout's ids.
 */
public class SMSFragment extends BaseFragment {

    private List<MySMS> smsList;
    private ListView fragmentPhoneList;
    private TextView fragmentPhoneTv;
    private AppCompatButton fragmentPhoneClear;

    private View view;

    /**
     * Creates a fresh instance with no arguments bundle; all content comes from the database.
     */
    public static SMSFragment getSMSFragment() {
        return new SMSFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so dbUtil exists before the click handler or the lifecycle callbacks query
        // it.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_sms, container, false);

        //初始化控件
        fragmentPhoneList = (ListView) view.findViewById(R.id.fragment_phone_list);
        fragmentPhoneTv = (TextView) view.findViewById(R.id.fragment_phone_tv);
        fragmentPhoneClear = (AppCompatButton) view.findViewById(R.id.fragment_phone_clear);


        //注册按钮点击事件
        fragmentPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDeleteDialog(getContext(), "提示", "是否清空所有的短信拦截记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The table is cleared before re-querying, so the refreshed list reflects
                        // the emptied table.
                        dbUtil.clearSMSTable();
                        //获取拦截记录列表
                        smsList = dbUtil.querySMS();
                        //若没有记录，则显示空记录提示
                        if (smsList == null) {
                            fragmentPhoneTv.setVisibility(View.VISIBLE);
                        } else {
                            fragmentPhoneTv.setVisibility(View.INVISIBLE);
                            //将数据库中的拦截记录显示在ListView中
                            fragmentPhoneList.setAdapter(new SmsAdapter(smsList, getContext()));
                        }

                        // Closes the dialog after the list and the hint are updated.
                        dialog.dismiss();
                    }
                });
            }
        });


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views and dbUtil are both set by this point, from onCreateView and from the base class.
        super.onActivityCreated(savedInstanceState);

        //获取拦截记录列表
        smsList = dbUtil.querySMS();
        //若没有记录，则显示空记录提示
        if (smsList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new SmsAdapter(smsList, getContext()));
        }


        //将fragment记录到application中
        // Registers this fragment through the instance setter so update can be triggered from
        // elsewhere.
        ((MyApplication) getActivity().getApplication()).setSmsFragment(this);
    }

    @Override
    public void onResume() {
        // Refreshes on each return to the foreground, picking up messages intercepted while the
        // fragment was hidden.
        super.onResume();
        //获取拦截记录列表
        smsList = dbUtil.querySMS();
        //若没有记录，则显示空记录提示
        if (smsList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new SmsAdapter(smsList, getContext()));
        }
    }

    /**
     * Public refresh for callers holding the reference from MyApplication; it changes views, so it
     * must run on the main thread after onCreateView.
     */
    public void update() {
        //获取拦截记录列表
        smsList = dbUtil.querySMS();
        //若没有记录，则显示空记录提示
        if (smsList == null) {
            fragmentPhoneTv.setVisibility(View.VISIBLE);
        } else {
            fragmentPhoneTv.setVisibility(View.INVISIBLE);
            //将数据库中的拦截记录显示在ListView中
            fragmentPhoneList.setAdapter(new SmsAdapter(smsList, getContext()));
        }
    }
}
