/*
 * Shows a web page in a WebView and lets a logged-in user send a request through actionAskYanBao.
 * initView binds the WebView and the appoint button, and initData uses those bindings to build the
 * API helper, the result dialog and the progress dialog before it starts the page load. While the
 * first page loads, the WebViewClient shows the progress dialog and disables the WebView; when
 * that load ends it dismisses the dialog, nulls it and reveals the appoint button. A tap on that
 * button runs the login check, sends the stored apikey and, on the expected return code, opens the
 * result dialog.
 */
package com.privivo.ttcd_android.ui.index;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.YanBaoAction;
import com.privivo.ttcd_android.core.YanBaoActionImpl;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.DialogBusiness;

import org.json.JSONObject;

public class CarExtendServiceActivity extends BaseActivity {

    private WebView web_wv;
    private TextView appoint;
    /**
     * The base address comes from the server.url system property, or the built-in default when it
     * is unset, and the admin page path is appended once when the activity is constructed.
     */
    private String url = System.getProperty("server.url", "http://www.carloan.example") + "/admin/car_sense";
    /**
     * Nulled once the first page finishes; both WebViewClient callbacks treat null as the sign
     * that the initial load is over.
     */
    private ProgressDialog progress;
    private DialogBusiness dialog;

    private YanBaoAction action;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_extend_service);
        web_wv = (WebView) findViewById(R.id.web_wv);
        appoint = (TextView) findViewById(R.id.appoint_tv);
    }

    @Override
    protected void initData() {
        initTitle("二手车延保");
        action = new YanBaoActionImpl();
        // The dialog's only click action dismisses it; it is built here but shown only after a
        // successful request from the appoint button.
        dialog = new DialogBusiness(this,
                new DialogBusiness.ClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
        dialog.resetDialog(R.mipmap.ask_yanbao_bg);
        progress = new ProgressDialog(this);

        web_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first load shows progress; onPageFinished drops it after that load.
                if (progress == null) return;
                progress.setMessage(getString(R.string.pro_info));
                progress.show();
                // Taps on the page stay blocked until onPageFinished enables the WebView again.
                web_wv.setEnabled(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The body runs at most once, because it clears progress. Later page loads, such
                // as links followed inside the page, leave the button and the WebView state
                // unchanged.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                    progress = null;
                    appoint.setVisibility(View.VISIBLE);
                    web_wv.setEnabled(true);
                }
            }
        });
        // JavaScript is on so the page's scripts run; the other settings allow zooming and fit a
        // wide page to the screen width.
        web_wv.getSettings().setJavaScriptEnabled(true);
        web_wv.getSettings().setSupportZoom(true);
        web_wv.getSettings().setUseWideViewPort(true);
        web_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_wv.getSettings().setLoadWithOverviewMode(true);
        web_wv.loadUrl(url);
    }

    @Override
    protected void initListener() {
        appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证用户是否已经登录
                if (checkUserIsLogin()) {
                    // A wait dialog covers the request, and both callbacks dismiss it before doing
                    // anything else.
                    showDialog(null, false);
                    // The key is null when none was saved, and it is passed on as is.
                    String apikey = getSharedPreferences().getString("apikey", null);
                    action.actionAskYanBao(apikey, new HttpEngine.ResultCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            dismissDialog();
                            // Only a returnCode of "10000" opens the result dialog. Any other code
                            // shows returnMsg, or null when the response lacks it.
                            if (result.optString("returnCode").equals("10000")) {
                                dialog.show();
                            } else {
                                showToast(result.optString("returnMsg", null));
                            }
                        }

                        @Override
                        public void onError(int error_code, String msg) {
                            dismissDialog();
                            showToast(msg);
                        }
                    });
                }
            }
        });
    }
}
