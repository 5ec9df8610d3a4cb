/*
 * Wraps one private SharedPreferences file named HarassmentInterception with typed getters and
 * setters for switches, counters, contact details and price. It also holds static date formatting
 * and helpers for the app version, connectivity, the device id and reporting an interception over
 * HTTP. Each setter writes through the shared editor and commits synchronously, so the value is
 * readable by any Util in the app right after the call. Getters fall back to fixed defaults for
 * keys that were never written, and the dialogs rely on these for their trial and contact text.
 */
package com.valdaria.harassmentinterception.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class Util {

    /**
     * Kept for getAndroidCID, which uses this stored context instead of a parameter.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused by every setter, and each put is followed by commit, so nothing stays
     * pending between calls.
     */
    private SharedPreferences.Editor editor;

    public Util(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("HarassmentInterception", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    public boolean isOpen(){
        return sharedPreferences.getBoolean("isopen",false);
    }
    public void setOpen(boolean isopen){
        editor.putBoolean("isopen",isopen).commit();
    }
    public boolean canClose(){
        return sharedPreferences.getBoolean("canclose",false);
    }
    /**
     * Only the exact string 1 stores true; null, 0 or any other text stores false.
     */
    public void setCanClose(String canClose){
        editor.putBoolean("canclose","1".equals(canClose)).commit();
    }
    public boolean isBuy(){
        return sharedPreferences.getBoolean("isBuy",false);
    }
    /**
     * Any nonzero number counts as bought: 1 and -1 both store true, and only 0 stores false.
     */
    public void setBuy(int num){
        editor.putBoolean("isBuy",num==0?false:true).commit();
    }
    public boolean isPhoneMosheng(){
        return sharedPreferences.getBoolean("isPhoneMosheng",false);
    }
    public void setPhoneMosheng(boolean isopen){
        editor.putBoolean("isPhoneMosheng",isopen).commit();
    }
    public boolean isPhonehei(){
        return sharedPreferences.getBoolean("isPhonehei",false);
    }
    public void setPhonehei(boolean isopen){
        editor.putBoolean("isPhonehei",isopen).commit();
    }
    public boolean isPhoneweizhi(){
        return sharedPreferences.getBoolean("isPhoneweizhi",false);
    }

    public void setPhoneweizhi(boolean isopen){
        editor.putBoolean("isPhoneweizhi",isopen).commit();
    }

    public boolean isPhonequyu(){
        return sharedPreferences.getBoolean("isPhonequyu",false);
    }

    public boolean isPhonefangxing(){
        return sharedPreferences.getBoolean("isPhonefangxing",false);
    }
    public void setPhonequyu(boolean isopen){
        editor.putBoolean("isPhonequyu",isopen).commit();
    }
    public void setPhonefangxing(boolean isopen){
        editor.putBoolean("isPhonefangxing",isopen).commit();
    }
    public boolean issmsMosheng(){
        return sharedPreferences.getBoolean("issmsMosheng",false);
    }
    public void setsmsMosheng(boolean isopen){
        editor.putBoolean("issmsMosheng",isopen).commit();
    }
    public boolean issmshei(){
        return sharedPreferences.getBoolean("issmshei",false);
    }
    public void setsmshei(boolean isopen){
        editor.putBoolean("issmshei",isopen).commit();
    }

    public boolean issmsweizhi(){
        return sharedPreferences.getBoolean("issmsweizhi",false);
    }

    public void setsmsweizhi(boolean isopen){
        editor.putBoolean("issmsweizhi",isopen).commit();
    }

    public boolean issmsquyu(){
        return sharedPreferences.getBoolean("issmsquyu",false);
    }
    public void setsmsquyu(boolean isopen){
        editor.putBoolean("issmsquyu",isopen).commit();
    }
    /**
     * Current time in milliseconds; the Date round trip returns the same value as
     * System.currentTimeMillis.
     */
    public static Long getDate(){
        Date curDate =   new Date(System.currentTimeMillis());
        return curDate.getTime();
    }

    public static String formatDate(Long time){

        // The Long is passed to format as a Number, which DateFormat treats as milliseconds, and
        // the result uses the default time zone.
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }
    //毫秒时间戳字符串：去掉末三位后按秒换算
    public static String formatDate(String time){

        // Example: 12345678 becomes 12345 seconds and then 12345000 milliseconds, so the dropped
        // digits are lost. Input under three characters throws StringIndexOutOfBoundsException,
        // and exactly three leaves an empty string that parseLong rejects.
        time   =   time.substring(0,time.length()-3);
        Long tim = Long.parseLong(time);
        Date date     =   new Date(tim*1000);
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Returns the versionName from the package manager, or a fixed fallback text on any exception.
     */
    public String getVersionInfo(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }
    /**
     * Returns true as soon as any listed network reports CONNECTED; a missing service or an empty
     * list gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the device id from TelephonyManager through the stored context; up sends it as the jqm
     * parameter.
     */
    public String getAndroidCID() {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    /**
     * Defaults to true, so a fresh install reads as a first start until setFirstStart stores
     * false.
     */
    public boolean isFirstStart(){
        return sharedPreferences.getBoolean("isFirst",true);
    }
    public void setFirstStart(){
        editor.putBoolean("isFirst",false).commit();
    }

    /**
     * The interception counter that the purchase panel compares with getfree; both default to 0.
     */
    public int getLanjie(){
        return sharedPreferences.getInt("lanjie",0);
    }
    public void setLanjie(int value){
        editor.putInt("lanjie",value).commit();
    }

    public int getfree(){
        return sharedPreferences.getInt("free",0);
    }
    public void setfree(int value){
        editor.putInt("free",value).commit();
    }

    public int getNoLanjie(){
        return sharedPreferences.getInt("nolanjie",0);
    }
    public void setNoLanjie(int value){
        editor.putInt("nolanjie",value).commit();
    }

    public int getUserType(){
        return sharedPreferences.getInt("UserType",0);
    }
    public void setUserType(int value){
        editor.putInt("UserType",value).commit();
    }
    /**
     * These defaults are shown by the dialogs whenever the value has never been stored.
     */
    public String getQQ(){
        return sharedPreferences.getString("QQ","123123123");
    }
    public void setQQ(String qq){
        editor.putString("QQ",qq).commit();
    }
    public String getwechat(){
        return sharedPreferences.getString("wechat","weixinwei");
    }
    public void setwechat(String wechat){
        editor.putString("wechat",wechat).commit();
    }
    public String getprice(){
        return sharedPreferences.getString("price","181");
    }
    public void setprice(String price){
        editor.putString("price",price).commit();
    }
    //上报一次拦截记录（设备号与号码），结果忽略
    public void up(String number){
        // The number goes through Uri.encode so that characters such as # or spaces do not break
        // the query; ljcs is always sent as 1.
        String url = "http://www.vendor.example/rj/regeg.asp?jqm="+getAndroidCID()+"&ljcs=1&tel="+Uri.encode(number);
        // Runs asynchronously, so up returns before the request has finished.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
    }
}
