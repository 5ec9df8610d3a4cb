/*
 * Builds and shows the app's modal dialogs: plain notices, a delete confirmation, entry forms that
 * save through DBUtil and then call the caller's refresh callback, the purchase and trial panel,
 * and a progress spinner. Most builders store their AlertDialog in the shared static dialog field,
 * so dismissDialog and the listeners inside the purchase panels act on whichever of these was
 * shown last. The two showToastDialog variants keep their dialog local, so it cannot be closed
 * that way. The purchase panel and the contact-copy panel call each other, and each dismisses
 * itself before opening the other. Contact ids, price and counters are read from Util's stored
 * preferences each time a dialog is built.
 */
package com.valdaria.harassmentinterception.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.valdaria.harassmentinterception.R;
import com.valdaria.harassmentinterception.activity.HeiActivity;
import com.valdaria.harassmentinterception.activity.MainActivity;
import com.valdaria.harassmentinterception.activity.QuyuActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtil {

    /**
     * Holds the latest dialog from showDeleteDialog, either showBuyInfo, showOpenWX or the two add
     * dialogs; each of them overwrites it, so only the newest can be reached by dismissDialog or
     * by listeners that read this field.
     */
    private static AlertDialog dialog;//展示提示、结果等弹窗
    /**
     * Overwritten by every showPressDialog call, so dismissProgressDialog closes only the most
     * recent spinner.
     */
    private static ProgressDialog progressDialog;//进度条弹窗

    //显示提示弹窗
    public static void showToastDialog(final Context context, String title, String msg){
        // The dialog is a local here, not the static field, so dismissDialog cannot close it; back
        // presses and outside touches are disabled below, which leaves the positive button as the
        // only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    //显示提示弹窗,自己定义响应事件
        public static void showToastDialog(final Context context, String title, String msg,DialogInterface.OnClickListener listener){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton("确定", listener);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    /**
     * The caller's yes listener is attached to the positive button, while cancel only dismisses;
     * back and outside touches are disabled, so the user must pick one of the two.
     */
    public static void showDeleteDialog(final Context context, String title, String msg,DialogInterface.OnClickListener yes){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", yes);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Shows the purchase and trial panel at the bottom of the screen. The activate button hands
     * the dialog and the typed card text to callback.ss, which leaves activation and dismissal to
     * the caller. The trial line compares the stored interception count with the free allowance:
     * with free 10 and 3 interceptions it shows 7 remaining; at 10 or more it says the trial is
     * used up, and the panel can no longer be cancelled by back or outside touch.
     */
    public static void showBuyInfo(final Context context, final MainActivity.ss callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy,null);
        builder.setView(view);
        Button buy = (Button) view.findViewById(R.id.dialog_buy_goumai);
        Button jihuo = (Button) view.findViewById(R.id.dialog_buy_jihuo);
        Button jieshao = (Button) view.findViewById(R.id.dialog_buy_jieshao);
        TextView kefu= (TextView) view.findViewById(R.id.dialog_buy_kefu);
        ImageView shaohou= (ImageView) view.findViewById(R.id.dialog_buy_shaohou);
        final EditText card= (EditText) view.findViewById(R.id.dialog_buy_et);
        final TextView cishu= (TextView) view.findViewById(R.id.dialog_buy);
        TextView qq= (TextView) view.findViewById(R.id.qq_tv);
        TextView wechat= (TextView) view.findViewById(R.id.wechat);
        ImageView wechatImage= (ImageView) view.findViewById(R.id.wechatImage);
        TextView price= (TextView) view.findViewById(R.id.price_tv);
        TextView lineOne= (TextView) view.findViewById(R.id.lineOne);
        TextView lineTwo= (TextView) view.findViewById(R.id.lineTwo);
        TextView lineThree= (TextView) view.findViewById(R.id.lineThree);
        TextView lineFour= (TextView) view.findViewById(R.id.lineFour);
        lineOne.setText(Html.fromHtml("<font color=\'black\'>专业拦截</font><font color=\'red\'>未知号码，随机号码</font><font color=\'black\'>等号码的骚扰</font>"));
        lineTwo.setText(Html.fromHtml("<font color=\'black\'>拦截后不影响手机正常使用通话</font>"));
        lineThree.setText(Html.fromHtml("<font color=\'blue\'>手机从此清净，远离恶意骚扰</font>"));
        lineFour.setText("一次购买，终身使用！");
        final Util util = new Util(context);
        qq.setText(util.getQQ());
        wechat.setText(util.getwechat());
        price.setText("软件价格："+util.getprice()+"元");
        // Reads the static field at click time, and by then that field holds the dialog created
        // further down.
        shaohou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.vendor.example/buy.htm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });
        jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.vendor.example/video.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });
        // Opens the customer-service chat screen built by MQIntentBuilder without closing this
        // panel.
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new MQIntentBuilder(context).build();
                context.startActivity(intent);
            }
        });
        // The dialog passed is whatever the static field holds at click time; the card text is
        // passed exactly as typed, with no trimming or check.
        jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.ss(dialog,card.getText().toString());
            }
        });
        // Shared by the wechat text and its icon: it closes this panel and opens showOpenWX with
        // the same callback, whose no button leads back here.
        View.OnClickListener openWechatListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showOpenWX(context, callback);
            }
        };
        wechat.setOnClickListener(openWechatListener);
        wechatImage.setOnClickListener(openWechatListener);
        // Must be assigned before show, because every listener above reads the static field rather
        // than a local.
        dialog = builder.create();
        int lanjie = new Util(context).getLanjie();
        if(lanjie>=util.getfree()){
            cishu.setText("您的试用次数已用尽。");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }else {
            cishu.setText("剩余拦截次数为："+(util.getfree()-lanjie)+"次");
        }
        // With the default free value of 0 and canclose false, the close icon is hidden; since 0
        // interceptions already reach a free allowance of 0, the panel is also non-cancelable, and
        // it only closes through the wechat link or the callback.
        if(util.getfree()<1&&!util.canClose()){
            shaohou.setVisibility(View.GONE);
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Copies the stored wechat id to the clipboard first, because the message below says it has
     * already been copied, then offers to open the external app. The no button swaps back to the
     * purchase panel.
     */
    public static void showOpenWX(final Context context, final MainActivity.ss callback){
        copy(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_openwx,null);
        builder.setView(view);
        Button yes = (Button) view.findViewById(R.id.dialog_yes);
        Button no = (Button) view.findViewById(R.id.dialog_no);
        ImageView shaohou= (ImageView) view.findViewById(R.id.dialog_buy_shaohou);
        TextView wechat= (TextView) view.findViewById(R.id.dialog_buy_et);
        final TextView cishu= (TextView) view.findViewById(R.id.dialog_buy);
        TextView lineOne= (TextView) view.findViewById(R.id.lineOne);
        TextView lineTwo= (TextView) view.findViewById(R.id.lineTwo);
        TextView lineThree= (TextView) view.findViewById(R.id.lineThree);
        TextView lineFour= (TextView) view.findViewById(R.id.lineFour);
        final Util util = new Util(context);
        wechat.setTextSize(22);
        wechat.setTextColor(0xffff0000);
        wechat.setText("微信号: "+util.getwechat()+" 已复制到剪贴板, 打开微信粘贴即可搜索\n马上打开微信添加好友?");

        shaohou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Targets the launcher activity of that external package directly. The cast below
                // requires context to be an Activity, or a ClassCastException is thrown; if the
                // package is absent, the start call throws ActivityNotFoundException.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showBuyInfo(context,callback);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Puts the current wechat id on the primary clipboard as plain text labelled copyText,
     * replacing what was there.
     */
    public static void copy(Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("copyText",new Util(context).getwechat()));
    }

    /**
     * Info-only variant without a callback: it shows the contact ids and the total number of
     * interceptions counted so far, and closes on its single button.
     */
    public static void showBuyInfo(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本信息");
        builder.setIcon(R.drawable.buy);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buyinfo,null);
        TextView cishu= (TextView) view.findViewById(R.id.dialog_buy);
        TextView qq= (TextView) view.findViewById(R.id.qq_tv);
        TextView wechat= (TextView) view.findViewById(R.id.wechat);
        Util util = new Util(context);
        qq.setText(util.getQQ());
        wechat.setText(util.getwechat());
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog =builder.create();
        cishu.setText("已为您拦截"+util.getLanjie()+"次骚扰！");
        dialog.show();
    }

    /**
     * Adds a number to the blacklist through DBUtil.addNo and then asks the caller to refresh its
     * list. An empty field just closes the dialog. Input shorter than five characters, or input
     * failing checkNumber, shows a toast and saves nothing.
     */
    public static void showAddHeiDialog(final Context context, final HeiActivity.RefreshCallback callback){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hei,null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_hei_et);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!editText.getText().toString().equals("")){
                    // The length test runs first so that short input gets the length message; the
                    // upper bound of 12 and the allowed characters are left to checkNumber.
                    if (editText.getText().toString().length() >= 5) {
                        if (checkNumber(editText.getText().toString())) {
                            new DBUtil(context).addNo(editText.getText().toString());
                            callback.refresh();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请输入5到12位的号码", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * matches() requires the whole string to fit: 5 to 12 characters, each a digit or #. So 12345
     * and 138#0 pass, 1234 is too short, 1234567890123 has 13 characters and fails, and 12a45
     * fails on the letter.
     */
    public static boolean checkNumber(String number) {
        Pattern p = Pattern.compile("[0-9#]{5,12}");
        Matcher m = p.matcher(number);
        return m.matches();

    }
    /**
     * Adds a place entry through DBUtil.addNoPlace with no format check: any non-empty text is
     * saved and triggers callback.refresh, while empty text only closes the dialog.
     */
    public static void showAddNoPlaceDialog(final Context context, final QuyuActivity.RefreshCallback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_noplace,null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_hei_et);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!editText.getText().toString().equals("")){
                        new DBUtil(context).addNoPlace(editText.getText().toString());
                        callback.refresh();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Creates a new ProgressDialog on each call and keeps only that one in the static field, so
     * each call should be paired with dismissProgressDialog before another is shown.
     */
    public static void showPressDialog(Context context,String msg){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * The null check covers the case where no stored dialog has been built yet in this process.
     */
    public static void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    public static void dismissProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
