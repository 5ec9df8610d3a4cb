/*
 * Exercises main-screen tabs 2 to 5: number lookup, number report and the two text tabs. lookUp
 * types a number into the lookup tab, clicks query and returns the result text, which the tests
 * compare with expected place strings.
 */
package com.valdaria.harassmentinterception;

import android.view.View;
import android.widget.EditText;

import com.valdaria.harassmentinterception.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 9: region lookup, number report, encyclopedia and news tabs. */
public class InfoTabsTest extends AppHarness {

    private String lookUp(View tab, String number) {
        ((EditText) tab.findViewById(R.id.query_number)).setText(number);
        tab.findViewById(R.id.query_button).performClick();
        return text(tab, R.id.query_result);
    }

    @Test
    public void lookupTabShowsProvinceAndCity() throws Exception {
        View tab = tab(startMain(), 2).getView();
        assertEquals("卡号归属地: 北京 北京", lookUp(tab, "13800138000"));
        assertEquals("号码归属地数据提供: 微信-> vendor_wx", text(tab, R.id.haomatigong));
    }

    @Test
    public void lookupOfLandlinesUnknownBadAndShortNumbers() throws Exception {
        View tab = tab(startMain(), 2).getView();
        // Fixed-line numbers with a three-digit or four-digit prefix both resolve, each to its own
        // city.
        assertEquals("卡号归属地: 广东 广州", lookUp(tab, "02087654321"));
        assertEquals("卡号归属地: 广东 深圳", lookUp(tab, "075587654321"));
        assertEquals("卡号归属地: 未知", lookUp(tab, "13999999999"));
        // A six-digit mobile prefix gets the unknown result, while a three-digit input such as 123
        // is rejected with a toast.
        assertEquals("卡号归属地: 未知", lookUp(tab, "138001"));
        lookUp(tab, "123");
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());

        // Counts the open descriptors listed under /proc/self/fd. Twenty lookups may add fewer
        // than ten, so each lookup must release what it opens.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            lookUp(tab, "13800138000");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void reportTabSendsAGoodNumberOnly() throws Exception {
        MainActivity activity = startMain();
        View tab = tab(activity, 3).getView();
        EditText number = (EditText) tab.findViewById(R.id.jubao_number);
        number.setText("12ab");
        tab.findViewById(R.id.jubao_button).performClick();
        // The input 12ab fails validation and only toasts.
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
        number.setText("13800138000");
        tab.findViewById(R.id.jubao_button).performClick();
        // The valid number is sent with jqm equal to DEVICE.
        assertEquals(DEVICE, report("13800138000").queryParameter("jqm"));
        // Exactly one request carries tel, which shows that the rejected 12ab sent nothing.
        assertEquals(1, countWithTel());
    }

    private int countWithTel() {
        int count = 0;
        for (HttpUrl url : requests) {
            count += url.queryParameter("tel") != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void encyclopediaAndNewsTabsShowTheirText() throws Exception {
        MainActivity activity = startMain();
        assertTrue(text(tab(activity, 4).getView(), R.id.text_content).startsWith("骚扰电话百科"));
        assertTrue(text(tab(activity, 5).getView(), R.id.text_content).startsWith("相关新闻"));
    }
}
