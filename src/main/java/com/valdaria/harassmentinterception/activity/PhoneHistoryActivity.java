/*
 * Lists the device call log, newest call first, and lets the user pick numbers to pass to
 * dbUtil.addNo. onCreate binds the views, sets up the toolbar and calls getData. getData fills
 * beanList from readAllPhonenumber and hands that same list to PhoneHistoryAdapter. Because the
 * adapter and onClick share the list, onClick reads whatever choose flags are set on its beans
 * when the user confirms. Both buttons end the activity.
 */
package com.valdaria.harassmentinterception.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.adapter.PhoneHistoryAdapter;
import com.valdaria.harassmentinterception.entity.PhoneHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneHistoryActivity extends BaseActivity {
    @BindView(R.id.activity_phone_list)
    ListView activityPhoneList;
    @BindView(R.id.setting_toolbar)
    Toolbar settingToolbar;
   /**
    * Set once by getData from onCreate and never null afterwards, since readAllPhonenumber always
    * returns a list, though it may be empty.
    */
   private List<PhoneHistoryBean> beanList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonehistory);
        ButterKnife.bind(this);
        setSupportActionBar(settingToolbar);
        settingToolbar.setTitle("从通话记录添加");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getData();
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
     * The jihuo button closes with no change. The goumai button takes the phone of every bean
     * whose isChoose is true, passes each one to dbUtil.addNo in list order, then closes. A number
     * that appears in two chosen call-log rows is passed twice.
     */
    @OnClick({R.id.dialog_buy_jihuo, R.id.dialog_buy_goumai})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_buy_jihuo:
                finish();
                break;
            case R.id.dialog_buy_goumai:
                List<String> chosenNumbers = new ArrayList<>();
                for (int i = 0; i < beanList.size(); i++) {
                    PhoneHistoryBean historyBean = beanList.get(i);
                    if(historyBean.isChoose()) {
                        chosenNumbers.add(historyBean.getPhone());
                    }
                }
                // With nothing chosen, nothing is written and the screen just closes.
                if (chosenNumbers.size() == 0){
                    finish();
                    break;
                } else {
                    for (int i = 0; i < chosenNumbers.size(); i++) {
                        dbUtil.addNo(chosenNumbers.get(i));
                    }
                    finish();
                    break;
                }
        }

    }

    /**
     * An empty call log leaves the ListView with no adapter, so nothing is shown.
     */
    private void getData() {
        beanList = readAllPhonenumber();
        if (beanList.size() > 0) {
            activityPhoneList.setAdapter(new PhoneHistoryAdapter(beanList, this));
            activityPhoneList.setDivider(new ColorDrawable(Color.GRAY));
            activityPhoneList.setDividerHeight(2);
        }
    }

    /**
     * Columns are read by index in projection order, so 0 is NUMBER and 1 is DATE, and the DATE
     * value is kept as its string form. Rows come sorted by DATE descending: calls at 300 and 100
     * give the bean for 300 first.
     */
    public List<PhoneHistoryBean>  readAllPhonenumber() {
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{
                CallLog.Calls.NUMBER, CallLog.Calls.DATE
        }, null, null, CallLog.Calls.DATE+" DESC");
        List<PhoneHistoryBean> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String number = cursor.getString(0);
            String date = cursor.getString(1);
            PhoneHistoryBean bean = new PhoneHistoryBean();
            bean.setDate(date);
            bean.setPhone(number);
            list.add(bean);
        }
        // Closed only after the loop has copied every row, since the beans hold plain strings and
        // keep no link to the cursor.
        cursor.close();
        return list;
    }
}
