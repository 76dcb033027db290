/*
 * Staging entry fragment: it shows an apply link, and a tap opens StagingActivity only when
 * checkUserIsLogin returns true.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.ui.index.StagingActivity;

public class IndexStagFragment extends BaseFragment {

    private TextView apply;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_stag, container, false);
        apply = (TextView) view.findViewById(R.id.stag_apply_tv);
        // The listener is set inside onCreateView, on the view that was just inflated, so it is in
        // place before the view is shown.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUserIsLogin()){
                    // Starts the activity from the fragment's activity rather than the application
                    // context.
                    Intent intent = new Intent(getActivity(), StagingActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
    }
}
