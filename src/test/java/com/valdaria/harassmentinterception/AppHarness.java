package com.valdaria.harassmentinterception;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the vendor's server with a MockWebServer that the JVM's proxy points the app's fixed hosts
 * at (answering as the licence stand-in does: q_uery.asp 0|0, yz.asp 0), removes the copy of
 * attribution.db after each test (the next start copies it afresh), and registers the device's SMS store, call log and contacts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String DEVICE = "860000000000001";
    protected Application app;
    protected Util util;
    protected DBUtil dbUtil;
    protected MockWebServer vendor;
    protected String info = "12345678----vendor_wx----38----10----0----1";
    protected String update = "1.0|http://www.appvendor.example/rj/app.apk";
    protected MockResponse apk = new MockResponse().setBody("apk bytes");
    /** Request URLs as the app asked for them, in order. */
    protected final List<HttpUrl> requests = Collections.synchronizedList(new ArrayList<HttpUrl>());

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        util = new Util(app);
        dbUtil = new DBUtil(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        DeviceStore.cursors.clear();
        for (String authority : new String[]{"sms", "call_log", "com.android.contacts"}) {
            Robolectric.setupContentProvider(DeviceStore.class, authority);
        }
        vendor = new MockWebServer();
        vendor.setDispatcher(new Dispatcher() {
            private int lanjie;

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = HttpUrl.parse(request.getRequestLine().split(" ")[1]);
                requests.add(url);
                String path = url.encodedPath();
                if (path.endsWith("/regeg.asp")) {
                    lanjie += Integer.parseInt(url.queryParameter("ljcs"));
                    return new MockResponse().setBody(String.valueOf(lanjie));
                } else if (path.endsWith("/q_uery.asp")) {
                    // answered once the app has stored the info, so that the buy dialog always shows the info's values
                    for (long end = System.currentTimeMillis() + 5000; util.getfree() == 0 && System.currentTimeMillis() < end; ) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    return new MockResponse().setBody("0|0");
                } else if (path.endsWith("/yz.asp")) {
                    return new MockResponse().setBody("0");
                } else if (path.endsWith("/info.txt")) {
                    return new MockResponse().setBody(info);
                } else if (path.endsWith("/update.txt")) {
                    return new MockResponse().setBody(update);
                } else if (path.endsWith("/app.apk")) {
                    return apk;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        vendor.start();
        System.setProperty("http.proxyHost", vendor.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(vendor.getPort()));
    }

    @After
    public void tearDownDevice() throws Exception {
        // ButterKnife's click debouncing is static: let its re-enable run before the next test
        shadowOf(Looper.getMainLooper()).idle();
        new File("data/data/" + app.getPackageName() + "/attribution.db").delete();
        vendor.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the app has asked for a URL whose path ends so, and returns the newest such. */
    protected HttpUrl request(final String pathEnd) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(pathEnd) != null;
            }
        });
        return find(pathEnd);
    }

    /** Waits for the report of a blocked or reported number (regeg.asp with tel) and returns it. */
    protected HttpUrl report(final String tel) throws Exception {
        final HttpUrl[] found = new HttpUrl[1];
        waitFor(() -> {
            synchronized (requests) {
                for (HttpUrl url : requests) {
                    if (url.encodedPath().endsWith("/regeg.asp") && tel.equals(url.queryParameter("tel"))) {
                        found[0] = url;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected HttpUrl find(String pathEnd) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).encodedPath().endsWith(pathEnd)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /** Starts the main screen and waits for the licence answer and the dialog it brings. */
    protected MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !util.isFirstStart();
            }
        });
        return activity;
    }

    /** Shows tab i of the main screen and returns its fragment. */
    protected static Fragment tab(MainActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + i);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks an item of a screen's toolbar menu, as a user's tap does. */
    protected static void menu(Activity activity, int toolbarId, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches interception on as a bought user with a trial left would have it. */
    protected void interceptionOn() {
        util.setOpen(true);
        util.setfree(10);
    }

    /** A contact on the device, as the contacts provider stores a phone number. */
    protected void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    protected void offline() {
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The device's SMS store, call log and contacts: one in-memory table per authority. */
    public static class DeviceStore extends ContentProvider {
        /** Every cursor that the stores handed out, so that tests can see that each was closed. */
        static final List<Cursor> cursors = new ArrayList<Cursor>();
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms(_id integer primary key autoincrement, address text, body text, type integer default 1)");
            db.execSQL("create table call_log(_id integer primary key autoincrement, number text, date integer, type integer)");
            db.execSQL("create table phones(_id integer primary key autoincrement, display_name text, data1 text)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getAuthority().equals("com.android.contacts") ? "phones" : uri.getAuthority();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sort);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int rows = db.delete(table(uri), selection, args);
            getContext().getContentResolver().notifyChange(uri, null);
            return rows;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
