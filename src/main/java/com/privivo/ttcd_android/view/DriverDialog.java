/*
 * Shows a two-button dialog that cannot be closed by touching outside it. It reports the user's
 * choice to a ClickListener as 0 for cancel and 1 for confirm. Neither button dismisses the
 * dialog, so the callback must close it when needed. resetDialog replaces the root layout's
 * background with another drawable resource.
 */
package com.privivo.ttcd_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

public class DriverDialog extends Dialog {
    private ClickListener listener;
    private RelativeLayout dialog;
    private TextView cancel;
    private TextView confirm;

    public interface ClickListener {
        void onClick(int choice);
    }

    public DriverDialog(Context context, ClickListener listener) {
        this(context, R.style.IndicatorDialogStyle);
        this.listener = listener;
    }

    /**
     * Builds the layout and both click handlers; the listener field is assigned by the public
     * constructor only after this returns.
     */
    protected DriverDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_driver);
        dialog = (RelativeLayout) findViewById(R.id.dialog_rl);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        confirm = (TextView) findViewById(R.id.confirm_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
            }
        });
    }

    public void resetDialog(int resid) {
        dialog.setBackgroundResource(resid);
    }

}
