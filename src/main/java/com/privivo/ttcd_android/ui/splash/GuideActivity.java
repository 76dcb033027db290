/*
 * Runs a two-page onboarding pager and leaves for MainActivity either when the user drags past the
 * last page or when the third guide fragment reports a click through GoToMainListener. initData
 * builds the fragment list, the adapter and one indicator dot per page. initListener has to run
 * after it, because the page listener reads datas and indicator_views. The scroll-state callback
 * stores current_state, which onPageScrolled reads to tell a drag at the end from a settled page,
 * and both exit routes end in GoToMainActivity.
 */
package com.privivo.ttcd_android.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.GuideAdapter;
import com.privivo.ttcd_android.fragment.GuideFirstFragment;
import com.privivo.ttcd_android.fragment.GuideThirdFragment;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements GuideThirdFragment.GoToMainListener {
    private ViewPager pager;
    private LinearLayout indicator_group;
    private ImageView[] indicator_views = null;
    /**
     * Last ViewPager scroll state, written by onPageScrollStateChanged and read in onPageScrolled;
     * 1 means a finger is dragging.
     */
    private int current_state;
    private List<Fragment> datas;
    private GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.pager_vp);
        indicator_group = (LinearLayout) findViewById(R.id.indicator_ll);
        initData();
        initListener();
    }

    private void initData() {
        datas = new ArrayList<>();
        datas.add(new GuideFirstFragment());
        datas.add(new GuideThirdFragment());
        // The dot count follows the page list, so adding a fragment above also adds a dot.
        int guide_count = datas.size();

        adapter = new GuideAdapter(getSupportFragmentManager(), datas);
        pager.setAdapter(adapter);
        //绑定指示器
        indicator_views = new ImageView[guide_count];
        for (int i = 0; i < guide_count; i++) {
            ImageView image_view = new ImageView(getApplicationContext());
            // Dot size and padding are dp converted to pixels with rounding, so
            // AdaptiveEngine.InitEngine must already have run; at density 3 the dot is 30px with
            // 15px padding.
            int imageSize = (int)(AdaptiveEngine.ScreenDensity * 10 + 0.5f);
            int imagePadding = (int)(AdaptiveEngine.ScreenDensity * 5 + 0.5f);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(imageSize, imageSize);
            if (i != 0) {
                // The gap between dots is a raw 30 pixels, not scaled by density; the first dot
                // gets none so the row has no leading gap.
                params.leftMargin = 30;
            }
            image_view.setLayoutParams(params);
            image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image_view.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            indicator_views[i] = image_view;
            // Page 0 starts selected, matching the pager's initial page, so its dot gets the
            // highlighted shape.
            if (i == 0) {
                indicator_views[i].setBackgroundResource(R.drawable.shape_circle_guide);
            } else {
                indicator_views[i].setBackgroundResource(R.drawable.shape_circle_white);
            }
            indicator_group.addView(indicator_views[i]);
        }
    }

    private void initListener() {

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("onPageScrolled", "position-->" + position);
                //在最后一页继续拖动时进入主页，只进一次
                if (position == (datas.size() - 1) && positionOffsetPixels == 0 && current_state == 1 && !isFinishing()) {
                    GoToMainActivity();
                }
            }

            @Override
            public void onPageSelected(int position) {
                //页面选中
                if (indicator_views != null){
                    // The modulo keeps the index inside the dot array; with two dots, position 1
                    // maps to dot 1.
                    int i = position % indicator_views.length;
                    indicator_views[i].setBackgroundResource(R.drawable.shape_circle_guide);
                    for (int num = 0 ; num < indicator_views.length ; num ++) {
                        if (i != num) {
                            indicator_views[num].setBackgroundResource(R.drawable.shape_circle_white);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
                current_state = state;
            }
        });
    }

    /**
     * Starts MainActivity with a fade and then finishes this activity, so Back does not return to
     * the guide.
     */
    private void GoToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        pager = null;
        adapter = null;
        datas.clear();
        datas = null;
        super.onDestroy();
    }

    @Override
    public void goToMainClick() {
        GoToMainActivity();
    }
}
