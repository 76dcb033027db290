/*
 * Presents twelve care-service tiles that the user toggles on and off, plus a next button that
 * starts a phone call. onCreateView finds the tiles and registers this fragment as their click
 * listener. onViewCreated then builds the selection array and the matching marker views, so both
 * arrays exist before any tap. onClick maps each tile id to an index from 0 to 11,
 * setSelectedStatus flips that index and shows or hides its marker, and checkSelected then enables
 * the next button only while at least one tile is selected.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

public class CareFragment extends BaseFragment implements View.OnClickListener {

    private TextView next;

    private TextView see_more;

    private TextView care_title;

    private TextView care_selected;

    /**
     * Tiles the user taps; onClick maps each one to the index of its flag in selected and its
     * marker in views.
     */
    private RelativeLayout small_care, big_care, defog_in,
            air_filter, air_clean, engine_care, air_disinfect,
            door_clean, rain_wiper, safe_check, trim_care,
            tyre_care;

    /**
     * Selection flags in the same order as views and the onClick switch, from index 0 for
     * small_care to 11 for tyre_care. They are boxed Booleans, but every entry starts as false, so
     * the unboxing in checkSelected never meets null.
     */
    private Boolean[] selected;

    /**
     * Markers shown for selected tiles; each index must match its case in onClick, or a tap would
     * toggle another tile's marker.
     */
    private View[] views;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_size_care, container, false);
        initView(view);
        initListener();

        return view;
    }

    private void initListener() {

        next.setOnClickListener(this);
        small_care.setOnClickListener(this);
        big_care.setOnClickListener(this);
        defog_in.setOnClickListener(this);
        air_filter.setOnClickListener(this);
        air_clean.setOnClickListener(this);
        engine_care.setOnClickListener(this);
        air_disinfect.setOnClickListener(this);
        door_clean.setOnClickListener(this);
        rain_wiper.setOnClickListener(this);
        safe_check.setOnClickListener(this);
        trim_care.setOnClickListener(this);
        tyre_care.setOnClickListener(this);
    }

    private void initView(View view) {

        next = (TextView) view.findViewById(R.id.next_step_tv);
        small_care = (RelativeLayout) view.findViewById(R.id.small_care_rl);
        big_care = (RelativeLayout) view.findViewById(R.id.big_care_rl);
        defog_in = (RelativeLayout) view.findViewById(R.id.defog_in_rl);
        air_filter = (RelativeLayout) view.findViewById(R.id.air_filter_rl);
        air_clean = (RelativeLayout) view.findViewById(R.id.air_clean_rl);
        engine_care = (RelativeLayout) view.findViewById(R.id.engine_care_rl);
        air_disinfect = (RelativeLayout) view.findViewById(R.id.air_disinfect_rl);
        door_clean = (RelativeLayout) view.findViewById(R.id.door_clean_rl);
        rain_wiper = (RelativeLayout) view.findViewById(R.id.rain_wiper_rl);
        safe_check = (RelativeLayout) view.findViewById(R.id.safe_check_rl);
        trim_care = (RelativeLayout) view.findViewById(R.id.trim_care_rl);
        tyre_care = (RelativeLayout) view.findViewById(R.id.tyre_care_rl);
        // Runs after every tile is found; it only sizes the title and may hide it.
        ScreenAdaptive(view);
    }

    private void ScreenAdaptive(View view) {

        Bundle args = getArguments();

        TextView title = (TextView) view.findViewById(R.id.title_tv);

        // The title's text size and height are adjusted through AdaptiveEngine before the
        // visibility check.
        AdaptiveEngine.textSizeAdaptive(52, title);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, title);

        if (args != null) {

            // An argument "show" equal to 1 hides the title; a missing bundle, or a missing key
            // that defaults to 0, keeps it visible.
            int show = args.getInt("show", 0);
            if (show == 1) {

                title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // All twelve entries start unselected, and they are rebuilt each time the view is created,
        // so selections do not carry over to a new view.
        selected = new Boolean[]{false, false, false, false, false, false,
                false, false, false, false, false, false};

        views = new View[12];
        views[0] = view.findViewById(R.id.small_care_v);
        views[1] = view.findViewById(R.id.big_care_v);
        views[2] = view.findViewById(R.id.defog_in_v);
        views[3] = view.findViewById(R.id.air_filter_v);
        views[4] = view.findViewById(R.id.air_clean_v);
        views[5] = view.findViewById(R.id.engine_care_v);
        views[6] = view.findViewById(R.id.air_disinfect_v);
        views[7] = view.findViewById(R.id.door_clean_v);
        views[8] = view.findViewById(R.id.rain_wiper_v);
        views[9] = view.findViewById(R.id.safe_check_v);
        views[10] = view.findViewById(R.id.trim_care_v);
        views[11] = view.findViewById(R.id.tyre_care_v);

        // Applies the same margins to all twelve markers through AdaptiveEngine.
        AdaptiveEngine.marginAdaptive(0, 0, 30, 0, views);
    }

    /**
     * 设置选中状态
     */
    private void setSelectedStatus(int position) {

        // Example: tapping the tile at index 3 twice sets selected[3] to true and then back to
        // false, showing and then hiding views[3]; GONE also removes the marker from the layout.
        selected[position] = !selected[position];
        views[position].setVisibility(selected[position] ? View.VISIBLE : View.GONE);
        checkSelected();
    }

    private void checkSelected() {

        int count = 0;

        for (Boolean s : selected) {
            if (s)
                count++;
        }

        // Any selected tile enables the next button, and it is disabled again only when the count
        // drops back to 0.
        if (count > 0)
            next.setEnabled(true);
        else
            next.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.small_care_rl:
                setSelectedStatus(0);
                break;
            case R.id.big_care_rl:
                setSelectedStatus(1);
                break;
            case R.id.defog_in_rl:
                setSelectedStatus(2);
                break;
            case R.id.air_filter_rl:
                setSelectedStatus(3);
                break;
            case R.id.air_clean_rl:
                setSelectedStatus(4);
                break;
            case R.id.engine_care_rl:
                setSelectedStatus(5);
                break;
            case R.id.air_disinfect_rl:
                setSelectedStatus(6);
                break;
            case R.id.door_clean_rl:
                setSelectedStatus(7);
                break;
            case R.id.rain_wiper_rl:
                setSelectedStatus(8);
                break;
            case R.id.safe_check_rl:
                setSelectedStatus(9);
                break;
            case R.id.trim_care_rl:
                setSelectedStatus(10);
                break;
            case R.id.tyre_care_rl:
                setSelectedStatus(11);
                break;
            case R.id.next_step_tv:

                // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it, the
                // permission is asked for and no call is placed; a later tap calls.
                Intent call = new Intent(Intent.ACTION_CALL,
                        Uri.parse(String.format("tel:%s", "4000000000")));
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100 identifies this permission request when its result comes
                    // back.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                    break;
                }
                startActivity(call);
                break;
        }
    }


    @Override
    protected void lazyLoad() {

    }
}
