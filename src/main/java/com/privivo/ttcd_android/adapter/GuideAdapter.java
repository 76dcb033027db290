/*
 * Serves the guide pages of a pager from a fragment list, in list order, with the page count equal
 * to the list size.
 */
package com.privivo.ttcd_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页
 */
public class GuideAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in; getItem indexes it directly, so positions must lie in 0..size-1.
     */
    private List<Fragment> datas;

    public GuideAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
