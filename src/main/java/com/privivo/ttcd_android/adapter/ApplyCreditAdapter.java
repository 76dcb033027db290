/*
 * Serves the pages of a pager from a fragment list the caller supplies, in list order, with the
 * page count equal to the list size.
 */
package com.privivo.ttcd_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 申请信用账户的三个页面
 */
public class ApplyCreditAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in, so getItem indexes the caller's list directly and a position outside
     * 0..size-1 throws.
     */
    private ArrayList<Fragment> datas;

    public ApplyCreditAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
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
