/*
 * Checks the two region screens: QuyuActivity ticks cities to block and FangxingActivity ticks
 * cities to allow. Both use an expandable province list whose city checkboxes are saved at once,
 * each screen in its own table, and shown checked again on a fresh screen. The Quyu screen's add
 * dialog also stores place names, which dbUtil.queryNoPlace returns; an empty entry is not stored.
 */
package com.valdaria.harassmentinterception;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valdaria.harassmentinterception.activity.FangxingActivity;
import com.valdaria.harassmentinterception.activity.QuyuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: the region block list (with its place dialog) and the region allow list. */
public class RegionListsTest extends AppHarness {
    // provinces in attribution.db: 0 北京 (北京), 1 上海 (上海), 2 广东 (广州, 深圳), 3 江苏 (南京, 苏州)

    private static CheckBox city(QuyuActivity activity, int province, int city) {
        // Both screens use the same list id and row layout, so one helper serves them. The row is
        // built anew from the adapter at the given group and child positions, so its checkbox
        // shows the adapter's current state rather than a recycled view's.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.activity_hei_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(province, city, false, null, list);
        return (CheckBox) row.findViewById(R.id.quyu_item_check);
    }

    @Test
    public void regionBlockTicksAreSavedAndShownAgain() {
        QuyuActivity activity = Robolectric.buildActivity(QuyuActivity.class).setup().get();
        // Ticks 北京 under 北京, then 深圳 (group 2, child 1) under 广东.
        city(activity, 0, 0).performClick();
        city(activity, 2, 1).performClick();

        QuyuActivity reopened = Robolectric.buildActivity(QuyuActivity.class).setup().get();
        assertTrue(city(reopened, 0, 0).isChecked());
        assertTrue(city(reopened, 2, 1).isChecked());
        assertFalse(city(reopened, 2, 0).isChecked());
        // Unticking 北京 on the reopened screen leaves 深圳 as the only saved blocked city.
        city(reopened, 0, 0).performClick();
        assertEquals(Collections.singletonList("深圳"), dbUtil.queryCityQuyu());

        // A blocked tick must not show on the allow screen, whose ticks are kept apart.
        FangxingActivity allow = Robolectric.buildActivity(FangxingActivity.class).setup().get();
        assertFalse(city(allow, 2, 1).isChecked());
    }

    @Test
    public void regionAllowTicksAreSavedInTheirOwnTable() {
        FangxingActivity activity = Robolectric.buildActivity(FangxingActivity.class).setup().get();
        city(activity, 3, 0).performClick();
        // 上海 is clicked twice, so it ends unticked and only 南京 remains saved.
        city(activity, 1, 0).performClick();
        city(activity, 1, 0).performClick();

        FangxingActivity reopened = Robolectric.buildActivity(FangxingActivity.class).setup().get();
        assertTrue(city(reopened, 3, 0).isChecked());
        assertEquals(Collections.singletonList("南京"), dbUtil.queryCityNumber());
        // The block table is untouched; its query gives null, not an empty list, when nothing is
        // stored.
        assertNull(dbUtil.queryCityQuyu());
    }

    private void addPlace(QuyuActivity activity, String place) {
        menu(activity, R.id.hei_toolbar, R.id.add);
        ((EditText) latestDialog().findViewById(R.id.dialog_hei_et)).setText(place);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog click posted to the main thread before the caller reads the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeAddedThroughTheDialogIsWhatTheSmsRuleReads() {
        QuyuActivity activity = Robolectric.buildActivity(QuyuActivity.class).setup().get();
        // An empty place is not stored, so the list stays null until 北京 is added.
        addPlace(activity, "");
        assertNull(dbUtil.queryNoPlace());
        addPlace(activity, "北京");
        assertEquals(Arrays.asList("北京"), dbUtil.queryNoPlace());
    }
}
