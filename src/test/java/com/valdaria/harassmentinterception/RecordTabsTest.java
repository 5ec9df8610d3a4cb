/*
 * Checks the two record tabs against rows written straight into the database through dbUtil. The
 * calls tab at index 0 and the SMS tab at index 1 list those rows, and the clear button asks
 * before deleting. Rows are built with the list adapter's getView and read with text().
 */
package com.valdaria.harassmentinterception;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.entity.MySMS;
import com.valdaria.harassmentinterception.entity.Phone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the blocked-calls and blocked-SMS tabs. */
public class RecordTabsTest extends AppHarness {
    /**
     * A formatted time: four-digit year, then two-digit month, day, hour, minute and second, e.g.
     * a row stored with 1000 ms still has to render in this shape.
     */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    @Test
    public void callsTabListsNewestFirstAndShowsLaterRecordsOnUpdate() throws Exception {
        dbUtil.addPhone(new Phone(1000L, "13800138000", "北京"));
        dbUtil.addPhone(new Phone(2000L, "02012345678", "广州"));
        MainActivity activity = startMain();
        View tab = tab(activity, 0).getView();
        ListView list = (ListView) tab.findViewById(R.id.fragment_phone_list);
        // The empty-state text is hidden while records exist.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.fragment_phone_tv).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows the record stored at 2000 rather than 1000, so the list is ordered newest
        // first.
        assertEquals("02012345678", text(row, R.id.phone_item_number));
        assertEquals("广州", text(row, R.id.phone_item_place));
        assertTrue(text(row, R.id.phone_item_time).matches(TIME));

        dbUtil.addPhone(new Phone(3000L, "1385", "未知"));
        // update() re-reads the table, so the count goes from 2 to 3 without restarting the
        // screen.
        MyApplication.getPhoneFragment().update();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void smsTabShowsPlaceAndBodyInTheirViews() throws Exception {
        dbUtil.addSMS(new MySMS(1000L, "13800138000", "北京", "您的快递已到"));
        // The raw query checks that the third and fourth constructor arguments land in the place
        // and content columns in that order.
        Cursor stored = dbUtil.getReadableDatabase().rawQuery("select place, content from sms", null);
        stored.moveToFirst();
        assertEquals("北京", stored.getString(0));
        assertEquals("您的快递已到", stored.getString(1));
        stored.close();

        MainActivity activity = startMain();
        ListView list = (ListView) tab(activity, 1).getView().findViewById(R.id.fragment_phone_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800138000", text(row, R.id.phone_item_number));
        assertEquals("北京", text(row, R.id.phone_item_place));
        assertEquals("您的快递已到", text(row, R.id.phone_item_content));
    }

    @Test
    public void clearAsksFirstThenEmptiesAndRestartsIds() throws Exception {
        dbUtil.addPhone(new Phone(1000L, "13800138000", "北京"));
        dbUtil.addPhone(new Phone(2000L, "13800138001", "北京"));
        MainActivity activity = startMain();
        View tab = tab(activity, 0).getView();
        tab.findViewById(R.id.fragment_phone_clear).performClick();
        assertEquals("是否清空所有的电话拦截记录？", message(latestDialog()));
        // The negative button keeps both rows.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dbUtil.queryPhone().size());

        tab.findViewById(R.id.fragment_phone_clear).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, queryPhone returns null rather than an empty list, and the empty-state
        // text shows again.
        assertNull(dbUtil.queryPhone());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fragment_phone_tv).getVisibility());
        // addPhone returns 1 for the first insert after clearing, so ids start over.
        assertEquals(1, dbUtil.addPhone(new Phone(3000L, "13800138002", "北京")));
    }
}
