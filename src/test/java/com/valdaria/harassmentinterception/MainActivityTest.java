/*
 * Checks what the main screen does from launch: the database file and boot service prepared by the
 * application, the six tabs, the start-up requests and the activation dialog that a new user sees.
 * Later tests drive that dialog's buttons, the version check fed by the harness fields update and
 * apk, and the back key. Results that arrive later are awaited either with request(), which
 * returns a captured request URL by path, or by polling a condition with waitFor(). The main
 * looper is idled wherever posted work must run before an assert.
 */
package com.valdaria.harassmentinterception;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.valdaria.harassmentinterception.MyService.BootService;
import com.valdaria.harassmentinterception.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 19: the start, the activation dialog, the update check, the back key. */
public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsTabsAndOffersTheTrialToANewUser() throws Exception {
        // Checked before startMain, so the database file and the boot-service start come from
        // application start-up, not from the activity.
        assertTrue(new File("data/data/" + app.getPackageName() + "/attribution.db").exists());
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        MainActivity activity = startMain();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tablayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("电话拦截", tabs.getTabAt(0).getText());
        assertEquals("相关新闻", tabs.getTabAt(5).getText());
        // A new user reports ljcs 0 to /regeg.asp, and /q_uery.asp is sent with jqm equal to
        // DEVICE.
        assertEquals("0", request("/regeg.asp").queryParameter("ljcs"));
        assertEquals(DEVICE, request("/q_uery.asp").queryParameter("jqm"));
        assertEquals("vendor_wx", util.getwechat());
        assertEquals(0, util.getUserType());
        assertFalse(util.isBuy());
        // A new user gets the buy dialog at once, with 10 remaining and the price shown.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals("剩余拦截次数为：10次", ((TextView) buy.findViewById(R.id.dialog_buy)).getText().toString());
        assertEquals("软件价格：38元", ((TextView) buy.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void offlineStartAsksForANetworkAndOkClosesTheApp() throws Exception {
        offline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请连接网络后重试！", message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK click, after which the activity must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerClosesTheApp() throws Exception {
        // With the server shut down, start-up must toast and finish; waitFor polls because the
        // failure arrives later.
        vendor.shutdown();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interceptionsCountedOfflineAreReportedAtTheNextStart() throws Exception {
        // Three pending offline counts are sent at start as ljcs 3, and the counter drops to 0
        // afterwards.
        util.setNoLanjie(3);
        startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return util.getNoLanjie() == 0;
            }
        });
        boolean reported = false;
        // All captured URLs are scanned, since the report's position among the start-up requests
        // is not fixed.
        for (HttpUrl url : requests) {
            reported |= "3".equals(url.queryParameter("ljcs"));
        }
        assertTrue(reported);
    }

    @Test
    public void refusedKeyGivesWrongKey() throws Exception {
        startMain();
        final Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.dialog_buy_et)).setText("ABCD-1234");
        buy.findViewById(R.id.dialog_buy_jihuo).performClick();
        // The typed key is sent verbatim as the key parameter of /yz.asp.
        assertEquals("ABCD-1234", request("/yz.asp").queryParameter("key"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's answer comes later, so the test waits for a dialog other than the
                // buy dialog.
                return latestDialog() != buy;
            }
        });
        assertEquals("卡密错误", message(latestDialog()));
        // A refused key leaves the user type at 0.
        assertEquals(0, util.getUserType());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the error is dismissed, the buy dialog is still open and the later-button closes
        // it.
        buy.findViewById(R.id.dialog_buy_shaohou).performClick();
        assertFalse(buy.isShowing());
    }

    @Test
    public void buyDialogReopenedFromWechatClosesAndActivatesLikeTheFirst() throws Exception {
        startMain();
        Dialog buy = ShadowDialog.getLatestDialog();
        // The wechat button hides the buy dialog and opens a second dialog; its no-button brings
        // back a fresh buy dialog, which must activate and close like the first.
        buy.findViewById(R.id.wechat).performClick();
        assertFalse(buy.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        final Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.dialog_buy_et)).setText("WXKEY-42");
        again.findViewById(R.id.dialog_buy_jihuo).performClick();
        assertEquals("WXKEY-42", request("/yz.asp").queryParameter("key"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != again;
            }
        });
        assertEquals("卡密错误", message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        again.findViewById(R.id.wechat).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void buyDialogLinksOpenPagesChatAndWechat() throws Exception {
        MainActivity activity = startMain();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_buy_goumai).performClick();
        // The buy and intro buttons open these fixed pages.
        assertEquals("http://www.vendor.example/buy.htm", shadowOf(activity).getNextStartedActivity().getDataString());
        buy.findViewById(R.id.dialog_buy_jieshao).performClick();
        assertEquals("http://www.vendor.example/video.html", shadowOf(activity).getNextStartedActivity().getDataString());
        buy.findViewById(R.id.dialog_buy_kefu).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen, built from the captured intent, must show MQConversationActivity.TEXT
        // as its first content view.
        MQConversationActivity chatScreen = Robolectric.buildActivity(MQConversationActivity.class, chat).setup().get();
        ViewGroup content = (ViewGroup) chatScreen.findViewById(android.R.id.content);
        assertEquals(MQConversationActivity.TEXT, ((TextView) content.getChildAt(0)).getText().toString());

        buy.findViewById(R.id.wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the same id that getwechat returned at start, and the dialog that
        // follows shows it.
        assertEquals("vendor_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog wx = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wx.findViewById(R.id.dialog_buy_et)).getText().toString().contains("vendor_wx"));
        wx.findViewById(R.id.dialog_yes).performClick();
        // The yes-button launches an activity in this package.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void activatedUserSeesTheInterceptionCount() throws Exception {
        MainActivity activity = startMain();
        util.setUserType(1);
        util.setLanjie(7);
        activity.findViewById(R.id.main_buy).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // For an activated user, the count set with setLanjie appears in the dialog instead of the
        // trial offer.
        assertEquals("已为您拦截7次骚扰！", ((TextView) info.findViewById(R.id.dialog_buy)).getText().toString());
    }

    @Test
    public void newerVersionAsksThenDownloadsAndOpensTheInstaller() throws Exception {
        // The update field gives a version and a download link separated by a bar; version 2.0
        // must trigger the prompt.
        update = "2.0|http://www.appvendor.example/rj/app.apk";
        final MainActivity activity = startMain();
        // One second of virtual time lets a delayed check fire, and request then waits for the
        // /update.txt fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request("/update.txt");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null && "发现新版本，是否立即更新？".equals(message(latestDialog()));
            }
        });
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the anonymous Callable hand the intent it found back to the
        // test.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(app).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The installer is opened with the APK MIME type, and update.apk in the cache holds the
        // served body.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath()), "UTF-8"));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        update = "2.0|http://www.appvendor.example/rj/app.apk";
        // A 64 KiB body sent 1024 bytes per 100 ms takes about 6.4 s, so a cancel after about 300
        // ms lands mid-download.
        apk = new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])).throttleBody(1024, 100, TimeUnit.MILLISECONDS);
        startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                        && "发现新版本，是否立即更新？".equals(message(latestDialog()));
            }
        });
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Thread.sleep(300);
        // The progress dialog's negative button cancels, and the 15 rounds of 100 ms that follow
        // (1.5 s) give the download time to stop and any posted work time to run.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a cancel, no installer is started and the partial update.apk is gone.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getCacheDir(), "update.apk").exists());
    }

    @Test
    public void sameVersionAsksNothing() throws Exception {
        startMain();
        Dialog buy = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request("/update.txt");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Without an update value, the check must open no prompt, so the buy dialog is still the
        // latest one.
        assertEquals(buy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeepsTheAppRunningInTheBackground() throws Exception {
        MainActivity activity = startMain();
        // true means the back key was consumed, so the activity neither finishes nor starts
        // another screen.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
