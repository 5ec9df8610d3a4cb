/*
 * Drives the settings screens through Robolectric and checks what they write through util and
 * dbUtil. It covers the settings rows that open each rule screen, the master switch that only a
 * bought copy may turn on, and the phone and SMS rule switches, where region block and region
 * allow can't both be on. It also covers the blacklist dialog's number checks and delete confirm,
 * and adding ticked call-log numbers to the blacklist.
 */
package com.valdaria.harassmentinterception;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valdaria.harassmentinterception.activity.FangxingActivity;
import com.valdaria.harassmentinterception.activity.HeiActivity;
import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.activity.PhoneActivity;
import com.valdaria.harassmentinterception.activity.PhoneHistoryActivity;
import com.valdaria.harassmentinterception.activity.QuyuActivity;
import com.valdaria.harassmentinterception.activity.SettingActivity;
import com.valdaria.harassmentinterception.activity.SmsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 14: settings, rule switches, blacklist, adding from the call log. */
public class SettingsTest extends AppHarness {

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        menu(main, R.id.main_toolbar, R.id.setting);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the settings screen
        // is built from exactly what the menu item started.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertEquals("拦截设置", activity.getSupportActionBar().getTitle());
        // rows, screens and titles are matched by index: the fourth row must open QuyuActivity
        // titled 区域拦截.
        int[] rows = {R.id.setting_phone, R.id.setting_sms, R.id.setting_hei, R.id.setting_quyu, R.id.setting_fangxing};
        Class<?>[] screens = {PhoneActivity.class, SmsActivity.class, HeiActivity.class, QuyuActivity.class, FangxingActivity.class};
        String[] titles = {"电话拦截", "短信拦截", "黑名单", "区域拦截", "区域放行"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Click work posted to the main thread must run before the started intent is looked
            // for.
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            // Each screen is built from the intent its row started, and the cast lets its support
            // action bar title be read.
            AppCompatActivity shown = (AppCompatActivity) Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class), screen).setup().get();
            assertEquals(titles[i], shown.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void masterSwitchIsRefusedUnlessBought() {
        // With nothing bought, the click is turned back: the switch stays off, the stored flag
        // stays off and a toast says why.
        SettingActivity refused = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat master = (SwitchCompat) refused.findViewById(R.id.setting_isopen);
        master.performClick();
        assertFalse(master.isChecked());
        assertFalse(util.isOpen());
        assertEquals("暂无权限打开骚扰拦截功能", ShadowToast.getTextOfLatestToast());

        // The buy flag is set before a new screen is built, so the screen reads it when it starts.
        util.setBuy(1);
        SettingActivity bought = Robolectric.buildActivity(SettingActivity.class).setup().get();
        bought.findViewById(R.id.setting_isopen).performClick();
        assertTrue(util.isOpen());
    }

    @Test
    public void phoneRulesSaveAndRegionRulesExcludeEachOther() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        activity.findViewById(R.id.phone_ismosheng).performClick();
        activity.findViewById(R.id.phone_ishei).performClick();
        activity.findViewById(R.id.phone_isweizhi).performClick();
        activity.findViewById(R.id.phone_isquyu).performClick();
        assertTrue(util.isPhoneMosheng() && util.isPhonehei() && util.isPhoneweizhi() && util.isPhonequyu());
        // Turning on region allow while region block is on turns block off, both in storage and on
        // its switch, with a toast. Turning block back on then turns allow off, and a reopened
        // screen still shows block on.
        activity.findViewById(R.id.phone_isfangxing).performClick();
        assertTrue(util.isPhonefangxing());
        assertFalse(util.isPhonequyu());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.phone_isquyu)).isChecked());
        assertEquals("区域拦截与区域放行只允许打开一个", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.phone_isquyu).performClick();
        assertFalse(util.isPhonefangxing());

        PhoneActivity reopened = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.phone_isquyu)).isChecked());
    }

    @Test
    public void smsRulesSave() {
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // One click each takes all four SMS rules from off to on, and each is saved at once.
        for (int id : new int[]{R.id.sms_ismosheng, R.id.sms_ishei, R.id.sms_isweizhi, R.id.sms_isquyu}) {
            activity.findViewById(id).performClick();
        }
        assertTrue(util.issmsMosheng() && util.issmshei() && util.issmsweizhi() && util.issmsquyu());
    }

    /**
     * Opens the add dialog from the toolbar, types the number and confirms, then runs the posted
     * work so the list and toast are up to date.
     */
    private void addHei(HeiActivity activity, String number) {
        menu(activity, R.id.hei_toolbar, R.id.add);
        ((EditText) latestDialog().findViewById(R.id.dialog_hei_et)).setText(number);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blacklistAddsCheckedNumbersAndDeletesAfterAConfirm() {
        HeiActivity activity = Robolectric.buildActivity(HeiActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_hei_list);
        // The hint text shows while the blacklist is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_hei_tv).getVisibility());
        addHei(activity, "13800138000");
        assertEquals("13800138000", list.getAdapter().getItem(0));
        // An empty entry adds nothing and leaves the count at one.
        addHei(activity, "");
        assertEquals(1, list.getAdapter().getCount());
        // Three characters is below five, so the length toast shows; fourteen digits gives the
        // wrong-number toast instead.
        addHei(activity, "123");
        assertEquals("请输入5到12位的号码", ShadowToast.getTextOfLatestToast());
        addHei(activity, "12345678901234");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The next case expects the same toast text as the last one, so the toast record is
        // cleared first; otherwise a missing toast would still pass.
        ShadowToast.reset();
        // 138-0013 has eight characters, a good length, but the dash makes it a wrong number; 138#
        // has four, so the length toast shows.
        addHei(activity, "138-0013");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        addHei(activity, "138#");
        assertEquals("请输入5到12位的号码", ShadowToast.getTextOfLatestToast());
        // A # is accepted, and numbers come back in the order they were added.
        addHei(activity, "1380013800#");
        assertEquals(Arrays.asList("13800138000", "1380013800#"), dbUtil.queryNo());
        // The test expects the stored 1380013800# to match 13800138005, an eleven-character number
        // that differs only at the #, but not the twelve-character 138001380055.
        assertNotNull(dbUtil.queryNo("13800138005"));
        assertNull(dbUtil.queryNo("138001380055"));

        // Clicking the first row asks for a confirm; confirming deletes 13800138000 from both the
        // table and the list.
        list.performItemClick(null, 0, 0);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1380013800#"), dbUtil.queryNo());
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Writes an incoming call into the call log through the content resolver, where the history
     * screen reads it.
     */
    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void callLogNumbersTickedAndConfirmedJoinTheBlacklist() {
        // The dates put 02012345678 newest, then 075512345678, then 13800138000, so the history
        // list shows them in that order.
        call("13800138000", 1700000000000L);
        call("02012345678", 1700000300000L);
        call("075512345678", 1700000100000L);
        ActivityController<HeiActivity> hei = Robolectric.buildActivity(HeiActivity.class).setup();
        menu(hei.get(), R.id.hei_toolbar, R.id.history);
        Intent history = shadowOf(hei.get()).getNextStartedActivity();

        // Confirming with nothing ticked closes the screen and leaves the blacklist empty, which
        // queryNo gives as null.
        PhoneHistoryActivity nothing = Robolectric.buildActivity(PhoneHistoryActivity.class, history).setup().get();
        assertEquals("从通话记录添加", nothing.getSupportActionBar().getTitle());
        nothing.findViewById(R.id.dialog_buy_goumai).performClick();
        assertTrue(nothing.isFinishing());
        assertNull(dbUtil.queryNo());

        // A second screen from the same intent starts with nothing ticked.
        PhoneHistoryActivity activity = Robolectric.buildActivity(PhoneHistoryActivity.class, history).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_phone_list);
        // Row 0 is the newest call; ticking it and row 2, the oldest (13800138000), leaves
        // 075512345678 out.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("02012345678", text(newest, R.id.history_item_number));
        ((CheckBox) newest.findViewById(R.id.history_item_check)).performClick();
        ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.history_item_check)).performClick();
        activity.findViewById(R.id.dialog_buy_goumai).performClick();
        assertTrue(activity.isFinishing());
        // Both ticked numbers are added in list order, and the screen closes.
        assertEquals(Arrays.asList("02012345678", "13800138000"), dbUtil.queryNo());

        // Pausing and resuming the blacklist screen makes it show both new entries, so the screen
        // reloads its list on resume.
        hei.pause().resume();
        assertEquals(2, ((ListView) hei.get().findViewById(R.id.activity_hei_list)).getAdapter().getCount());
    }
}
