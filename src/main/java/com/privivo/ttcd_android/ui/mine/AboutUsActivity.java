/*
 * Shows the app's about page: initView sets the layout, looks up the back controls and the contact
 * rows and styles the title bar. initData then builds the version label, and initListener attaches
 * this activity as the click handler for all five views. Clicks are routed through onClick. Back
 * closes the screen, the phone row places a call when CALL_PHONE is granted, the public-account
 * row copies a fixed name to the clipboard, and the website row opens a fixed address in an
 * external browser.
 */
package com.privivo.ttcd_android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.common.BaseApp;
import com.privivo.ttcd_android.core.UpdateAction;
import com.privivo.ttcd_android.core.UpdateActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

/**
 * 描述 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    //联系电话
    private TextView tel;
    //公众号
    private TextView weixin;
    //官方网站
    private TextView web_url;
    //app版本
    private TextView version;
    //模型
    private UpdateAction update;

    @Override
    protected void initView() {

        // The layout must be set before the lookups below, because findViewById searches the
        // content view; every view field later used by initData and initListener comes from here.
        setContentView(R.layout.activity_about_us);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        tel = (TextView) findViewById(R.id.tel_tv);
        weixin = (TextView) findViewById(R.id.num_tv);
        web_url = (TextView) findViewById(R.id.web_tv);
        version = (TextView) findViewById(R.id.app_version_tv);

        ScreenAdaptive();
    }


    /**
     * 布局适配
     */
    private void ScreenAdaptive() {
        // title_tv is looked up inside the included title bar rather than the whole window, so
        // only that bar's title text is set and resized.
        View title_bar = findViewById(R.id.title_i);
        TextView title = (TextView) title_bar.findViewById(R.id.title_tv);
        title.setText(getString(R.string.about_us));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
    }

    @Override
    protected void initData() {
        update = new UpdateActionImpl();
        String version_value = update.getLocalVersion();

        // For example, a local version of "1.2.0" gives "版本 v1.2.0", and when BaseApp reports a
        // debug build the label becomes "版本 v1.2.0 Beta版".
        String show_version = String.format("版本 v%s", version_value);

        /**
         * 判断当前版本是否是Beta版
         */
        boolean isDebug = BaseApp.getApkIsDebug();
        if (isDebug) {
            version.setText(String.format("%s Beta版", show_version));
        } else {
            version.setText(show_version);

        }
    }

    @Override
    protected void initListener() {

        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        tel.setOnClickListener(this);
        weixin.setOnClickListener(this);
        web_url.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.tel_tv:
                String telNumber = "4001234567";
                String url = String.format("tel:%s", telNumber);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                // Before API 23 the permission is granted at install time, so the runtime check
                // runs only from Android 6.0 up. When it is missing, the request dialog is shown
                // and nothing is dialed here, even after the user grants it; a call starts only if
                // the permission already holds at click time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 100);
                        // 未授权时不拨号，避免 SecurityException
                        break;
                    }
                }
                startActivity(intent);
                break;
            case R.id.num_tv:
                // This local string shadows the weixin TextView field inside this case, so the
                // copied text is this constant, not what the view displays.
                String weixin = "示例公众号";
                setClipboard(weixin);
                break;
            case R.id.web_tv:
                String web_url = "http://www.carloan.example";
                toWebClient(web_url);
                break;
            default:
                break;
        }
    }

    /**
     * 前往浏览器
     *
     * @param web_url
     */
    private void toWebClient(String web_url) {

        Uri uri = Uri.parse(web_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 复制功能
     *
     * @param content
     */
    public void setClipboard(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with the given text, then confirms the copy with a
        // short toast.
        cmb.setText(content);
        showToast("公众号已复制到剪切板", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the update helper once the screen is destroyed; it is only used
        // while initData builds the version label.
        update = null;
    }
}
