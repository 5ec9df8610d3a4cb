/*
 * Wraps two SQLite databases behind one object. The helper-managed hara.db3 holds rows of time,
 * number and place (phone), the same plus content (sms), number patterns (no) and place strings
 * (noplace). attribution.db is copied from the assets by openDatabase on first use and then
 * cached; it holds t_numberattribution, the t_city tree and the t_city_select and t_city_quyu id
 * tables. Most list queries return null rather than an empty list, so callers must check for null.
 * getDisplayNameByPhone is static and reads the platform contacts provider instead of either
 * database.
 */
package com.valdaria.harassmentinterception.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.valdaria.harassmentinterception.db.MySqliteOpenHelper;
import com.valdaria.harassmentinterception.entity.MySMS;
import com.valdaria.harassmentinterception.entity.Phone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {
    /**
     * Table and column names concatenated into SQL strings for hara.db3; each must match a real
     * table or column there, or the query fails at run time.
     */
    private String SMS_NAME = "sms";
    private String PHONE_NAME = "phone";
    private String NO_NAME = "no";
    private String NOPLACE_NAME = "noplace";
    private String ID = "id";
    private String TIME = "time";
    private String NUMBER = "number";
    private String CONTENT = "content";
    private String PLACE = "place";

    /**
     * Table in attribution.db holding one id row per ticked t_city entry; queryProvince and
     * queryCityByProvince left-join against it to derive isselect.
     */
    private String CITY_SELECT = "t_city_select";

    /**
     * Second id table with the same shape as CITY_SELECT, used by the quyu variants of the same
     * queries.
     */
    private String CITY_QUYU = "t_city_quyu";


    private MySqliteOpenHelper mySqliteOpenHelper;
    private Context context;
    private String DB_NAME = "attribution.db";
    /**
     * Connection cached by openDatabase; it stays null until the copied file exists and has been
     * opened once.
     */
    private SQLiteDatabase attributionDatabase;

    public DBUtil(Context context) {
        this.context = context;
        // Version 2 is passed to the helper that manages hara.db3; the phone, sms, no and noplace
        // methods all get their connection from it.
        mySqliteOpenHelper = new MySqliteOpenHelper(context, "hara.db3", 2);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mySqliteOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mySqliteOpenHelper.getWritableDatabase();
    }

    //省份插入数字表
    public long insertCityNumber(String id){
        ContentValues values = new ContentValues();
        values.put("id", id);
        // Writes to attribution.db, not hara.db3; the result is the new row id, or -1 if the
        // insert fails.
        return openDatabase(context,context.getPackageName()).insert(CITY_SELECT, null, values);
    }
    //省份删除数字表
    public long deleteCityNumber(String id){
        // Returns the count of removed rows, 0 when the id was never stored.
        return openDatabase(context,context.getPackageName()).delete(CITY_SELECT, "id = ?", new String[]{id});
    }

    //区域插入数字表
    public long insertCityQuyu(String id){
        ContentValues values = new ContentValues();
        values.put("id", id);
        return openDatabase(context,context.getPackageName()).insert(CITY_QUYU, null, values);
    }
    //区域删除数字表
    public long deleteCityQuyu(String id){
        return openDatabase(context,context.getPackageName()).delete(CITY_QUYU, "id = ?", new String[]{id});
    }

    //添加电话
    public long addPhone(Phone model) {
        ContentValues values = new ContentValues();
        // The time is written as its decimal string; queryPhone reads it back with getLong.
        values.put(TIME, model.getTime() + "");
        values.put(NUMBER, model.getNumber());
        values.put(PLACE, model.getPlace());
        // SQLiteDatabase.insert returns -1 on failure, and that value is logged and passed to the
        // caller unchanged.
        long rowid = getWritableDatabase().insert(PHONE_NAME, null, values);
        Log.e("charu  phone", rowid + "");
        return rowid;
    }

    //查询电话
    public List<Phone> queryPhone() {
        List<Phone> list = new ArrayList<Phone>();
        // Newest first by the time column; the cursor is walked once and closed before the list is
        // returned.
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + PHONE_NAME + " order by " + TIME + " desc", null);
        while (cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndex(ID));
            Long time = cursor.getLong(cursor.getColumnIndex(TIME));
            String number = cursor.getString(cursor.getColumnIndex(NUMBER));
            String place = cursor.getString(cursor.getColumnIndex(PLACE));
            list.add(new Phone(time, number, place));
        }
        cursor.close();
        // Each query ends by calling DialogUtil.dismissProgressDialog after closing its cursor.
        DialogUtil.dismissProgressDialog();
        // An empty table yields null, not an empty list.
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    //查询归属地dialog
    public String queryPlace(String numberhead) {
        // Exact match on the number column; only the first row is read, and the result is "" when
        // no row matches.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery("select city from t_numberattribution where number = ?", new String[]{numberhead});
        String place = "";
        if (cursor.moveToNext()) {
            place = cursor.getString(cursor.getColumnIndex("city"));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();

        return place;
    }

    //查询归属地电话
    public String queryPlacePhone(String numberhead) {
        // Matches on areacode instead of number; with limit 1 the loop body runs at most once.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery("select city from t_numberattribution where areacode = ? limit 1", new String[]{numberhead});
        String place = "";
        while (cursor.moveToNext()) {
            place = cursor.getString(cursor.getColumnIndex("city"));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();

        return place;
    }

    //查询归属地电话
    public String queryPlacePhoneDeep(String numberhead) {
        // Builds the province and city joined by one space, e.g. province A and city B give "A B";
        // no match gives "".
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery("select province,city from t_numberattribution where number = ? limit 1", new String[]{numberhead});
        String place = "";
        while (cursor.moveToNext()) {
            place = cursor.getString(cursor.getColumnIndex("province"))+" ";

            place += cursor.getString(cursor.getColumnIndex("city"));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();

        return place;
    }

    //添加短信
    public long addSMS(MySMS model) {
        ContentValues values = new ContentValues();
        // Same layout as addPhone plus the content column.
        values.put(TIME, model.getTime() + "");
        values.put(CONTENT, model.getContent());
        values.put(NUMBER, model.getNumber());
        values.put(PLACE, model.getPlace());
        long rowid = getWritableDatabase().insert(SMS_NAME, null, values);
        Log.e("charu  phone", rowid + "");
        return rowid;
    }

    //查询短信
    public List<MySMS> querySMS() {
        List<MySMS> list = new ArrayList<MySMS>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + SMS_NAME + " order by " + TIME + " desc", null);
        while (cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndex(ID));
            Long time = cursor.getLong(cursor.getColumnIndex(TIME));
            String number = cursor.getString(cursor.getColumnIndex(NUMBER));
            String content = cursor.getString(cursor.getColumnIndex(CONTENT));
            String place = cursor.getString(cursor.getColumnIndex(PLACE));
            list.add(new MySMS(time, number, place, content));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();

        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    //添加拦截号码
    public long addNo(String number) {
        ContentValues values = new ContentValues();
        // Each '#' is stored as '_', the single-character wildcard of SQL LIKE, so a saved pattern
        // matches any character in that spot; e.g. 138####5678 is stored as 138____5678.
        values.put(NUMBER, number.replace("#", "_"));
        return getWritableDatabase().insert(NO_NAME, null, values);
    }

    //查询拦截号码
    public List<String> queryNo() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + NO_NAME, null);
        while (cursor.moveToNext()) {
            // Turns '_' back into '#' so the list shows patterns in the form addNo received them.
            list.add(cursor.getString(cursor.getColumnIndex(NUMBER)).replace("_", "#"));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    //查询拦截号码
    public List<String> queryNo(String number) {
        List<String> list = new ArrayList<String>();
        // The operands are reversed: the incoming number is the string and each stored row is the
        // LIKE pattern, so 13812345678 matches the row 138____5678. Only the first matching row is
        // returned, still in its stored '_' form, or null when none matches.
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + NO_NAME + " where ? like " + NUMBER, new String[]{number});
        if (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(NUMBER)));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    //删除拦截号码
    public long deleteNo(String number) {
        // Applies the same '#' to '_' swap as addNo, so the argument must be in its displayed form
        // to hit the stored row.
        return getWritableDatabase().delete(NO_NAME, "number = ?", new String[]{number.replace("#", "_")});
    }

    //删除sms表中的数据
    public void clearSMSTable() {
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
        // Deleting every row leaves the AUTOINCREMENT counter in sqlite_sequence; setting seq to 0
        // makes the next id start at 1 again. If the table has no sqlite_sequence row the update
        // changes nothing.
        db.execSQL("DELETE FROM " + SMS_NAME + ";");
        db.execSQL("update sqlite_sequence set seq=0 where name='" + SMS_NAME + "'");
        mySqliteOpenHelper.close();
    }

    //删除phone表中的数据
    public void clearPhoneTable() {
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
        // Same clear and counter reset as clearSMSTable, applied to the phone table.
        db.execSQL("DELETE FROM " + PHONE_NAME + ";");
        db.execSQL("update sqlite_sequence set seq=0 where name='" + PHONE_NAME + "'");
        mySqliteOpenHelper.close();
    }

    //添加拦截地区
    public long addNoPlace(String place) {
        ContentValues values = new ContentValues();
        values.put(PLACE, place);
        return getWritableDatabase().insert(NOPLACE_NAME, null, values);
    }

    //查询拦截地区
    public List<String> queryNoPlace() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + NOPLACE_NAME, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(PLACE)));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }

    //查询拦截地区
    public List<String> queryNoPlace(String place) {
        List<String> list = new ArrayList<String>();
        // Exact equality, unlike queryNo(String) which uses LIKE; a one-element list means the
        // place is stored, null means it is not.
        Cursor cursor = getReadableDatabase().rawQuery("select * from " + NOPLACE_NAME + " where " + PLACE + " = ?", new String[]{place});
        if (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(PLACE)));
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();
        if (list.size() == 0) {
            list = null;
        }
        return list;
    }


    public List<Map<String,Object>> queryProvince() {
        List<Map<String,Object>> provinceList = new ArrayList<Map<String,Object>>();
        Map<String,Object> provinceMap;

        Log.d("####","queryProvince: start : "+System.currentTimeMillis());
        // Top-level entries are the t_city rows with a null province_id. The left join keeps
        // unselected ones, and ifnull turns their missing s.id into 0, so isSelect holds the
        // entry's own id when selected, e.g. 5 for selected id 5, and 0 otherwise.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(
                "select t.id,city, ifnull(s.id, 0) isselect from t_city t left join " +
                        "t_city_select s on t.id = s.id where province_id is null", new String[]{});
        while (cursor.moveToNext()) {

            provinceMap = new HashMap<String, Object>();
            provinceMap.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            provinceMap.put("province", cursor.getString(cursor.getColumnIndex("city")));
            provinceMap.put("isSelect", cursor.getInt(cursor.getColumnIndex("isselect")));
            // One extra query per province fills "citys", so the whole tree costs one query plus
            // one per province; the two Log.d calls time the total.
            provinceMap.put("citys",queryCityByProvince(cursor.getInt(cursor.getColumnIndex("id"))));
            provinceList.add(provinceMap);
        }

        cursor.close();

        Log.d("####","queryProvince: end : "+System.currentTimeMillis());

        DialogUtil.dismissProgressDialog();
        if (provinceList.size() == 0) {
            provinceList = null;
        }
        return provinceList;
    }

    public List<Map<String,Object>> queryQuyuProvince() {
        List<Map<String,Object>> provinceList = new ArrayList<Map<String,Object>>();
        Map<String,Object> provinceMap;
        // Same tree and isSelect rule as queryProvince, but selection state comes from t_city_quyu
        // and children from queryQuyuCityByProvince.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(
                "select t.id,city, ifnull(s.id, 0) isselect from t_city t left join " +
                        "t_city_quyu s on t.id = s.id where province_id is null", new String[]{});
        while (cursor.moveToNext()) {

            provinceMap = new HashMap<String, Object>();
            provinceMap.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            provinceMap.put("province", cursor.getString(cursor.getColumnIndex("city")));
            provinceMap.put("isSelect", cursor.getInt(cursor.getColumnIndex("isselect")));
            provinceMap.put("citys",queryQuyuCityByProvince(cursor.getInt(cursor.getColumnIndex("id"))));
            provinceList.add(provinceMap);
        }
        cursor.close();
        DialogUtil.dismissProgressDialog();
        if (provinceList.size() == 0) {
            provinceList = null;
        }
        return provinceList;
    }

    public List<Map<String,Object>> queryCityByProvince(int province) {

        List<Map<String,Object>> cityList = new ArrayList<Map<String,Object>>();
        Map<String,Object> cityMap;
        // Children of one province id with the same isSelect rule; it returns an empty list rather
        // than null, so the nested "citys" value is never null.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(

                "select t.id,city, ifnull(s.id, 0) isselect from t_city t left join " +
                        "t_city_select s on t.id = s.id where province_id = ?", new String[]{""+province});
        while (cursor.moveToNext()) {

            cityMap = new HashMap<String, Object>();
            cityMap.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            cityMap.put("city", cursor.getString(cursor.getColumnIndex("city")));
            cityMap.put("isSelect", cursor.getInt(cursor.getColumnIndex("isselect")));
            cityList.add(cityMap);
        }
        cursor.close();
        return cityList;
    }

    public List<Map<String,Object>> queryQuyuCityByProvince(int province) {
        List<Map<String,Object>> cityList = new ArrayList<Map<String,Object>>();
        Map<String,Object> cityMap;
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(
                "select t.id,city, ifnull(s.id, 0) isselect from t_city t left join " +
                        "t_city_quyu s on t.id = s.id where province_id = ?", new String[]{""+province});
        while (cursor.moveToNext()) {
            cityMap = new HashMap<String, Object>();
            cityMap.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            cityMap.put("city", cursor.getString(cursor.getColumnIndex("city")));
            cityMap.put("isSelect", cursor.getInt(cursor.getColumnIndex("isselect")));
            cityList.add(cityMap);
        }
        cursor.close();
        return cityList;
    }

    public long deleteNoPlace(String place) {
        // Returns the number of rows removed.
        return getWritableDatabase().delete(NOPLACE_NAME, "place = ?", new String[]{place});
    }


    /**
     * On the first call, copies attribution.db out of the assets into the app's data directory,
     * then opens it. It returns null if the copy fails, and removes the partial copy. The
     * connection is opened once per DBUtil and kept for its later calls.
     */
    public SQLiteDatabase openDatabase(Context context,String packagename) {

        String filePath = "data/data/" + packagename+ "/" + DB_NAME;
        String dirPath = "data/data/" + packagename;

        System.out.println("filePath:"+filePath);
        File dbFile = new File(filePath);
        // When the file is present it is opened only once; later calls return the cached
        // attributionDatabase.
        if (dbFile.exists()) {
            if (attributionDatabase == null) {
                attributionDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            }
            return attributionDatabase;

        } else {
            File dir = new File(dirPath);
            // Creates the app's data directory if missing so the FileOutputStream below can create
            // the file.
            dir.mkdir();

            // copy the bundled database out of the assets on first use
            try {
                InputStream is = context.getAssets().open(DB_NAME);
                FileOutputStream fos = new FileOutputStream(dbFile);
                // Copies in 1 KB chunks until read reports end of stream.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file because a later call would otherwise see it exists and
                // open a truncated database instead of copying again.
                dbFile.delete();
                return null;
            }
            // The second call finds the copied file and takes the open-and-cache branch, so the
            // recursion is one level deep.
            return openDatabase(context,context.getPackageName());
        }
    }


    // find the contact name by the phone number
    public static synchronized String getDisplayNameByPhone(Context context, String phoneNum) {
        // static synchronized, so concurrent lookups from any DBUtil run one at a time on the
        // class lock.
        final String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        String displayName = "";
        String spacedNumber = "";
        String dashedNumber = "";
        // Contacts may store the number grouped 3-4-4; for 11 or more characters the first 11 are
        // regrouped, e.g. 13812345678 gives "138 1234 5678" and "138-1234-5678". Shorter input
        // leaves both variants empty.
        if (phoneNum.length() >= 11) {
            spacedNumber = new StringBuffer(phoneNum.subSequence(0, 3)).append(" ").append(phoneNum.substring(3, 7)).append(
                    " ").append(phoneNum.substring(7, 11)).toString();
            dashedNumber = new StringBuffer(phoneNum.subSequence(0, 3)).append("-").append(phoneNum.substring(3, 7)).append(
                    "-").append(phoneNum.substring(7, 11)).toString();
        }
        // NUMBER in(?,?,?) matches the raw form or either grouped form exactly, with no partial
        // matching.
        String selection = new StringBuffer(ContactsContract.CommonDataKinds.Phone.NUMBER).append(" in(?,?,?)").toString();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{phoneNum, spacedNumber, dashedNumber}, null);
        if(cursor!=null){
            // Returns the first non-empty name; if there is no match or every match has an empty
            // name, the result is "" or the last name read.
            while (cursor.moveToNext()) {
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(displayName)) {
                    break;
                }
            }
            cursor.close();
        }

        return displayName;
    }

    public void closeOpenHelper(){
        // Closes only the hara.db3 helper; the cached attributionDatabase stays open.
        if(mySqliteOpenHelper!=null){
            mySqliteOpenHelper.close();
        }
    }

    public void isGetPhonePermission() {
        Cursor cursor = null;
        // Reads every contact and logs name and number; any failure, such as the query being
        // refused without contacts permission, is caught and printed, and nothing is returned to
        // the caller.
        try {
            // 查询联系人数据
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                // 获取联系人姓名
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取联系人手机号
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Log.d("MainActivity", displayName);
                Log.d("MainActivity", number);

            }
        } catch(Exception e) {
            e.printStackTrace();
        }finally{
            if (cursor != null){
                cursor.close();
            }
        }
    }

    public List<String> queryCityNumber(){
        List<String> cityList = new ArrayList<String>();
        // Inner join, so only t_city entries with a row in t_city_select appear; returns their
        // names, or null when nothing is selected. Unlike the other list queries it does not call
        // DialogUtil.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(

                "select city from t_city t,t_city_select s where t.id = s.id", new String[]{});
        while (cursor.moveToNext()) {
            cityList.add(cursor.getString(cursor.getColumnIndex("city")));
        }
        cursor.close();
        if (cityList.size() == 0) {
            cityList = null;
        }
        return cityList;
    }


    public List<String> queryCityQuyu(){
        List<String> cityList = new ArrayList<String>();
        // Same as queryCityNumber but reads the selection from t_city_quyu.
        Cursor cursor = openDatabase(context,context.getPackageName()).rawQuery(
                "select city from t_city t,t_city_quyu s where t.id = s.id", new String[]{});
        while (cursor.moveToNext()) {
            cityList.add(cursor.getString(cursor.getColumnIndex("city")));
        }
        cursor.close();
        if (cityList.size() == 0) {
            cityList = null;
        }
        return cityList;
    }

}
