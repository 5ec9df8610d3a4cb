/*
 * Decides whether to reject an incoming call and, when it does, silences the ringer, ends the
 * call, records it and removes its call-log entry. onReceive acts only while the phone rings: it
 * normalises the number, looks up a place from a prefix, then tries the enabled rules in order:
 * non-contacts, unknown numbers, blacklist, then region block or allow list. Every matching rule
 * passes the same trial check before endingPhone, which calls endCall and posts the bookkeeping to
 * handler. Fields set in onReceive are read later by those posted runnables.
 */
package com.valdaria.harassmentinterception.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.valdaria.harassmentinterception.MyApplication;
import com.valdaria.harassmentinterception.entity.Phone;
import com.valdaria.harassmentinterception.utils.DBUtil;
import com.valdaria.harassmentinterception.utils.Util;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 
 * 电话拦截
 * 
 * 
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneBroadcastReceiver";
	/**
	 * Static, so every receiver instance shares it; posted runnables read it when they run, not
	 * when they were posted.
	 */
	private static String mIncomingNumber = null;
	private TelephonyManager tManager;
	AudioManager mAudioManager;
	/**
	 * ringerMode and ringVolume carry the pre-call settings from endCall to the delayed runnable
	 * that restores them.
	 */
	int ringerMode = 0;
	int ringVolume = 0;
	private DBUtil dbUtil;
	private Util util;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		dbUtil = new DBUtil(context);
		util = new Util(context);
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ringing state is handled; other states do nothing.
		switch (tManager.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:// 电话等待响应
			// Concatenating with "" turns a missing extra into the text "null", which the later
			// checks compare against.
			mIncomingNumber = "" + intent.getStringExtra("incoming_number");
			Log.e(TAG, "电话号码 : " + mIncomingNumber);
			// Drops the first three characters, e.g. "+8613812345678" becomes "13812345678".
			if (mIncomingNumber.contains("+86")) {
				mIncomingNumber = mIncomingNumber.substring(3,
						mIncomingNumber.length());
			}
			String querynumber = "";
			String place = "";
			if (!"null".equals(mIncomingNumber)) {
				if (mIncomingNumber.length() > 5
						&& mIncomingNumber.startsWith("1")) {
					// Seven-character prefix for longer numbers starting with 1, e.g.
					// "13812345678" gives "1381234".
					querynumber = mIncomingNumber.substring(0,
							Math.min(7, mIncomingNumber.length()));
					place = dbUtil.queryPlace(querynumber);
				} else if (mIncomingNumber.startsWith("01")
						|| mIncomingNumber.startsWith("02")) {
					// Three characters for numbers starting 01 or 02, e.g. "01012345678" gives
					// "010".
					querynumber = mIncomingNumber.substring(0,
							Math.min(3, mIncomingNumber.length()));
					place = dbUtil.queryPlacePhone(querynumber);
				} else {
					// Four characters otherwise, e.g. "05711234567" gives "0571"; Math.min keeps
					// shorter numbers whole.
					querynumber = mIncomingNumber.substring(0,
							Math.min(4, mIncomingNumber.length()));
					place = dbUtil.queryPlacePhone(querynumber);
				}
			} else {
				place = "未知";
			}

			if (TextUtils.isEmpty(place)) {
				place = "未知";
			}

			// Each blocking branch uses the same gate: user type 1 always blocks, type 0 blocks
			// only while getLanjie() is below getfree(), otherwise a toast is shown and the call
			// keeps ringing.
			if (util.isOpen()) {
				// 拦截流程：0、联系人模式 1、未知号码模式 2、区域黑名单 3、区域白名单 4、黑名单模式
				if (util.isPhoneMosheng()) {
					// 根据来电号码查询联系人
					String name = DBUtil.getDisplayNameByPhone(context,
							mIncomingNumber);
					// A caller with no contact name ends the method here whether blocked or not,
					// so later rules never see it.
					if (name == null || name.equals("")) {// 无联系人
				
						if (util.getUserType() == 1) {
							endingPhone(context, place);
						} else if (util.getUserType() == 0
								&& util.getLanjie() < util.getfree()) {
							endingPhone(context, place);
						} else {
							Toast.makeText(context, "您的试用次数已用尽，请尽快购买！",
									Toast.LENGTH_SHORT).show();
						}
						return;
					}
				}
				if (util.isPhoneweizhi()
						&& (place.equals("未知")
								|| mIncomingNumber.equals("null")
								|| mIncomingNumber.equals(""))) {
							
							if (util.getUserType() == 1) {
								endingPhone(context, place);
							}else if (util.getUserType() == 0
									&& util.getLanjie() < util.getfree()) {
								endingPhone(context, place);
							} else {
								Toast.makeText(context, "您的试用次数已用尽，请尽快购买！",
										Toast.LENGTH_SHORT).show();
							}
							
				}else{ // 下面三个必须放在此处，否者会出现和上面的冲突问题
				
					if (util.isPhonehei()) {
						// 判断来源号码是否在黑名单中，想用sql语句查询.
						List<String> stringList = dbUtil
								.queryNo(mIncomingNumber);
						// Any non-null result counts as a match.
						if (stringList != null) {
							if (util.getUserType() == 1) {
								endingPhone(context, place);
							}else if (util.getUserType() == 0
									&& util.getLanjie() < util.getfree()) {
								endingPhone(context, place);
							} else {
								Toast.makeText(context, "您的试用次数已用尽，请尽快购买！",
										Toast.LENGTH_SHORT).show();
							}
							return;
						}
						
					}
					
					// 判断这个号的地区是不是在我们设定的区域里面。
					if (util.isPhonequyu()) {
						List<String> cityList = dbUtil.queryCityQuyu();
						// Block-list mode rejects callers whose place is in the stored list and
						// takes precedence over allow-list mode.
						if (cityList != null && cityList.contains(place)) {
							if (util.getUserType() == 1) {
								endingPhone(context, place);
							} else if (util.getUserType() == 0
									&& util.getLanjie() < util.getfree()) {
								endingPhone(context, place);
							} else {
								Toast.makeText(context, "您的试用次数已用尽，请尽快购买！",
										Toast.LENGTH_SHORT).show();
							}
						
						}
					} else if (util.isPhonefangxing()) {
						// 判断这个号的地区是不是不在我们设定的区域里面。
						List<String> cityList = dbUtil.queryCityNumber();
						// Allow-list mode rejects callers whose place is absent from the list; a
						// null list blocks nothing.
						if (cityList != null && !cityList.contains(place)) {
							if (util.getUserType() == 1) {
								endingPhone(context, place);
							} else if (util.getUserType() == 0
									&& util.getLanjie() < util.getfree()) {
								endingPhone(context, place);
							} else {
								Toast.makeText(context, "您的试用次数已用尽，请尽快购买！",
										Toast.LENGTH_SHORT).show();
							}
						
						}
					}

				}
			}

			break;
		}

	}

	/**
	 * 挂断电话
	 * 
	 * @param context
	 * @param place
	 */
	private void endingPhone(final Context context, final String place) {
		// The call is ended first; the recording below runs later, on the handler's thread.
		endCall(context);
		handler.post(new Runnable() {

			@Override
			public void run() {
				Phone phone = new Phone(Util.getDate(), mIncomingNumber, place);
				dbUtil.addPhone(phone);

				// 判断网络是否存在
				boolean netState = util.isNetworkAvailable(context);
				if (netState) {
					// Online, the number goes to util.up; offline, the pending counter grows
					// instead.
					util.up(mIncomingNumber);
				} else {
					util.setNoLanjie(util.getNoLanjie() + 1);
				}
				// The total grows either way, and it is what the trial check compares with
				// getfree().
				util.setLanjie(util.getLanjie() + 1);
				delete(mIncomingNumber);
			}
		});
	}

	/**
	 * Built without a Looper argument, so it uses the Looper of the thread that constructs the
	 * receiver.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}
	};

	private void delete(final String number) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ContentResolver resolver = context.getContentResolver();

				// A "null" number cannot be matched, so the newest incoming or missed entry of any
				// number is removed.
				if ("null".equals(number)) {
					Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
							new String[] { "_id" }, "(type=1 or type=3)",
							new String[] {}, "_id desc limit 1");
					// Types 1 and 3 are incoming and missed calls; descending _id with limit 1
					// picks the newest, and nothing is deleted when none matches.
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(0);
						// 根据id删除这条通话记录
						resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
								new String[] { id + "" });
					}
					cursor.close();
				} else {
					Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
							new String[] { "_id" },
							"number=? and (type=1 or type=3)",
							new String[] { number }, "_id desc limit 1");
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(0);
						// 根据id删除这条通话记录
						resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
								new String[] { id + "" });
					}
					cursor.close();
				}
			}
		}, 2000);
	}

	/**
	 * 挂断电话
	 */
	private void endCall(Context context) {
		try {
			// 通过音频管理器把铃声模式改为静音
			ringerMode = mAudioManager.getRingerMode();
			ringVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			// After 1000 ms the saved mode returns; the ring volume is restored only when that
			// mode was normal.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mAudioManager.setRingerMode(ringerMode);
					if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
						// 设置当前音量为来电前的音量
						mAudioManager
								.setStreamVolume(AudioManager.STREAM_RING,
										ringVolume, 0);
					}
					// The calls tab is refreshed only once it has been created.
					if (MyApplication.getPhoneFragment() != null) MyApplication.getPhoneFragment().update();
				}
			}, 1000);
			// 延迟后通过handler恢复原有的铃声模式
			// Posted before the hidden service is reached, so the ringer is restored even when
			// that lookup throws. A null service skips ending the call.
			ITelephony mITelephony = getITelephony(tManager);
			if (mITelephony != null) {
				mITelephony.endCall();
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so endingPhone still records the call.
			e.printStackTrace();
		}
	}

	/**
	 * Calls TelephonyManager's non-public getITelephony by reflection; setAccessible lifts the
	 * access check, and a missing method throws to the caller.
	 */
	public static ITelephony getITelephony(TelephonyManager telephonyManager)
			throws Exception {
		Method getITelephonyMethod = telephonyManager.getClass()
				.getDeclaredMethod("getITelephony");
		getITelephonyMethod.setAccessible(true);
		return (ITelephony) getITelephonyMethod.invoke(telephonyManager);
	}
}
