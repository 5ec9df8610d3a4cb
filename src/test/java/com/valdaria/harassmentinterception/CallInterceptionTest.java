/*
 * Drives fake incoming calls through the app's registered phone-state receiver and checks what the
 * app records, counts, reports and leaves behind. Before each test the main screen is started and
 * interception is switched on. ring() then sets the telephony call state, adds an incoming
 * call-log row and broadcasts the ringing state. It then advances the main looper so that the
 * receiver and any delayed handling run. Results are read back through blocked(), the util
 * counters and the captured report requests.
 */
package com.valdaria.harassmentinterception;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.entity.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: a ringing call through the receiver that the manifest registers. */
public class CallInterceptionTest extends AppHarness {
    /**
     * Kept so that the calls tab can be inspected after a ring.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = startMain();
        interceptionOn();
    }

    /** The phone rings: call state, its call-log entry, the PHONE_STATE broadcast; then 2 s pass. */
    private void ring(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // The number extra is left out for a null number, which is how
        // unknownBlacklistAndRegionRules fakes a call with no number.
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // The first idle delivers the broadcast; the two seconds of virtual time let any delayed
        // handling finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> blocked() {
        List<String> numbers = new ArrayList<>();
        List<Phone> phones = dbUtil.queryPhone();
        // queryPhone returns null on an empty table (RecordTabsTest asserts this), so the guard
        // turns that case into an empty list.
        for (int i = 0; phones != null && i < phones.size(); i++) {
            numbers.add(phones.get(i).getNumber());
        }
        return numbers;
    }

    private int callLogSize() {
        Cursor cursor = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void strangerIsBlockedLoggedCountedReportedAndRemovedFromTheCallLog() throws Exception {
        util.setPhoneMosheng(true);
        contact("张三", "13800138000");
        // With setPhoneMosheng on, a number saved as a contact still rings through and is not
        // recorded.
        ring("13800138000");
        assertEquals(0, blocked().size());

        ring("13910000000");
        assertEquals(1, blocked().size());
        Phone phone = dbUtil.queryPhone().get(0);
        assertEquals("13910000000", phone.getNumber());
        assertEquals("北京", phone.getPlace());
        assertEquals(1, util.getLanjie());
        // Each ring inserts one call-log row, so a count of 1 after two rings means the
        // intercepted call's row was removed and the contact's row kept.
        assertEquals(1, callLogSize());
        // The ringer must be back to normal once the call has been handled.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        ListView calls = (ListView) tab(main, 0).getView().findViewById(R.id.fragment_phone_list);
        assertEquals(1, calls.getAdapter().getCount());
        // The report for the number carries ljcs 1, the same count that getLanjie returned.
        assertEquals("1", report("13910000000").queryParameter("ljcs"));

        // A number with a plus sign and country code must reach the report's tel parameter
        // unchanged.
        ring("+12025550123");
        assertEquals("+12025550123", report("+12025550123").queryParameter("tel"));
    }

    @Test
    public void ringerComesBackWhenTheHiddenServiceFailsAndTheCallsTabWasNeverCreated() throws Exception {
        util.setPhoneMosheng(true);
        // Without a calls fragment, the receiver must still record the call without touching a
        // list.
        MyApplication.setPhoneFragment(null); // as when a call comes with no screen opened
        // a platform whose TelephonyManager has no getITelephony: the hidden lookup throws
        ShadowContextImpl device = Shadow.extract(app.getBaseContext());
        device.setSystemService(Context.TELEPHONY_SERVICE, new TelephonyManager(app) {});
        ring("13910000000");
        // Even with the hidden lookup throwing and no calls tab, the ringer is restored and the
        // number is still recorded.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(Arrays.asList("13910000000"), blocked());
    }

    @Test
    public void unknownBlacklistAndRegionRules() {
        // Each rule is switched on for its own rings and off afterwards, so each ring is judged by
        // one rule only; setPhonefangxing stays on to the end.
        util.setPhoneweizhi(true);
        ring(null);
        ring("13999999999");
        util.setPhoneweizhi(false);

        util.setPhonehei(true);
        dbUtil.addNo("13800138000");
        // 1385 is never added exactly, so its block below comes from the 138# entry, while
        // 13910000000 matches neither entry.
        dbUtil.addNo("138#");
        ring("13800138000");
        ring("1385");
        ring("13910000000");
        util.setPhonehei(false);

        util.setPhonequyu(true);
        dbUtil.insertCityQuyu("302");
        ring("13807550000");
        ring("13802100000");
        util.setPhonequyu(false);

        util.setPhonefangxing(true);
        dbUtil.insertCityNumber("101");
        ring("13910000001");
        ring("13802000000");

        // Six blocked numbers are expected: null and 13999999999, 13800138000 and 1385,
        // 13807550000, and 13802000000; the other three rings pass.
        List<String> blocked = blocked();
        assertEquals(6, blocked.size());
        assertTrue(blocked.containsAll(Arrays.asList("null", "13999999999", "13800138000", "1385", "13807550000", "13802000000")));
    }

    @Test
    public void trialLimitAndOfflineCounting() {
        util.setPhoneMosheng(true);
        // At a count of 10 without activation, the call passes and a toast is shown;
        // MainActivityTest shows that a new user starts with 10 remaining.
        util.setLanjie(10);
        ring("13910000000");
        assertFalse(blocked().contains("13910000000"));
        assertEquals("您的试用次数已用尽，请尽快购买！", ShadowToast.getTextOfLatestToast());

        util.setUserType(1);
        // An activated user still blocks while offline, and the block is counted in getNoLanjie,
        // which MainActivityTest shows being reported and reset at the next start.
        offline();
        ring("13910000000");
        assertTrue(blocked().contains("13910000000"));
        assertEquals(1, util.getNoLanjie());
    }
}
