/*
 * Stand-in for the Meiqia chat SDK, a service that can't be had here: init reaches no chat
 * server and reports that as a failure.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    public static void init(Context context, String appKey, OnInitCallback callback) {
        callback.onFailure(-1, "no chat service here");
    }
}
