/* Stand-in for okhttp-utils' StringCallback (see OkHttpUtils): the two calls this app overrides. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
