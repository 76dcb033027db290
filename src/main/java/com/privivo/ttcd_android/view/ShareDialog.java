/*
 * A dialog with four share buttons. onClick maps each button id to a SHARE_MEDIA value for the
 * listener and then dismisses the dialog.
 */
package com.privivo.ttcd_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.privivo.ttcd_android.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Lists the share platforms. A tap reports the platform and closes the dialog.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener listener;

    public ShareDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android requires window features to be
        // requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_weixin_tv).setOnClickListener(this);
        findViewById(R.id.share_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_sina_tv).setOnClickListener(this);
        findViewById(R.id.share_qq_tv).setOnClickListener(this);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // setListener must be called before the dialog is shown, because any of these taps calls
        // it.
        switch (v.getId()) {
            case R.id.share_weixin_tv:
                listener.onItemClick(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_circle_tv:
                listener.onItemClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_sina_tv:
                listener.onItemClick(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq_tv:
                listener.onItemClick(SHARE_MEDIA.QQ);
                break;
        }
        // Runs after any click, including an id that matches no case, so each tap closes the
        // dialog.
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(SHARE_MEDIA platform);
    }
}
