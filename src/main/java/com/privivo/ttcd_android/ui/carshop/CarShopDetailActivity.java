/*
 * Shows one car's details, fetched by the car_id extra, and lets a logged-in user favourite the
 * car or call a service number. initData disables the favourite and contact controls, then starts
 * two requests: loadDetail fills the text views and carousel through setDetailInfo and re-enables
 * the controls, while loadIsCheck marks the car as favourited when a saved apikey exists.
 * is_collect and car_num, set by those callbacks, decide what a tap on collect does. The confirm
 * dialog is built once in showDialog, and its buttons go to the same onClick as the screen's own
 * views.
 */
package com.privivo.ttcd_android.ui.carshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarShopAction;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.entity.CarDetailEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.ImageCycleView;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @描述 车城详情
 */
public class CarShopDetailActivity extends BaseActivity implements View.OnClickListener,
        ImageCycleView.ImageCycleViewListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    /**
     * 轮播图
     */
    private ImageCycleView cycle_view;
    //车描述,车售价,月供,首付,车新价,卖家类型
    private TextView car_desc, car_price, car_month, car_first_pay, car_new, personal;
    //资质认证,车所在地,初次登记,里程数,排量,变速箱
    private TextView bao, car_addr, car_time, car_km, car_L, car_operate;
    //收藏,联系卖家,推荐指数
    private TextView collect, collect_icon, contact_seller, recommendation_num, car_info;
    /**
     * Id from the launching intent, used by the detail request and the favourite check.
     */
    private String car_id;
    private CarShopAction action;
    //是否已收藏
    private boolean is_collect = false;
    /**
     * Id taken from the detail response and sent by addCollect, which is why collect stays
     * disabled until loadDetail succeeds.
     */
    private String car_num;
    private Dialog dialog;
    private TextView dialog_title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_detail);
        // Read here so it is ready when initData starts the requests.
        car_id = getIntent().getStringExtra("car_id");
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        cycle_view = (ImageCycleView) findViewById(R.id.image_cycle_view);
        car_desc = (TextView) findViewById(R.id.car_desc_tv);
        car_price = (TextView) findViewById(R.id.car_price_tv);
        car_month = (TextView) findViewById(R.id.car_month_price_tv);
        car_first_pay = (TextView) findViewById(R.id.first_pay_tv);
        car_new = (TextView) findViewById(R.id.car_new_tv);
        personal = (TextView) findViewById(R.id.personal_tv);
        bao = (TextView) findViewById(R.id.bao_tv);
        car_addr = (TextView) findViewById(R.id.car_addr_tv);
        car_time = (TextView) findViewById(R.id.car_time_tv);
        car_km = (TextView) findViewById(R.id.car_km_tv);
        car_L = (TextView) findViewById(R.id.car_L_tv);
        car_operate = (TextView) findViewById(R.id.car_operate_tv);
        collect = (TextView) findViewById(R.id.collect_tv);
        collect_icon = (TextView) findViewById(R.id.collect_icon_tv);
        contact_seller = (TextView) findViewById(R.id.contact_seller_tv);
        recommendation_num = (TextView) findViewById(R.id.recommendation_num_tv);
        car_info = (TextView) findViewById(R.id.car_info_tv);
        ScreenAdaptive();
    }

    private void ScreenAdaptive() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.car_orign);
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
    }

    @Override
    protected void initData() {
        dia = new IndicatorDialog(this);
        action = new CarShopActionImpl();
        // The controls stay off until the detail arrives; loadDetail enables them only on a 10000
        // return code, so after a failed load they remain disabled.
        contact_seller.setEnabled(false);
        collect_icon.setEnabled(false);
        collect.setEnabled(false);
        loadDetail();
        loadIsCheck();
    }

    private void loadIsCheck() {
        // Without a stored apikey no check is made and is_collect stays false.
        String apikey = getSharedPreferences().getString("apikey", null);
        if (apikey != null) {
            action.checkCollect(apikey, car_id, new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        if (result.optString("returnCode").equals("10000")) {
                            collect_icon.setBackgroundResource(R.mipmap.incollection_icon);
                            is_collect = true;
                        }
                    }
                }

                @Override
                public void onError(int error_code, String msg) {
                }
            });
        }
    }

    private void setImageCycle(ArrayList<String> data) {
        if (data != null) {
            int length = data.size();
            // Lists of more than six images are cut to their first four: with 8 images the loop
            // removes indices 7 down to 4, and removing from the end keeps the lower indices
            // valid; lists of up to six stay whole.
            if (length > 6) {
                for (int i = length - 1; i >= 4; i--)
                    data.remove(i);
            }
            cycle_view.setImageResources(data, this,
                    R.drawable.shape_small_circle_one, R.drawable.shape_circle_white);
        }
    }

    private void loadDetail() {
        dia.show();
        action.loadDetails(car_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                if (result != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        String info = result.optString("returnInfo");
                        // returnInfo is read as a string and parsed into one CarDetailEntity.
                        CarDetailEntity entity = ParseUtils.parseJsonObject(info,
                                CarDetailEntity.class);
                        setDetailInfo(entity);
                        collect_icon.setEnabled(true);
                        collect.setEnabled(true);
                        contact_seller.setEnabled(true);
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // Errors only close the progress dialog; the controls stay disabled.
                dia.dismiss();
            }
        });
    }

    private void setDetailInfo(CarDetailEntity entity) {
        setImageCycle(entity.getPic_list());
        // Every field below is filled only when the detail has a title; otherwise the views keep
        // their layout text and car_num is not set.
        if (entity.getTitle() != null) {
            String[] title = entity.getTitle().split(" ");
            String desc = "";
            // Words are joined two per line: "A B C D E" becomes "A B", "C D" and "E" on three
            // lines, because a space follows each even index and a newline each odd one, with
            // nothing after the last word.
            for (int i = 0; i < title.length; i++) {
                desc += title[i];
                if (i != title.length - 1) {
                    if (i % 2 != 0)
                        desc += "\n";
                    else
                        desc += " ";
                }
            }
            car_desc.setText(desc);

            String car_price_txt = String.format("车价%s万", entity.getPrice());
            // The span runs from index 2 to one before the end, colouring the number between the
            // two-character prefix and the one-character unit; for a price of 12.5 the text has
            // length 7 and indices 2 to 5 are coloured.
            car_price.setText(changeForeColorSpan(car_price_txt, 2, car_price_txt.length() - 1));
            car_month.setText(String.format("月供%s元", entity.getMonth_payment()));
            String first_pay_txt = String.format("首付%s万", entity.getDown_payment());
            car_first_pay.setText(changeForeColorSpan(first_pay_txt, 2, first_pay_txt.length() - 1));
            car_new.setText(String.format("新车含税价：%s万", entity.getModel_price()));
            // Seller type "2" hides the bao view and replaces the seller label; any other value
            // keeps the layout's text.
            if (entity.getSeller_type().equals("2")) {
                bao.setVisibility(View.GONE);
                personal.setText("商家");
            }
            if (entity.getCity() != null)
                if (entity.getCity().getCity_name() != null)
                    car_addr.setText(entity.getCity().getCity_name());
            String register_date = entity.getRegister_date();
            // Everything from the last dash on, the day part, is dropped, and the remaining dash
            // between year and month is replaced before the month suffix is added.
            String year_month = register_date.substring(0, register_date.lastIndexOf("-"));
            car_time.setText(String.format("%s月", year_month.replace("-", "年")));
            car_km.setText(String.format("%s万公里", entity.getMile_age()));
            car_L.setText(entity.getLiter());
            car_operate.setText(entity.getGear_type());
            // Expects vpr to hold at least four characters forming a decimal fraction: "0.5012"
            // gives "0.50", 0.5 times 100 is 50, shown as 50%. The int cast truncates, and %%
            // prints a literal percent sign.
            String num = entity.getVpr().substring(0, 4);
            float v = Float.parseFloat(num);
            recommendation_num.setText(String.format(" :  %s%%", (int) (v * 100)));
            car_info.setText(entity.getCar_desc());
            car_num = entity.getId();
        }
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        // collect_icon gets no listener, so only the collect text starts a favourite.
        contact_seller.setOnClickListener(this);
        collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_tv:
                // Nothing happens unless checkUserIsLogin returns true; an already favourited car
                // gets a toast instead of a second request.
                if (checkUserIsLogin()) {
                    if (!is_collect) {
                        addCollect();
                    } else {
                        showToast("您已收藏过了!", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.contact_seller_tv:
                if (checkUserIsLogin())
                    showDialog("是否确定拨打客服电话？");
                break;
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            // The dialog's cancel and confirm views reach this switch because showDialog registers
            // this activity as their listener.
            case R.id.cancel_delete_tv:
                dialog.dismiss();
                break;
            case R.id.confirm_delete_tv:
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse(String.format("tel:%s", "4000000000")));
                // From API 23 CALL_PHONE is a runtime permission; if it is not granted yet, the
                // dialog closes and the permission is requested instead of placing the call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                        // calling without the permission would throw
                        break;
                    }
                }
                startActivity(intent);
                break;
        }
    }

    private void addCollect() {
        // The apikey is read again at tap time; checkUserIsLogin has already passed before this
        // runs.
        String apikey = getSharedPreferences().getString("apikey", null);
        action.addCollect(apikey, car_num, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        showToast("收藏成功!", Toast.LENGTH_SHORT);
                        collect_icon.setBackgroundResource(R.mipmap.incollection_icon);
                        is_collect = true;
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void showDialog(String title) {
        // Built once and kept in dialog; later calls only update dialog_title. Not cancelable, so
        // only its two buttons close it.
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_goods);
            // title_tv is looked up on the dialog's own view, so it does not clash with the screen
            // title of the same id.
            dialog_title = (TextView) dialog.findViewById(R.id.title_tv);
            dialog_title.setText(title);
            TextView cancel_delete = (TextView) dialog.findViewById(R.id.cancel_delete_tv);
            TextView confirm_delete = (TextView) dialog.findViewById(R.id.confirm_delete_tv);
            cancel_delete.setOnClickListener(this);
            confirm_delete.setOnClickListener(this);
        } else {
            if (dialog_title != null)
                dialog_title.setText(title);
        }
        dialog.show();
    }

    @Override
    public void displayImage(final String imageURL, ImageView imageView) {
        HttpEngine.image(imageView, imageURL, HttpEngine.getDefaultImageBitmapOption(ImageView.ScaleType.CENTER_CROP, R.drawable.car_detail_default));
    }

    @Override
    public void onImageClick(int position, View imageView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel is started each time the screen becomes visible, and pushImageCycle is its
        // counterpart in onPause and onDestroy.
        cycle_view.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        cycle_view.pushImageCycle();
    }

    private SpannableString changeForeColorSpan(String msg, int start, int end) {
        SpannableString spanString = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.app_color));
        // start is inclusive and end exclusive, so the character at end keeps its default colour.
        spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cycle_view.pushImageCycle();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
