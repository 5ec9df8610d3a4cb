/*
 * Stand-in for the Meiqia chat SDK's conversation screen: a plain page that says that no chat
 * service is here.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    public static final String TEXT = "在线客服（替身）：此处没有聊天服务，请通过 QQ 或微信联系。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(TEXT);
        setContentView(text);
    }
}
