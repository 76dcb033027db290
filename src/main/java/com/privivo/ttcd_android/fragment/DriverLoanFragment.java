/*
 * Shows the driver loan page, where the extend-service button opens a DriverDialog. The dialog
 * reports type 0 to just close, and type 1 to close and call a fixed phone number. For type 1, if
 * the CALL_PHONE permission has not been granted, the permission is requested instead of calling.
 */
package com.privivo.ttcd_android.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.view.DriverDialog;

/**
 * 功能：司机贷页面的fragment
 */
public class DriverLoanFragment extends BaseFragment {
    private DriverDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_loan, container, false);
        // The dialog is built once per created view; its callback uses this field to dismiss it.
        dialog = new DriverDialog(getActivity(), new DriverDialog.ClickListener() {
            @Override
            public void onClick(int type) {
                // Type 0 only closes the dialog; any other value besides 1 does nothing.
                if (type == 0) {
                    dialog.dismiss();
                }
                if (type == 1) {
                    dialog.dismiss();
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it
                    // the permission is asked for and no call is placed; a later tap calls.
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "4000000000")));
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 100 identifies this permission request.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                        return;
                    }
                    startActivity(call);
                }
            }
        });
        TextView buy_extend_service = (TextView) view.findViewById(R.id.buy_extend_service_tv);
        // The dialog is only shown here; its two callback types decide what happens next.
        buy_extend_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {

    }
}
