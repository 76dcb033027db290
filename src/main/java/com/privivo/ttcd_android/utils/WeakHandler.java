/*
 * Handler wrapper that reaches its callback only through a weak reference, so messages that arrive
 * after the callback has been collected are dropped.
 */
package com.privivo.ttcd_android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调的Handler，避免Activity泄漏
 */
public class WeakHandler {
    private final ExecHandler mExec;

    /**
     * The callback must be held strongly elsewhere, for example by an Activity that implements it,
     * or it can be collected and silently stop receiving messages. The inner Handler binds to the
     * Looper of the calling thread.
     */
    public WeakHandler(Handler.Callback callback) {
        mExec = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    /**
     * A null token removes every pending message and callback.
     */
    public void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
