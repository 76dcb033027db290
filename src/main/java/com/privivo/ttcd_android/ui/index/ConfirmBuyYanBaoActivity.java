/*
 * Collects a driver's personal, address and vehicle details plus four photos, and submits them as
 * a request to buy an extended warranty. The photo slots are numbered 1 to 4 (ID front, ID back,
 * mileage, driving licence). img_path_flag carries the last tapped slot from the click handler
 * through the camera or gallery pick into onActivityResult, which compresses, shows, saves and
 * uploads the image. Upload callbacks update the slot's progress view and its upload_flag entry,
 * and submit is refused until all four entries are 1. A province wheel and a city wheel, filled
 * from the same region call, supply pro_id and city_id, and the success dialog closes this screen
 * together with two other activities named by class.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.AddressAction;
import com.privivo.ttcd_android.core.AddressActionImpl;
import com.privivo.ttcd_android.core.SelectPhotoAction;
import com.privivo.ttcd_android.core.SelectPhotoActionImpl;
import com.privivo.ttcd_android.core.YanBaoAction;
import com.privivo.ttcd_android.core.YanBaoActionImpl;
import com.privivo.ttcd_android.entity.DistrictEntity;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.DialogBusiness;
import com.privivo.ttcd_android.view.ProgressImageView;
import com.privivo.ttcd_android.view.SelectPicPopup;
import com.privivo.ttcd_android.view.date_picker.DistrictAdapter;
import com.privivo.ttcd_android.view.date_picker.OnWheelScrollListener;
import com.privivo.ttcd_android.view.date_picker.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:确认购买延保
 */
public class ConfirmBuyYanBaoActivity extends BaseActivity implements View.OnClickListener {
    private EditText driver_name;
    private EditText driver_num;
    private EditText driver_mobile;
    private EditText driver_details_address;
    private EditText car_num;
    private EditText car_engine;

    private ProgressImageView id_front;
    private ProgressImageView id_behind;
    private ProgressImageView car_mile;
    private ProgressImageView car_driver;

    private TextView driver_address;
    private TextView submit;//提交

    private RelativeLayout bottom_rl;
    private TextView finish;//完成
    private WheelView province;    //省
    private WheelView city;        //城市

    private DistrictAdapter province_adapter;
    private DistrictAdapter city_adapter;

    private List<DistrictEntity> province_datas;
    private List<DistrictEntity> city_datas;

    /**
     * Holds the display names of the chosen province and city under pro_name and city_name, and
     * the address text is built from these two keys.
     */
    private ArrayMap<String, String> selected = new ArrayMap<>();
    private YanBaoAction action;
    private AddressAction address_action;
    private SelectPhotoAction photo_action;
    private SelectPicPopup menu_window;
    private Bitmap bitmap;
    /**
     * Output path of the camera shot, kept from camera() until onActivityResult so the captured
     * file can be found there.
     */
    private String path;
    /**
     * Slot of the image being picked, 1 to 4, set by the click handler. Array indexes use this
     * value minus one.
     */
    private int img_path_flag; //上传图片的标记
    private String[] imgs;     //图片的路径或地址
    /**
     * Per slot, 1 once the server accepted the upload or answered code 10037, and 0 otherwise. new
     * int[4] starts every slot at 0.
     */
    private int[] upload_flag;   //上传状态标识

    private DialogBusiness dialog;
    /**
     * Region ids sent with the submission. Each is set to the first entry when its list loads and
     * replaced when its wheel stops scrolling.
     */
    private String pro_id;
    private String city_id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_buy_yan_bao);
        driver_name = (EditText) findViewById(R.id.driver_name_et);
        driver_num = (EditText) findViewById(R.id.driver_num_et);
        driver_mobile = (EditText) findViewById(R.id.driver_mobile_et);
        driver_details_address = (EditText) findViewById(R.id.driver_details_address_et);
        car_num = (EditText) findViewById(R.id.car_num_et);
        car_engine = (EditText) findViewById(R.id.car_engine_et);
        driver_address = (TextView) findViewById(R.id.driver_address_tv);
        submit = (TextView) findViewById(R.id.submit_tv);
        id_front = (ProgressImageView) findViewById(R.id.id_front_iv);
        id_behind = (ProgressImageView) findViewById(R.id.id_behind_iv);
        car_mile = (ProgressImageView) findViewById(R.id.car_mile_iv);
        car_driver = (ProgressImageView) findViewById(R.id.car_driver_iv);
        province = (WheelView) findViewById(R.id.province_wv);
        city = (WheelView) findViewById(R.id.city_wv);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        finish = (TextView) findViewById(R.id.finish_tv);
    }

    @Override
    protected void initData() {
        initTitle(getString(R.string.buy_confirm));
        action = new YanBaoActionImpl();
        photo_action = new SelectPhotoActionImpl();
        address_action = new AddressActionImpl();
        // Four slots each, matching img_path_flag 1 to 4 at index flag - 1.
        imgs = new String[4];
        upload_flag = new int[4];

        //地区
        province_datas = new ArrayList<>();
        city_datas = new ArrayList<>();
        //dialog
        dialog = new DialogBusiness(this, new DialogBusiness.ClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                AppManager manager = AppManager.getAppManager();
                manager.finishActivity(ConfirmBuyYanBaoActivity.this.getPackageName() + ".ui.index.BuyExtendedServiceActivity");
                manager.finishActivity(ConfirmBuyYanBaoActivity.this.getPackageName() + ".ui.index.NextStepActivity");
                finishActivity();
            }
        });
        dialog.resetDialog(R.mipmap.confirm_buy_yan_bao);
        // The province wheel is loaded with a null id. The city wheel stays empty until the
        // province wheel is scrolled, which calls loadCities.
        loadProvinces(null);
    }

    @Override
    protected void initListener() {
        submit.setOnClickListener(this);
        id_front.setOnClickListener(this);
        id_behind.setOnClickListener(this);
        car_mile.setOnClickListener(this);
        car_driver.setOnClickListener(this);

        driver_address.setOnClickListener(this);
        finish.setOnClickListener(this);

        province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The province under the wheel when it stops becomes the selection, and its id is
                // used to fetch its cities, which preselect their first entry. The address text
                // does not change until the city wheel is scrolled.
                DistrictEntity entity = ConfirmBuyYanBaoActivity.this.province_datas.get(wheel.getCurrentItem());
                pro_id = entity.getId();
                selected.put("pro_name", entity.getName());
                loadCities(entity.getId());
            }
        });

        city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //获取城市的值
                DistrictEntity entity = ConfirmBuyYanBaoActivity.this.city_datas.get(wheel.getCurrentItem());
                //设置区域的值
                city_id = entity.getId();
                selected.put("city_name", entity.getName());
                //设置地址
                driver_address.setText(String.format("%s - %s", selected.get("pro_name"), selected.get("city_name")));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_tv:
                bottom_rl.setVisibility(View.GONE);
                break;
            case R.id.driver_address_tv:
                bottom_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.id_front_iv:
                // The slot number is stored before the picker opens, so onActivityResult knows
                // which view and array entry the image belongs to.
                img_path_flag = 1;
                photoPopupWindow();
                break;
            case R.id.id_behind_iv:
                img_path_flag = 2;
                photoPopupWindow();
                break;
            case R.id.car_mile_iv:
                img_path_flag = 3;
                photoPopupWindow();
                break;
            case R.id.car_driver_iv:
                img_path_flag = 4;
                photoPopupWindow();
                break;
            case R.id.submit_tv:
                // The four slots are checked in order and only the first missing one is reported.
                // Each break leaves the switch without submitting.
                if (upload_flag[0] != 1) {
                    showToast("请上传身份证正面!");
                    break;
                }
                if (upload_flag[1] != 1) {
                    showToast("请上传身份证背面!");
                    break;
                }
                if (upload_flag[2] != 1) {
                    showToast("请上传行驶里程图片!");
                    break;
                }
                if (upload_flag[3] != 1) {
                    showToast("请上传行驶证图片!");
                    break;
                }
                submitParams();
                break;

        }
    }


    /**
     * 获取省的listData
     *
     * @param id
     */
    private void loadProvinces(String id) {
        address_action.actionGetProvince(id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optString("returnCode").equals("10000")) {
                    // A missing returnInfo defaults to "[]", and a null parse result is replaced
                    // by an empty list below, so an empty reply empties the wheel.
                    String info = result.optString("returnInfo", "[]");
                    List<DistrictEntity> entities = ParseUtils.parseJsonArray(info, DistrictEntity
                            .class);
                    entities = entities == null ? new ArrayList<DistrictEntity>() : entities;
                    // The first entry is preselected, so pro_id and pro_name are set even if the
                    // user never scrolls this wheel.
                    if (entities.size() > 0) {
                        DistrictEntity entity = entities.get(0);
                        pro_id = entity.getId();
                        selected.put("pro_name", entity.getName());
                    }
                    // The same list object is cleared and refilled because the scroll listener
                    // reads province_datas by wheel index. A new adapter is then set on the wheel.
                    province_datas.clear();
                    province_datas.addAll(entities);
                    province_adapter = new DistrictAdapter(province_datas);
                    province.setAdapter(province_adapter);
                } else showToast(result.optString("returnMsg", null));

            }

            @Override
            public void onError(int error_code, String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * 根据省ID查询下级城市
     */
    private void loadCities(String id) {
        // Uses the same call as the province list, passing the province id to get its cities.
        address_action.actionGetProvince(id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optString("returnCode").equals("10000")) {
                    String info = result.optString("returnInfo", "[]");
                    List<DistrictEntity> entities = ParseUtils.parseJsonArray(info, DistrictEntity
                            .class);
                    entities = entities == null ? new ArrayList<DistrictEntity>() : entities;
                    // As with provinces, the first city becomes the default city_id and city_name.
                    if (entities.size() > 0) {
                        DistrictEntity entity = entities.get(0);
                        city_id = entity.getId();
                        selected.put("city_name", entity.getName());
                    }
                    city_datas.clear();
                    city_datas.addAll(entities);
                    city_adapter = new DistrictAdapter(city_datas);
                    city.setAdapter(city_adapter);
                } else showToast(result.optString("returnMsg", null));

            }

            @Override
            public void onError(int error_code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 上传数据
     */
    private void submitParams() {
        // A progress dialog is shown here and dismissed in both callbacks below.
        showDialog(null, false);
        String apikey = getSharedPreferences().getString("apikey", null);
        String name = driver_name.getText().toString().trim();
        String id_card = driver_num.getText().toString().trim();
        String mobile = driver_mobile.getText().toString().trim();
        String address = driver_details_address.getText().toString().trim();
        String car_id = car_num.getText().toString().trim();
        String engine_id = car_engine.getText().toString();
        // Photos are not part of this call, because upLoadImg sent them one by one and upload_flag
        // lets this run only after all four were marked. pro_id and city_id are whatever the
        // wheels last set, and they stay null if no region list has loaded.
        action.actionConfirmYanBao(apikey, name, id_card, mobile, pro_id, city_id, address, car_id, engine_id, new
                HttpEngine.ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        dismissDialog();
                        if (result.optString("returnCode").equals("10000")) {
                            // Only code 10000 shows the success dialog, whose button closes this
                            // screen and the two activities named in initData.
                            dialog.show();
                        } else showToast(result.optString("returnMsg", null));
                    }

                    @Override
                    public void onError(int error_code, String msg) {
                        dismissDialog();
                        showToast(msg);
                    }
                });
    }

    /**
     * 相册选择图片弹窗
     */
    private void photoPopupWindow() {
        // The popup is created once and reused. Its listener dismisses it after any button press,
        // including ones other than camera and gallery.
        if (menu_window == null) {
            menu_window = new SelectPicPopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            camera();
                            break;
                        case R.id.btn_pick_photo:
                            gallery();
                            break;
                        default:
                            break;
                    }
                    menu_window.dismiss();
                }
            });
        }
        menu_window.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 相册中选择图片
     */
    public void gallery() {
        Intent intent = photo_action.gallery(Intent.ACTION_PICK);
        // Request code 1 marks a gallery pick and 2 marks a camera shot, and
        // photo_action.onActivityResult receives both codes.
        startActivityForResult(intent, 1);
    }

    /**
     * 拍照
     */
    public void camera() {
        Intent intent = photo_action.camera(MediaStore.ACTION_IMAGE_CAPTURE, "img_path", 2);
        // The output path is read from the intent extra before launch and kept in the path field
        // until the result returns.
        path = intent.getStringExtra("img_path");
        startActivityForResult(intent, 2);
    }

    /**
     * 拍照和相册选择回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // photo_action receives the saved camera path together with the result, and it returns
            // null when no usable image came back, in which case the result is ignored.
            String img_path = photo_action.onActivityResult(this, path, requestCode, resultCode, data);
            //如果图片地址不为空
            if (img_path != null) {
                bitmap = photo_action.compressBitmap(img_path);
                // img_path_flag is still the slot that was tapped before the picker opened.
                if (img_path_flag == 4) {
                    car_driver.setImageBitmap(bitmap);
                }
                if (img_path_flag == 3) {
                    car_mile.setImageBitmap(bitmap);
                }
                if (img_path_flag == 1) {
                    id_front.setImageBitmap(bitmap);
                }
                if (img_path_flag == 2) {
                    id_behind.setImageBitmap(bitmap);
                }
                // The compressed bitmap is written to a new file on external storage named from
                // the current time to the second, and that copy is what gets uploaded.
                File temp_file = new File(Environment.getExternalStorageDirectory(), createFileName() + ".jpg");
                //设置图片地址
                String path = temp_file.getAbsolutePath();
                imgs[img_path_flag - 1] = path;
                // 保存图片到指定路径
                photo_action.saveBitmap(bitmap, path);
                upLoadImg(path, img_path_flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param path
     * @param img_path_flag
     */
    private void upLoadImg(String path, final int img_path_flag) {
        // Because the slot arrives as a final parameter, every callback below updates the slot
        // this upload was started for, even if img_path_flag changes in the meantime.
        showDialog(null, false);
        String apikey = getSharedPreferences().getString("apikey", null);
        action.upFileConfirmYanBaoImg(apikey, path, img_path_flag, new HttpEngine.ProgressCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The division is done in double before the cast. For example, 512 of 2048 bytes
                // gives 0.25 * 100 = 25.
                int progress = (int) (1.0 * current / total * 100);
                Log.i("进度", current + "--" + total + "--" + progress);
                setProgress(progress, img_path_flag);
            }

            @Override
            public void onStart() {
                setProgress(0, img_path_flag);
            }

            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                // A null result only closes the dialog and leaves upload_flag unchanged.
                if (result != null) {
                    String code = result.optString("returnCode");
                    if (code.equals("10000")) {
                        upload_flag[img_path_flag - 1] = 1;
                        setProgress(100, img_path_flag);
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                        // Code 10037 shows its message but still marks the slot as uploaded at 100
                        // percent. Any other code marks the slot as not uploaded.
                        if (code.equals("10037")) {
                            upload_flag[img_path_flag - 1] = 1;
                            setProgress(100, img_path_flag);
                        } else upload_flag[img_path_flag - 1] = 0;
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dismissDialog();
                upload_flag[img_path_flag - 1] = 0;//显示未上传状态
                showToast(msg);
            }
        });
    }

    /**
     * Routes a percentage to the view of slot type 1 to 4. Any other type changes nothing.
     */
    private void setProgress(int progress, int type) {
        if (type == 4) {
            car_driver.setProgress(progress);
        }
        if (type == 3) {
            car_mile.setProgress(progress);
        }
        if (type == 1) {
            id_front.setProgress(progress);
        }
        if (type == 2) {
            id_behind.setProgress(progress);
        }
    }

    /**
     * 图片名称
     */
    private String createFileName() {
        // The pattern gives a 14-digit name with one-second resolution, using the default locale
        // and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
}
