/*
 * Checks SMS interception end to end. Each test turns on rules through util, then writes messages
 * into the device's SMS inbox so the observer of the started BootService sees them. A message that
 * a rule blocks is removed from the inbox and logged in dbUtil, which the SMS tab shows; one that
 * passes stays. It also checks the observer with no SMS tab, the trial limit and counting while
 * offline.
 */
package com.valdaria.harassmentinterception;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valdaria.harassmentinterception.MyService.BootService;
import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.entity.MySMS;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: a new message in the SMS store, through the observer of the service the app starts. */
public class SmsInterceptionTest extends AppHarness {
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The main screen and interceptionOn make the app start its service; that intent is taken,
        // and the service is created and started by hand so its observer is registered before any
        // message arrives.
        main = startMain();
        interceptionOn();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
    }

    /** A message arrives: the store's insert notifies its URI, as a phone does. */
    private void sms(String address, String body) throws InterruptedException {
        Thread.sleep(1100); // the observer skips changes within a second of its last delete
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        // Runs what the observer posted to the main thread, so the checks see the message handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> inbox() {
        List<String> senders = new ArrayList<>();
        // Ordering by _id lists senders in the order the messages arrived.
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "_id");
        while (cursor.moveToNext()) {
            senders.add(cursor.getString(cursor.getColumnIndex("address")));
        }
        cursor.close();
        return senders;
    }

    private List<String> blocked() {
        List<String> senders = new ArrayList<>();
        List<MySMS> messages = dbUtil.querySMS();
        // querySMS can give null when nothing is logged, which counts as an empty list here.
        for (int i = 0; messages != null && i < messages.size(); i++) {
            senders.add(messages.get(i).getNumber());
        }
        return senders;
    }

    @Test
    public void strangersMessageIsDeletedLoggedShownAndReported() throws Exception {
        util.setsmsMosheng(true);
        // The sender saved as a contact is no stranger, so only 13910000000 is removed.
        contact("张三", "13800138000");
        sms("13800138000", "晚上一起吃饭");
        sms("13910000000", "恭喜您中奖");
        assertEquals(Arrays.asList("13800138000"), inbox());
        // Tab 1 shows the blocked message with its number, the place 北京 and its text. The count
        // goes to 1, and the report carries ljcs=1.
        ListView list = (ListView) tab(main, 1).getView().findViewById(R.id.fragment_phone_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13910000000", text(row, R.id.phone_item_number));
        assertEquals("北京", text(row, R.id.phone_item_place));
        assertEquals("恭喜您中奖", text(row, R.id.phone_item_content));
        assertEquals(1, util.getLanjie());
        assertEquals("1", report("13910000000").queryParameter("ljcs"));
    }

    @Test
    public void messageBlockedWithTheSmsTabNeverCreatedClosesTheInboxCursor() throws Exception {
        util.setsmsMosheng(true);
        ((MyApplication) app).setSmsFragment(null); // as when the service runs with no screen opened
        sms("13910000000", "恭喜您中奖");
        assertEquals(Arrays.asList("13910000000"), blocked());
        // Every cursor the device store handed out must be closed once the message is handled
        // without a tab to show it.
        for (Cursor cursor : DeviceStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void blacklistUnknownAndRegionRules() throws Exception {
        // Each rule is on only for its own message: the blacklisted number, then 10690 under the
        // unknown rule, then the 北京 place rule, which lets the 广州 number through.
        util.setsmshei(true);
        dbUtil.addNo("13800138000");
        sms("13800138000", "贷款优惠");
        util.setsmshei(false);

        util.setsmsweizhi(true);
        sms("10690", "验证码广告");
        util.setsmsweizhi(false);

        util.setsmsquyu(true);
        dbUtil.addNoPlace("北京");
        sms("13910000000", "北京房产");
        sms("13802000000", "广州来信");

        assertEquals(Arrays.asList("13802000000"), inbox());
        // Order isn't checked, only that the three blocked senders are logged.
        assertEquals(3, blocked().size());
        assertTrue(blocked().containsAll(Arrays.asList("13800138000", "10690", "13910000000")));
    }

    @Test
    public void trialLimitAndOfflineCounting() throws Exception {
        util.setsmsMosheng(true);
        // A count of 10 means the trial is used up: the message stays in the inbox and a toast
        // asks the user to buy.
        util.setLanjie(10);
        sms("13910000000", "推销");
        assertEquals(Arrays.asList("13910000000"), inbox());
        assertEquals("您的试用次数已用尽，请尽快购买！", ShadowToast.getTextOfLatestToast());

        // With user type 1 and offline, 13802000000 is removed, as the unchanged inbox shows, and
        // the block is counted in the offline count.
        util.setUserType(1);
        offline();
        sms("13802000000", "推销");
        assertEquals(Arrays.asList("13910000000"), inbox());
        assertEquals(1, util.getNoLanjie());
    }
}
