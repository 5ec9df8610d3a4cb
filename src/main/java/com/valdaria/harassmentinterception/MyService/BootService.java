/*
 * Watches the SMS provider while the service runs. On a change it reads the newest inbox message
 * and may delete it, following switches held by Util. onStartCommand registers a ContentObserver
 * whose onChange normalises the number, looks up a place, then tries four rules in fixed order: no
 * contact name, a DBUtil.queryNo match, an unknown place or empty number, and a
 * DBUtil.queryNoPlace match. A matching rule deletes the message, stores a MySMS copy through
 * DBUtil, refreshes the SMS fragment and calls util.up or bumps a counter. The lastTimeofUpdate
 * field throttles handling to once per second.
 */
package com.valdaria.harassmentinterception.MyService;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Telephony;
import android.util.Log;
import android.widget.Toast;

import com.valdaria.harassmentinterception.MyApplication;
import com.valdaria.harassmentinterception.entity.MySMS;
import com.valdaria.harassmentinterception.entity.SMS;
import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.SmsWriteOpUtil;
import com.valdaria.harassmentinterception.utils.Util;

import java.util.List;

/**
 * onChange reads the util, dbUtil and context fields set in onCreate, which the system always runs
 * before onStartCommand.
 */
public class BootService extends Service {
	public static final String TAG = "BootService";
	private ContentResolver resolver;
	private DBUtil dbUtil;
	private Context context;
	private ContentObserver mObserver;
	private Util util;
	/**
	 * new Handler() binds to the calling thread's Looper, the main thread for onStartCommand, so
	 * onChange and its Toast run there.
	 */
	public void addSMSObserver() {
		resolver = getContentResolver();
		mObserver = new ContentObserver(new Handler()) {
			@TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// Example: if the last deletion stamped 10000 and this call comes at 10400, the
				// 400 ms gap is under 1000 and the change is ignored. A call at 11000 or later is
				// handled, and the initial 0 lets the first call through.
				long timeofCall = System.currentTimeMillis();
				long threshold_time = 1000; // one second
				if (timeofCall - lastTimeofUpdate >= threshold_time) {
					// Sorting by _id descending puts the newest inbox row first, and only that row
					// is examined. Column indexes 0, 1 and 2 below follow this projection order.
					Cursor cursor = resolver.query(
							Uri.parse("content://sms/inbox"), new String[] {
									"_id", "address", "body" }, null,
							null, "_id desc");
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							String mIncomingNumber = cursor.getString(1);// 获取号码
							String sbody = cursor.getString(2);
							Log.e("PhoneBroadcastReceiver", "nierong"
									+ sbody);
							Log.e(TAG, "电话号码 :" + mIncomingNumber);
							String place;
							// substring(3) drops the first three characters, so "+8613800138000"
							// becomes "13800138000".
							if (mIncomingNumber.contains("+86")) {
								mIncomingNumber = mIncomingNumber.substring(3,
										mIncomingNumber.length());
							}
							// The lookup key is at most seven characters: "13800138000" gives
							// "1380013", and a six-character number is used whole. Five or fewer
							// characters skip the lookup and get the placeholder "未知", which the
							// third rule tests for.
							if (mIncomingNumber.length() > 5) {
								String querynumber = mIncomingNumber.substring(
										0, Math.min(7, mIncomingNumber.length()));
								place = dbUtil.queryPlace(querynumber);
							} else {
								place = "未知";
							}
							// only the first matching rule handles the message
							if (util.isOpen()) {
								// First rule: matches only when getDisplayNameByPhone returns null
								// or an empty string for the number.
								if (util.issmsMosheng()) {
									String name = DBUtil.getDisplayNameByPhone(context, mIncomingNumber);
									if (name == null || name.equals("")) {
										// Every rule repeats this branch. User type 1 is handled
										// without limit, and user type 0 only while getLanjie() is
										// below getfree(). Any other case keeps the message and
										// shows a toast.
										if(util.getUserType() == 1){
											long messageId = cursor.getLong(0);

											// On KitKat and later, write access is switched on
											// through SmsWriteOpUtil when isWriteEnabled reports
											// it off, before the provider delete.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

												if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

													SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
												}
											}
											// Stamped just before the delete, so a change
											// notification arriving within the next second,
											// including one the delete itself raises, fails the
											// threshold check.
											lastTimeofUpdate = System.currentTimeMillis();
											// Deletes by the _id taken from column 0 of this row.
											// Only the app's own MySMS record, with date, number,
											// place and body, remains afterwards.
											resolver.delete(Telephony.Sms.CONTENT_URI, "_id=" + messageId, null);
											dbUtil.addSMS(new MySMS(Util.getDate(), mIncomingNumber, place,sbody));
											// The fragment may be absent when no screen shows it,
											// hence the null check.
											if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
											// Without a reported network, util.up is skipped and
											// the getNoLanjie() count is raised by one instead.
											if(util.isNetworkAvailable(context)){
												util.up(mIncomingNumber);
											}else{
												util.setNoLanjie(util.getNoLanjie()+1);
											}
										}else if(util.getUserType() == 0 && util.getLanjie()<util.getfree()){
												long messageId = cursor.getLong(0);

												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

													if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

														SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
													}
												}
												lastTimeofUpdate = System.currentTimeMillis();
												resolver.delete(Telephony.Sms.CONTENT_URI,"_id=" + messageId, null);
												dbUtil.addSMS(new MySMS(Util.getDate(),
														mIncomingNumber, place, sbody));
												if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment()
														.update();
												if (util.isNetworkAvailable(context)){
													util.up(mIncomingNumber);
												}else{
													util.setNoLanjie(util.getNoLanjie() + 1);
												}
												// Only this branch counts, after handling. With
												// getfree() at 5 and getLanjie() at 4, the message
												// is handled and the count becomes 5, so the next
												// match gets the toast.
												util.setLanjie(util.getLanjie() + 1);
										}else{
												// The message stays in the inbox, yet the return
												// below still stops later rules from being tried.
												Toast.makeText(BootService.this,"您的试用次数已用尽，请尽快购买！", Toast.LENGTH_SHORT).show();
										}
										// Closing here is needed because the return skips the
										// close at the end of onChange.
										cursor.close();
										return;
									}
								}
								// Second rule: any non-null list from queryNo counts as a match,
								// and its contents are not read.
								if (util.issmshei()) {
									List<String> blacklisted = dbUtil
											.queryNo(mIncomingNumber);
									if (blacklisted != null) {
										if(util.getUserType() == 1){
											long messageId = cursor.getLong(0);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

												if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

													SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
												}
											}
											lastTimeofUpdate = System.currentTimeMillis();
											resolver.delete(Telephony.Sms.CONTENT_URI, "_id=" + messageId, null);
											dbUtil.addSMS(new MySMS(Util.getDate(),
													mIncomingNumber, place, sbody));
											if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
											if(util.isNetworkAvailable(context)){
												util.up(mIncomingNumber);
											}else{
												util.setNoLanjie(util.getNoLanjie()+1);
											}
										}else if(util.getUserType() == 0 && util.getLanjie()<util.getfree()){
												long messageId = cursor.getLong(0);
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

													if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

														SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
													}
												}
												lastTimeofUpdate = System.currentTimeMillis();
												resolver.delete(Telephony.Sms.CONTENT_URI,"_id=" + messageId, null);
												dbUtil.addSMS(new MySMS(Util.getDate(),mIncomingNumber, place, sbody));
												if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
												if (util.isNetworkAvailable(context)){
													util.up(mIncomingNumber);
												}else{
													util.setNoLanjie(util.getNoLanjie() + 1);
												}
												util.setLanjie(util.getLanjie() + 1);
										}else{
												Toast.makeText(BootService.this,"您的试用次数已用尽，请尽快购买！", Toast.LENGTH_SHORT).show();
										}
										cursor.close();
										return;
									}
								}
								if (util.issmsweizhi()) {
									// Third rule: matches when no place was found, or when the
									// number is empty or the literal text "null".
									if (place.equals("未知")
											|| mIncomingNumber.equals("null")
											|| mIncomingNumber.equals("")) {
										if(util.getUserType() == 1){
											long messageId = cursor.getLong(0);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

												if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

													SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
												}
											}
											lastTimeofUpdate = System.currentTimeMillis();
											resolver.delete(Telephony.Sms.CONTENT_URI, "_id=" + messageId, null);
											dbUtil.addSMS(new MySMS(Util.getDate(), mIncomingNumber, place, sbody));
											if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
											if(util.isNetworkAvailable(context)){
												util.up(mIncomingNumber);
											}else{
												util.setNoLanjie(util.getNoLanjie()+1);
											}
										}else if(util.getUserType() == 0 && util.getLanjie()<util.getfree()) {
												long messageId = cursor.getLong(0);
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

													if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

														SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
													}
												}
												lastTimeofUpdate = System.currentTimeMillis();
												resolver.delete(Telephony.Sms.CONTENT_URI, "_id=" + messageId, null);
												dbUtil.addSMS(new MySMS(Util.getDate(), mIncomingNumber, place, sbody));
												if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
												if (util.isNetworkAvailable(context)) {
													util.up(mIncomingNumber);
												} else {
													util.setNoLanjie(util.getNoLanjie()+ 1);
												}
												util.setLanjie(util.getLanjie() + 1);
										}else{
												Toast.makeText(BootService.this, "您的试用次数已用尽，请尽快购买！", Toast.LENGTH_SHORT).show();
										}
										cursor.close();
										return;
									}
								}
								// Fourth rule: looks up the place, possibly the placeholder, and
								// treats any non-null result as a match.
								if (util.issmsquyu()) {
									List<String> blockedPlaces = dbUtil.queryNoPlace(place);
									if (blockedPlaces != null) {
										if(util.getUserType() == 1){
											long messageId = cursor.getLong(0);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

												if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

													SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
												}
											}
											lastTimeofUpdate = System.currentTimeMillis();
											resolver.delete(Telephony.Sms.CONTENT_URI, "_id=" + messageId, null);
											dbUtil.addSMS(new MySMS(Util.getDate(),
													mIncomingNumber, place, sbody));
											if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
											if(util.isNetworkAvailable(context)){
												util.up(mIncomingNumber);
											}else{
												util.setNoLanjie(util.getNoLanjie()+1);
											}
										}else if(util.getUserType() == 0 && util.getLanjie()<util.getfree()){
												long messageId = cursor.getLong(0);
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

													if (!SmsWriteOpUtil.isWriteEnabled(getApplicationContext())){

														SmsWriteOpUtil.setWriteEnabled(getApplicationContext(), true);
													}
												}
												lastTimeofUpdate = System.currentTimeMillis();
												resolver.delete(Telephony.Sms.CONTENT_URI,"_id=" + messageId, null);
												dbUtil.addSMS(new MySMS(Util.getDate(),mIncomingNumber, place, sbody));
												if (MyApplication.getSmsFragment() != null) MyApplication.getSmsFragment().update();
												if (util.isNetworkAvailable(context)){
													util.up(mIncomingNumber);
												}else{
													util.setNoLanjie(util.getNoLanjie() + 1);
												}
												util.setLanjie(util.getLanjie() + 1);
										}else{
												Toast.makeText(BootService.this,"您的试用次数已用尽，请尽快购买！", Toast.LENGTH_SHORT).show();
										}
										cursor.close();
										return;
									}
								}
							}
						}
					}
					// Reached when the inbox is empty, util.isOpen() is false or no rule matched.
					cursor.close();
				}
			}
		};
		// Passing true also delivers changes for URIs beneath SMS.CONTENT_URI.
		resolver.registerContentObserver(SMS.CONTENT_URI, true, mObserver);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only when started.
		return null;
	}
	long lastTimeofUpdate = 0;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate() {
        util = new Util(this);
        dbUtil = new DBUtil(this);
		context = this;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy().");
		// Unregisters the observer currently held in mObserver, so no further callbacks reach the
		// destroyed service.
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		addSMSObserver();
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand again and registers a new observer.
		return START_STICKY;
	}

}
