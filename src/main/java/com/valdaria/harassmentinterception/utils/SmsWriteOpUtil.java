package com.valdaria.harassmentinterception.utils;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * Reads and sets the app-op that lets this app write the SMS store (OP_WRITE_SMS) for its own uid
 * and package.
 */
public class SmsWriteOpUtil {
    private static final int OP_WRITE_SMS = 15;

    public static boolean isWriteEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOp(OP_WRITE_SMS, context.getApplicationInfo().uid, context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static void setWriteEnabled(Context context, boolean enabled) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(OP_WRITE_SMS, context.getApplicationInfo().uid, context.getPackageName(),
                enabled ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }
}
