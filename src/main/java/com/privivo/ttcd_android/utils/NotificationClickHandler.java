/*
 * Handles taps on push notifications that carry a custom action. It reads the raw message JSON and
 * chooses which activity to open from extra.type. Each start adds FLAG_ACTIVITY_NEW_TASK, which
 * Android needs when the Context given is not an Activity.
 */
package com.privivo.ttcd_android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privivo.ttcd_android.ui.index.CarReviewActivity;
import com.privivo.ttcd_android.ui.index.UmengNotifyActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        JSONObject mJsonObject = msg.getRaw();
        Log.e("body", mJsonObject.toString());
        // "1" opens UmengNotifyActivity with body.custom as "stag", only when custom is non-empty.
        // "2", "3" and "4" open CarReviewActivity with that number as int "status". Any other type
        // does nothing, and so does a message without extra.
        JSONObject extra = mJsonObject.optJSONObject("extra");
        String type = extra == null ? "" : extra.optString("type");
        if (type.equals("1")){
            // A type "1" message must carry a "body" object; optJSONObject returns null without
            // one.
            String custom = mJsonObject.optJSONObject("body").optString("custom");
            if (!TextUtils.isEmpty(custom)) {
                Intent intent = new Intent(context, UmengNotifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("stag", custom);
                context.startActivity(intent);
            }
        }
        // These are separate ifs, but a type string can equal only one value, so at most one
        // branch runs.
        if (type.equals("2")){
            nextActivity(context, CarReviewActivity.class, 2);
        }
        if (type.equals("3")){
            nextActivity(context, CarReviewActivity.class, 3);
        }
        if (type.equals("4")){
            nextActivity(context, CarReviewActivity.class, 4);
        }

    }

    /**
     * Opens cls as a new task and passes status as an int extra.
     */
    private void nextActivity(Context context, Class cls, int status) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("status", status);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
