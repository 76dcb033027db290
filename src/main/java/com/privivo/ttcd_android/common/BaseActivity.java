/*
 * Base for the app's screens. onCreate registers the activity with AppManager and then runs
 * initView, initData and initListener in that order, so views exist before data fills them and
 * listeners are set last. onDestroy unregisters it by class name. It also gives shared helpers for
 * a reused loading dialog, toasts, the "tiantian" preferences file holding login data, the
 * standard title bar and pull-to-refresh labels. The login check reads the saved apikey and opens
 * the login page when it is empty.
 */
package com.privivo.ttcd_android.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.view.IndicatorDialog;

/**
 * Activity基类：先initView，再initData，最后initListener
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showDialog and reused after that, so dismissDialog before any show does
     * nothing.
     */
    protected IndicatorDialog dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Removes by class name, not by instance.
        AppManager.getAppManager().removeActivity(getClass().getName());
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**加载框*/
    public void showDialog(String text, boolean cancelable) {
        if (dia == null) {
            dia = new IndicatorDialog(this);
        }
        // A null text keeps the dialog's previous text.
        if (text != null) {
            dia.setText(text);
        }
        // cancelable sets only whether a touch outside the dialog closes it.
        dia.setCanceledOnTouchOutside(cancelable);
        dia.show();
    }

    public void dismissDialog() {
        if (dia != null) {
            dia.dismiss();
        }
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("tiantian", MODE_PRIVATE);
    }

    /**保存登录信息*/
    public void saveUserInfo(String phone, String user_name, String apikey) {
        // commit writes synchronously; checkUserIsLogin later reads the apikey key saved here.
        getSharedPreferences().edit().putString("phone", phone).putString("user_name", user_name)
                .putString("apikey", apikey).commit();
    }

    /**结束本页，onDestroy时移出AppManager*/
    public void finishActivity() {
        // Both title-bar back views call this, so overriding it changes what back does on that
        // screen.
        finish();
    }

    /**标题栏：标题与返回*/
    public void initTitle(String title) {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(title);
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title_tv);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
        // A single listener serves both the back button and its surrounding area, so either one
        // closes the screen.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        };
        findViewById(R.id.back_ib).setOnClickListener(back);
        findViewById(R.id.back_rl).setOnClickListener(back);
    }

    public void resetTitle(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
    }

    /**未登录时打开登录页*/
    public boolean checkUserIsLogin() {
        return checkUserIsLogin(this);
    }

    /**
     * Static so that code holding only a Context can run the same check. It reads the same
     * preferences file and key that saveUserInfo writes.
     */
    static boolean checkUserIsLogin(android.content.Context context) {
        String apikey = context.getSharedPreferences("tiantian", MODE_PRIVATE).getString("apikey", null);
        if (!TextUtils.isEmpty(apikey)) {
            return true;
        }
        // Returns false after opening the login page, so callers stop their action.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /**下拉、上拉的提示文字*/
    public void initIndicator(PullToRefreshBase<?> view) {
        // The arguments true, false pick the pull-down header labels; the later false, true call
        // picks the pull-up footer labels.
        ILoadingLayout proxy = view.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setReleaseLabel("放开以刷新");
        proxy.setRefreshingLabel("正在玩命地加载....");
        proxy = view.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉加载更多");
        proxy.setReleaseLabel("放开以加载");
        proxy.setRefreshingLabel("正在玩命地加载....");
    }
}
