/*
 * Shows the account screen as a two-page ViewPager, credit account at index 0 and car account at
 * index 1, under a tab header whose look follows the selected page. initView binds the views and
 * scales the title bar. initListener sends the two tabs and the back button to onClick, and
 * initData builds the fragment list, gives it to AccountAdapter and installs the page listener;
 * both use views that only initView assigns. Tapping a tab moves the pager, and the page-change
 * callback then restyles both tabs, so taps and swipes share one restyling path. Resume and pause
 * are also reported to the Umeng analytics agent.
 */
package com.privivo.ttcd_android.ui.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.fragment.CarAccountFragment;
import com.privivo.ttcd_android.fragment.CreditAccountFragment;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的账户
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rl;//返回
    private RelativeLayout credit_account;//信贷账户
    private RelativeLayout car_account;//车贷账户
    private ViewPager pager;//内容
    private TextView title_account;//头部
    private TextView credit_title;//信贷账户
    private TextView car_title;//车贷账户
    private TextView credit_circle;//信贷小圆
    private TextView car_circle;//车贷小圆
    private FragmentPagerAdapter adapter;
    /**
     * Fragment list shared with AccountAdapter; its insertion order fixes the page indices (0
     * credit, 1 car) that onPageSelected and onClick depend on.
     */
    private ArrayList<Fragment> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        credit_account = (RelativeLayout) findViewById(R.id.credit_rl);
        car_account = (RelativeLayout) findViewById(R.id.car_rl);
        pager = (ViewPager) findViewById(R.id.viewpager_vp);
        title_account = (TextView) findViewById(R.id.title_tv);
        credit_title = (TextView) findViewById(R.id.credit_tv);
        car_title = (TextView) findViewById(R.id.car_tv);
        credit_circle = (TextView) findViewById(R.id.credit_circle_tv);
        car_circle = (TextView) findViewById(R.id.car_circle_tv);

        // Must run after the lookups above because it reads title_account.
        ScreenAdaptive();
    }

    private void ScreenAdaptive() {
        // Sets the header bar height and the title text size from AdaptiveEngine's title
        // constants.
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, this.findViewById(R.id.head_title_rl));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title_account);
    }

    @Override
    protected void initListener() {
        // All three click targets go to this activity's onClick, which tells them apart by view
        // id.
        credit_account.setOnClickListener(this);
        car_account.setOnClickListener(this);
        back_rl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title_account.setText(getString(R.string.my_account));
        datas = new ArrayList<>();
        datas.add(new CreditAccountFragment());
        datas.add(new CarAccountFragment());
        // The adapter stores this same list object rather than a copy, so getItem reads pages
        // straight from datas.
        adapter = new AccountAdapter(getSupportFragmentManager(), datas);
        pager.setAdapter(adapter);
        // Only onPageSelected does work; it runs for swipes and for the setCurrentItem calls in
        // onClick alike. Nothing in this listener styles the tabs before the first page change.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Drawable drawable1 = null;
                Drawable drawable2 = null;
                // The blue credit icon is prepared up front, but only position 0 uses it; position
                // 1 replaces drawable1 with the gray icon.
                drawable1 = getResources().getDrawable(R.mipmap.credit_account_icon_blue);
                assert drawable1 != null;
                // setCompoundDrawables draws with the bounds already on the drawable, so every
                // icon here gets bounds equal to its minimum size before use.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                // Page 0: the credit tab gets the account_txt_bg color, the blue icon and circle
                // shape one, while the car tab gets gray_black, the gray icon and circle shape
                // two.
                if (position == 0) {
                    credit_title.setTextColor(getResources().getColor(R.color.account_txt_bg));
                    credit_title.setCompoundDrawables(null, drawable1, null, null);
                    car_title.setTextColor(getResources().getColor(R.color.gray_black));
                    drawable2 = getResources().getDrawable(R.mipmap.car_account_icon_gray);
                    drawable2.setBounds(0, 0, drawable2 != null ? drawable2.getMinimumWidth() : 0, drawable2.getMinimumHeight());
                    car_title.setCompoundDrawables(null, drawable2, null, null);
                    credit_circle.setBackgroundResource(R.drawable.shape_small_circle_one);
                    car_circle.setBackgroundResource(R.drawable.shape_small_circle_two);
                } else if (position == 1) {
                    // Page 1 mirrors page 0 with the two tabs swapped. Any other position leaves
                    // the tabs unchanged, which only matters if more fragments are added to datas.
                    credit_title.setTextColor(getResources().getColor(R.color.gray_black));
                    drawable1 = getResources().getDrawable(R.mipmap.credit_account_icon_gray);
                    drawable1.setBounds(0, 0, drawable1 != null ? drawable1.getMinimumWidth() : 0, drawable1.getMinimumHeight());
                    credit_title.setCompoundDrawables(null, drawable1, null, null);
                    car_title.setTextColor(getResources().getColor(R.color.account_txt_bg));
                    drawable2 = getResources().getDrawable(R.mipmap.car_account_icon_blue);
                    drawable2.setBounds(0, 0, drawable2 != null ? drawable2.getMinimumWidth() : 0, drawable2.getMinimumHeight());
                    car_title.setCompoundDrawables(null, drawable2, null, null);
                    credit_circle.setBackgroundResource(R.drawable.shape_small_circle_two);
                    car_circle.setBackgroundResource(R.drawable.shape_small_circle_one);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Indices 0 and 1 must match the order set in initData. The try/catch prints any exception
        // from paging or finishing instead of letting it propagate.
        try {
            switch (v.getId()) {
                case R.id.credit_rl:
                    pager.setCurrentItem(0);
                    break;
                case R.id.car_rl:
                    pager.setCurrentItem(1);
                    break;
                case R.id.back_rl:
                    finishActivity();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears only the activity's own reference to the fragment list; AccountAdapter still
        // holds its field pointing to the same list.
        datas = null;
    }

    /**
     * Pages come straight from the list passed in, and getCount is its size, so the page count
     * follows whatever is in that list.
     */
    class AccountAdapter extends FragmentPagerAdapter {
        private List<Fragment> datas;

        public AccountAdapter(FragmentManager fm, List<Fragment> datas) {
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


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to MobclickAgent; onPause below makes the matching pause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
