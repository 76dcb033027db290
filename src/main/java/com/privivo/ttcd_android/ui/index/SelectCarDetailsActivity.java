/*
 * Shows one car's detail page. initData reads the "car_id" extra and asks CarShopAction for the
 * details. The success callback parses returnInfo into a CarDetailEntity, and setDetailInfo
 * spreads it over the text views, the picture list and the ImageCycleView. A progress dialog
 * covers the request and is closed in both callbacks. The image cycle starts in onResume and is
 * stopped through pushImageCycle in onPause and onDestroy; the activity also hands itself to the
 * cycle view as its listener, so displayImage loads each picture. The bottom bar dials a fixed
 * number or, for a logged-in user, opens the staging form or a review screen depending on
 * AppConfig.CAR_ACCOUNT_STATUS.
 */
package com.privivo.ttcd_android.ui.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.SelectCarImgAdapter;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarShopAction;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.entity.CarDetailEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.ImageCycleView;
import com.privivo.ttcd_android.view.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectCarDetailsActivity extends BaseActivity implements ImageCycleView.ImageCycleViewListener {
    private ImageCycleView car_cycle;
    private TextView car_title, car_price, car_card_time, car_address, car_brand, car_mile, car_color, car_vol, car_gear, car_desc, car_month_price, first_pay, personal, bao;
    private ListViewForScrollView car_imgs;
    private TextView contact_us, apply_now, check;
    private SelectCarImgAdapter adapter;
    private CarShopAction action;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_car_details);
        car_cycle = (ImageCycleView) findViewById(R.id.car_img_icv);
        car_title = (TextView) findViewById(R.id.car_title_tv);
        car_price = (TextView) findViewById(R.id.car_price_tv);
        car_card_time = (TextView) findViewById(R.id.car_card_time_tv);
        car_address = (TextView) findViewById(R.id.car_address_tv);
        car_brand = (TextView) findViewById(R.id.car_brand_tv);
        car_mile = (TextView) findViewById(R.id.car_mile_tv);
        car_color = (TextView) findViewById(R.id.car_color_tv);
        car_vol = (TextView) findViewById(R.id.car_vol_tv);
        car_gear = (TextView) findViewById(R.id.car_gear_tv);
        car_desc = (TextView) findViewById(R.id.car_desc_tv);
        car_imgs = (ListViewForScrollView) findViewById(R.id.car_imgs_lv);
        apply_now = (TextView) findViewById(R.id.apply_now_tv);
        car_month_price = (TextView) findViewById(R.id.car_month_price_tv);
        first_pay = (TextView) findViewById(R.id.first_pay_tv);
        personal = (TextView) findViewById(R.id.personal_tv);
        bao = (TextView) findViewById(R.id.bao_tv);
        check = (TextView) findViewById(R.id.check_tv);
        contact_us = (TextView) findViewById(R.id.contact_us_tv);
    }

    @Override
    protected void initData() {
        initTitle("预选详情");
        // getStringExtra gives null when the extra is missing, and that value goes to loadDetails
        // as is.
        String car_id = getIntent().getStringExtra("car_id");
        action = new CarShopActionImpl();
        // The request starts before the adapter below exists; the success callback tests adapter
        // for null before it touches any view.
        loadCarDetails(car_id);
        adapter = new SelectCarImgAdapter(getApplicationContext(), new ArrayList<String>());
        car_imgs.setAdapter(adapter);
        car_imgs.setFocusable(false);
        car_cycle.setFocusable(true);
    }

    @Override
    protected void initListener() {
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联系人工电话
                Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "4000000000")));
                // On M and later, without the permission it is asked for and no call is placed; a
                // later tap calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
                        requestPermissions(CALL_PHONE, 100);
                        return;
                    }
                }
                startActivity(it);
            }
        });

        apply_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkUserIsLogin returns false the tap ends here, so neither screen opens.
                if (!checkUserIsLogin()) {
                    return;
                }
                // A status of 0 or 5 leads to StagingActivity; any other status opens
                // CarReviewActivity with the status passed on as the "status" int extra.
                if (AppConfig.CAR_ACCOUNT_STATUS == 0 || AppConfig.CAR_ACCOUNT_STATUS == 5) {
                    nextActivity(StagingActivity.class);
                } else {
                    Intent intent = new Intent(getApplicationContext(), CarReviewActivity.class);
                    intent.putExtra("status", AppConfig.CAR_ACCOUNT_STATUS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts cls from the application context with no extras.
     */
    private void nextActivity(Class cls) {
        Intent intent = new Intent(getApplicationContext(), cls);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the cycle every time the screen comes back to the front, pairing with the
        // pushImageCycle call in onPause.
        car_cycle.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        car_cycle.pushImageCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        car_cycle.pushImageCycle();
        adapter = null;
    }

    @Override
    public void onImageClick(int position, View imageView) {

    }

    @Override
    public void displayImage(String imageURL, ImageView imageView) {
        // The width is two thirds of the screen, divided first in integer math: a 1080 px screen
        // gives 1080/3*2 = 720. The height is 165 dp converted to pixels. CENTER_CROP and
        // car_detail_default are handed to ImgSelectOptions.
        HttpEngine.image(imageView, imageURL, HttpEngine.ImgSelectOptions(ImageView.ScaleType.CENTER_CROP,
                R.drawable.car_detail_default, AdaptiveEngine.ScreenWidth/3*2, AdaptiveEngine.dp2px(165)));
    }

    public void loadCarDetails(String car_id) { //加载详情
        // Opens the progress dialog that both callbacks below dismiss.
        showDialog(null, false);
        action.loadDetails(car_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                // A null result only closes the dialog; nothing is shown to the user. onDestroy
                // drops the adapter, so an answer after the screen closed is not shown either.
                if (result != null && adapter != null) {
                    // Only a returnCode of "10000" leads to parsing. Any other code toasts
                    // returnMsg, and when returnMsg is absent optString's null fallback is what
                    // reaches showToast.
                    if (result.optString("returnCode").equals("10000")) {
                        String returnInfo = result.optString("returnInfo");
                        // returnInfo is read as a JSON string and parsed into a CarDetailEntity by
                        // ParseUtils.
                        CarDetailEntity entity = ParseUtils.parseJsonObject(returnInfo, CarDetailEntity.class);
                        setDetailInfo(entity);
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // An error closes the dialog and toasts msg; the request is not retried.
                dismissDialog();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The text before the title's first space becomes the brand name; a title without a space is
     * the brand name whole.
     */
    private void setDetailInfo(CarDetailEntity entity) {
        String title = entity.getTitle();
        car_title.setText(title);
        int space_index = title.indexOf(" ");
        // For example, the title "ABC 2.0T" gives the brand name "ABC". The same brand_name is the
        // fallback for car_brand further down.
        String brand_name = space_index < 0 ? title : title.substring(0, space_index); //品牌名称
        resetTitle(brand_name);

        car_month_price.setText(String.format("月供%s元", entity.getMonth_payment()));
        String firstPay = String.format("首付%s万", entity.getDown_payment());   //首付
        // "首付3.5万" has length 6, so the span from 2 to 5 colors only "3.5", leaving "首付" and "万"
        // in the base color; the car price line is built the same way.
        first_pay.setText(changeForeColorSpan(firstPay, 2, firstPay.length()-1));
        String carPrice = String.format("车价%s万", entity.getPrice()); //车价
        car_price.setText(changeForeColorSpan(carPrice, 2, carPrice.length()-1));
        // Only "2" switches the label to "商家" and hides bao; a missing seller_type keeps them.
        if ("2".equals(entity.getSeller_type())) {
            bao.setVisibility(View.GONE);
            personal.setText("商家");
        }
        // Color, city and brand keep the layout's text when the entity lacks them. Mileage,
        // volume, gear and description below are written unconditionally.
        if (!TextUtils.isEmpty(entity.getColor())) {
            car_color.setText(entity.getColor()); //车颜色
        }
        String card_date = entity.getRegister_date(); //上牌时间
        // The last segment is dropped and the rest gets slashes: "2015-06-01" gives "2015/06". A
        // date without a "-" shows whole, and an empty one leaves the layout text.
        if (!TextUtils.isEmpty(card_date)) {
            int index = card_date.lastIndexOf("-");
            String time = index < 0 ? card_date : card_date.substring(0, index);
            car_card_time.setText(time.replace("-", "/"));
        }
        if(entity.getCity() != null && entity.getCity().getCity_name() != null) {
            car_address.setText(entity.getCity().getCity_name()); //上牌地址
        }
        if (!TextUtils.isEmpty(entity.getBrand_name())) {
            car_brand.setText(entity.getBrand_name()); //品牌名称
        } else {
            car_brand.setText(brand_name);
        }
        car_mile.setText(String.format("%s万公里", entity.getMile_age())); //公里数
        car_vol.setText(entity.getLiter()); //排量数
        car_gear.setText(entity.getGear_type()); //波箱
        String desc = entity.getCar_desc();
        // Eight leading spaces indent the first line. A null desc shows as the word "null" after
        // them, because %s formats null that way.
        car_desc.setText(String.format("        %s", desc)); //车描述

        // The same pic_list feeds both the picture list and the cycle. setImageCycle then trims
        // that list object in place when it holds more than six URLs.
        adapter.resetData(entity.getPic_list());

        setImageCycle(entity.getPic_list()); //轮询图片

    }

    private SpannableString changeForeColorSpan(String msg, int start, int end) {
        SpannableString ss = new SpannableString(msg);
        // The color is resolved from R.color.app_color. The span covers start inclusive to end
        // exclusive.
        ForegroundColorSpan red = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.app_color));
        ss.setSpan(red, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void setImageCycle(ArrayList<String> image_urls) {
        // A null list leaves the cycle view without images.
        if (image_urls != null) {
            int size = image_urls.size();
            // Lists of more than six entries are cut to their first four by removing from the end
            // down to index 4; for example, 8 URLs lose indices 7, 6, 5 and 4. Lists of up to six
            // stay whole, so six pictures show all six while seven show four.
            if (size > 6) {
                for (int i = size - 1; i > 3; i--) {
                    image_urls.remove(i);
                }
            }
            // this is passed as the ImageCycleViewListener, so displayImage and onImageClick above
            // serve this view.
            car_cycle.setImageResources(image_urls,this, R.drawable.shape_small_circle_one, R.drawable.shape_circle_white);
        }
    }
}
