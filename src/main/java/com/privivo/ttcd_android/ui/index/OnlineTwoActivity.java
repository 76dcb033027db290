/*
 * Collects up to seven photos for an online credit application and submits it. Tapping a photo
 * slot records its number (1 to 7) in img_path_flag and opens a popup offering camera or gallery.
 * onActivityResult then compresses the chosen image, shows it in that slot, saves a copy under
 * external storage and uploads it, drawing upload progress on the slot. Each upload's outcome is
 * kept in upload_flag. onlineApply refuses to submit until slots 1 to 4 have succeeded, then sends
 * the fields taken from the launching intent together with the stored apikey.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.core.SelectPhotoAction;
import com.privivo.ttcd_android.core.SelectPhotoActionImpl;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.IndicatorDialog;
import com.privivo.ttcd_android.view.ProgressImageView;
import com.privivo.ttcd_android.view.SelectPicPopup;

import java.io.File;

import org.json.JSONObject;

public class OnlineTwoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private SelectPhotoAction photo_action;
    private Bitmap bitmap;
    /**
     * path holds the camera output location between camera() and onActivityResult; city through
     * policy are copied from the launching intent by getData and sent unchanged by onlineApply.
     */
    private String path, city, birthday, insurance, salary, car, policy;
    private SelectPicPopup menu_window;// 调用摄像头window
    /**
     * Set by onClick before the popup opens and read back when the photo returns; a later tap
     * overwrites it, so a returned photo goes to the slot tapped last.
     */
    private int img_path_flag;// 照片标识
    private ProgressImageView driving_license, driver_license, id, card, other_one, other_two, other_three;
    private TextView online_apply;
    private String[] imgs;
    private CreditApplyAction credit_action;
    /**
     * imgs and upload_flag are indexed by slot number minus one; an upload_flag entry is 1 after a
     * successful upload of that slot and 0 otherwise.
     */
    private int[] upload_flag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_online_two);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        driving_license = (ProgressImageView) findViewById(R.id.driving_license_iv);
        driver_license = (ProgressImageView) findViewById(R.id.driver_license_iv);
        id = (ProgressImageView) findViewById(R.id.id_iv);
        card = (ProgressImageView) findViewById(R.id.card_iv);
        online_apply = (TextView) findViewById(R.id.online_apply_tv);
        other_one = (ProgressImageView) findViewById(R.id.other_one_iv);
        other_two = (ProgressImageView) findViewById(R.id.other_two_iv);
        other_three = (ProgressImageView) findViewById(R.id.other_three_iv);
        // A missing extra leaves its field null, and null is then what onlineApply sends.
        getData();
    }

    @Override
    protected void initData() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.apply_online);
        photo_action = new SelectPhotoActionImpl();
        credit_action = new CreditApplyActionImpl();
        // Seven entries, one per slot; int arrays start at zero, so each slot counts as not
        // uploaded until its upload succeeds.
        imgs = new String[7];
        upload_flag = new int[7];
        // dia is reused for each submission: shown before the request and dismissed in both
        // callbacks.
        dia = new IndicatorDialog(this);
        dia.setText("提交申请中...");
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        driver_license.setOnClickListener(this);
        driving_license.setOnClickListener(this);
        id.setOnClickListener(this);
        card.setOnClickListener(this);
        online_apply.setOnClickListener(this);
        other_one.setOnClickListener(this);
        other_two.setOnClickListener(this);
        other_three.setOnClickListener(this);
    }

    // 在线申请调用相机的信息框
    private void photoPopupWindow() {
        // The popup is built once and reused; its listener runs camera() or gallery() and then
        // dismisses the popup whichever button was pressed.
        if (menu_window == null) {
            menu_window = new SelectPicPopup(OnlineTwoActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            camera();
                            break;
                        case R.id.btn_pick_photo:
                            gallery();
                        default:
                            break;
                    }
                    menu_window.dismiss();
                }
            });
        }
        menu_window.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void gallery() {
        // Request code 1 marks a gallery pick and 2 a camera capture; both codes reach
        // photo_action.onActivityResult unchanged.
        Intent data = photo_action.gallery(Intent.ACTION_PICK);
        startActivityForResult(data, 1);
    }

    public void camera() {
        Intent data = photo_action.camera(MediaStore.ACTION_IMAGE_CAPTURE, "img_path", 2);
        // The target path travels in the intent under img_path; it is kept in the field because
        // onActivityResult hands it back to photo_action together with the request code.
        path = data.getStringExtra("img_path");
        startActivityForResult(data, 2);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.other_one_iv:
                // Slots 5 to 7 are optional extras; onlineApply does not wait for them.
                img_path_flag = 5;
                photoPopupWindow();
                break;
            case R.id.other_two_iv:
                img_path_flag = 6;
                photoPopupWindow();
                break;
            case R.id.other_three_iv:
                img_path_flag = 7;
                photoPopupWindow();
                break;
            case R.id.online_apply_tv:// 在线申请
                onlineApply();
                break;
            case R.id.driving_license_iv:// 行驶证
                img_path_flag = 4;
                photoPopupWindow();
                break;
            case R.id.driver_license_iv:// 驾驶证
                img_path_flag = 3;
                photoPopupWindow();
                break;
            case R.id.id_iv:// 身份证
                img_path_flag = 1;
                photoPopupWindow();
                break;
            case R.id.card_iv:// 银行卡
                img_path_flag = 2;
                photoPopupWindow();
                break;
        }
    }

    private void onlineApply() {
        // Only indexes 0 to 3, that is slots 1 to 4, are checked; for example with slots 1, 2 and
        // 4 uploaded, index 2 is still 0, so the toast is shown and no request is sent.
        for (int i = 0; i < 4; i++) {
            if (upload_flag[i] == 0) {
                showToast("请把图片上传完整!", Toast.LENGTH_SHORT);
                return;
            }
        }
        dia.show();
        // A missing apikey is passed on as null.
        SharedPreferences sp = getSharedPreferences();
        String apikey = sp.getString("apikey", null);
        credit_action.creditApply(apikey, 3, city, birthday, insurance, salary, car, policy, new HttpEngine.ResultCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                if (result != null) {
                    String returnCode = result.optString("returnCode");
                    // Both 10000 and 10042 count as accepted and open the review screen with
                    // status 0; any other code shows the server's returnMsg. A null result only
                    // closes the dialog.
                    if (returnCode.equals("10000")||returnCode.equals("10042")) {
                        Intent intent = new Intent(getApplicationContext(), CreditReviewActivity.class);
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    } else {// 授信申请提交失败
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null path skips everything below and leaves the slot and its upload flag as they were.
        String img_path = photo_action.onActivityResult(getApplicationContext(), path, requestCode, resultCode, data);
        if (img_path != null) {
            // The compressed bitmap, not the picked file, is what gets displayed, saved and
            // uploaded.
            bitmap = photo_action.compressBitmap(img_path);// 获取压缩过的图片
            // 判断是哪个布局的点击事件监听调用了照片上传接口
            if (img_path_flag == 4) {
                driving_license.setImageBitmap(bitmap);// 设置行驶证图片
            }
            if (img_path_flag == 3) {
                driver_license.setImageBitmap(bitmap);// 设置驾驶证图片
            }
            if (img_path_flag == 1) {
                id.setImageBitmap(bitmap);// 设置身份证图片
            }
            if (img_path_flag == 2) {
                card.setImageBitmap(bitmap);// 设置银行卡图片
            }
            if (img_path_flag == 5) {
                other_one.setImageBitmap(bitmap);// 设置其他1图片
            }
            if (img_path_flag == 6) {
                other_two.setImageBitmap(bitmap);// 设置其他2图片
            }
            if (img_path_flag == 7) {
                other_three.setImageBitmap(bitmap);// 设置其他3图片
            }
            // A new file name is generated for each photo; this local path shadows the camera path
            // field.
            File temp_file = new File(Environment.getExternalStorageDirectory(), photo_action.createFileName() + ".jpg");
            final String path = temp_file.getAbsolutePath();
            // img_path_flag must be 1 to 7 here; slot 3, for example, is stored at imgs[2].
            imgs[img_path_flag - 1] = path;
            photo_action.saveBitmap(bitmap, path);
            // The saved copy's path and the slot number are passed on; the callbacks use the slot
            // number to pick the view and the flag.
            upLoadImg(path, img_path_flag);
        }
    }

    // 上传图片
    private void upLoadImg(String img_path, final int type) {
        SharedPreferences sp = getSharedPreferences();
        String apikey = sp.getString("apikey", null);
        credit_action.uploadFile(apikey, img_path, type, new HttpEngine.ProgressCallBack() {
            @Override
            public void onStart() {
                // Resets the slot's bar to 0 at the start of each upload, including a retry of the
                // same slot.
                setProgress(0, type);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i("进度", current + "---" + total + "--" + current * 1.0 / total * 100);
                // Example: 512 of 2048 bytes gives 512 * 1.0 / 2048 * 100 = 25. The 1.0 avoids
                // integer division; if total is 0 the double result is NaN or infinity, which the
                // int cast turns into 0 or Integer.MAX_VALUE.
                int progress = (int) (current * 1.0 / total * 100);
                setProgress(progress, type);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    String returnCode = result.optString("returnCode");
                    // Only 10000 and 10037 mark the slot uploaded and fill the bar to 100, and
                    // 10037 still shows returnMsg; any other code clears the flag so onlineApply
                    // blocks. A null result changes nothing.
                    if (returnCode.equals("10000")) {
                        upload_flag[type - 1] = 1;
                        setProgress(100, type);
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                        // 返回码10037也视为上传成功
                        if (!returnCode.equals("10037")) {
                            upload_flag[type - 1] = 0;
                        } else {
                            upload_flag[type - 1] = 1;
                            setProgress(100, type);
                        }
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // A failed request also clears the flag, even if an earlier upload of the same
                // slot had succeeded.
                upload_flag[type - 1] = 0;
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Routes progress to the image view of the slot. Types outside 1 to 7 are ignored, and so is
     * progress that arrives after onDestroy has dropped the image views.
     */
    private void setProgress(int progress, int type) {
        if (id == null) {
            return;
        }
        if (type == 4) {
            driving_license.setProgress(progress);
        }
        if (type == 3) {
            driver_license.setProgress(progress);
        }
        if (type == 1) {
            id.setProgress(progress);
        }
        if (type == 2) {
            card.setProgress(progress);
        }
        if (type == 5) {
            other_one.setProgress(progress);
        }
        if (type == 6) {
            other_two.setProgress(progress);
        }
        if (type == 7) {
            other_three.setProgress(progress);
        }
    }

    public void getData() {
        city = getIntent().getStringExtra("city");
        birthday = getIntent().getStringExtra("birthday");
        insurance = getIntent().getStringExtra("insurance");
        salary = getIntent().getStringExtra("salary");
        car = getIntent().getStringExtra("car");
        policy = getIntent().getStringExtra("policy");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setProgress checks only id, so id must be cleared along with the other views.
        driver_license = null;
        driving_license = null;
        id = null;
        card = null;
        other_one = null;
        other_two = null;
        other_three = null;
    }
}
