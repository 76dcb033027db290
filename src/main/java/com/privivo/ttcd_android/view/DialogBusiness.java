/*
 * Shows a notice dialog that cannot be closed by touching outside it. Its single button passes the
 * tap to a ClickListener; the dialog does not dismiss itself, so the callback decides whether to
 * close it. resetDialog replaces the root layout's background with another drawable resource.
 */
package com.privivo.ttcd_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

public class DialogBusiness extends Dialog {
    private RelativeLayout dialog;
    private TextView know;
    private ClickListener listener;

    public interface ClickListener {
        void onClick();
    }

    public DialogBusiness(Context context, ClickListener listener) {
        // The view and click handler are set up first and the listener afterwards; taps can only
        // arrive once construction is done.
        this(context, R.style.IndicatorDialogStyle);
        this.listener = listener;
    }

    protected DialogBusiness(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_appointment_business);
        dialog = (RelativeLayout) findViewById(R.id.dialog_rl);
        know = (TextView) findViewById(R.id.know_tv);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void resetDialog(int resid) {
        dialog.setBackgroundResource(resid);
    }
}
