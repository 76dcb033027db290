/*
 * Shows a car valuation carried in the launching intent's "result" extra, plus a button that dials
 * a support line. The price gets a larger font on its digits. A run inside the layout's message
 * template is coloured; both effects come from small SpannableString helpers. On Android 6.0 and
 * later the dial button asks for the phone-call permission before it places the call.
 */
package com.privivo.ttcd_android.ui.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.entity.CarPriceEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

//汽车评估结果Activity
public class CarResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView car_price, contact_us,result_msg;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_result);
        car_price = (TextView) findViewById(R.id.car_price_tv);
        result_msg = (TextView)findViewById(R.id.result_msg_tv);
        contact_us = (TextView) findViewById(R.id.contact_us_tv);
    }

    /**
     * Sets an absolute size of size sp, turned into pixels by AdaptiveEngine.sp2px, on characters
     * from start up to end, with end excluded. The rest of the string keeps the view's own size.
     */
    private SpannableString changeFontSpan(String str, int size, int start, int end) {
        SpannableString spanString = new SpannableString(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AdaptiveEngine.sp2px(size));
        spanString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /**
     * Colours characters from start up to end, with end excluded, using the app_color resource.
     */
    private SpannableString changeForeColorSpan(String str,int start,int end){
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getApplicationContext().getResources().getColor(R.color.app_color));
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    @Override
    protected void initData() {
        initTitle(this.getApplicationContext().getString(R.string.evaluate_result));
        CarPriceEntity result = (CarPriceEntity) getIntent().getSerializableExtra("result");
        // Without a result extra, both views keep the text from the layout.
        if (result != null) {
            // For an eval price of "12.5" the text is "12.5万", length 5, so the span covers
            // offsets 0 to 4 and enlarges only the digits, leaving the trailing unit character at
            // normal size.
            String text = result.getEval_price() + "万";
            car_price.setText(changeFontSpan(text, 30, 0, text.length() - 1));
            // The layout text of result_msg serves as the format template and is filled with the
            // price parsed as a Double. The coloured run then starts at offset 18 and stops just
            // before the first unit character.
            String msg = String.format(result_msg.getText().toString(),Double.valueOf(result.getEval_price()));
            int index = msg.indexOf("万");
            result_msg.setText(changeForeColorSpan(msg,18,index));
        }
    }

    @Override
    protected void initListener() {
        contact_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_us_tv:
                // The intent is built first, but it starts only when the device is below Android
                // 6.0 or the permission is already held.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "4001234567")));
                //判断手机版本, 大于6.0需要获取授权
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //验证是否获取到权限, 如果没有则申请
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //请求权限码, 用于回调
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                        // On this tap the permission request with code 100 is sent and no call is
                        // placed. A later tap, once permission is granted, reaches startActivity.
                        break;
                    }
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
