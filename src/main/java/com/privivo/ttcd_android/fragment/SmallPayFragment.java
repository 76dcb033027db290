/*
 * Collects four photos (ID card, bank card, driver's license, vehicle license) for a small-loan
 * application, uploads each one as soon as it is picked, and submits the application once all four
 * have uploaded. Tapping an image records its slot number in img_path_flag and opens a
 * camera/gallery popup. onActivityResult then reads that slot to show, save and upload the
 * picture. upLoadImg reports progress into the slot's image view and sets upload_flag for it, and
 * smallPayApply refuses to submit while any flag is still 0. onDestroy drops the dialog and the
 * image views, and the late callbacks check for that.
 */
package com.privivo.ttcd_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.core.SelectPhotoAction;
import com.privivo.ttcd_android.core.SelectPhotoActionImpl;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.IndicatorDialog;
import com.privivo.ttcd_android.view.ProgressImageView;
import com.privivo.ttcd_android.view.SelectPicPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 小额贷
 *
 */
public class SmallPayFragment extends BaseFragment implements View.OnClickListener {
    private ProgressImageView driver_license,driving_license,id,card;
    private TextView customer_apply;
    /**
     * Output path given to the camera intent, kept so onActivityResult can hand it to photo_action
     * along with the result.
     */
    private String path;
    private SelectPicPopup menu_window;
    private SelectPhotoAction photo_action;
    private CreditApplyAction credit_action;
    private IndicatorDialog dia;
    /**
     * Slot of the image last tapped: 1 ID card, 2 bank card, 3 driver's license, 4 vehicle
     * license. It is set before the popup opens, read when the picture comes back, and also sent
     * as the upload type.
     */
    private int img_path_flag;
    private Bitmap bitmap;
    /**
     * Saved file path for each slot, at index slot - 1.
     */
    private String[] imgs;
    /**
     * Upload state for each slot, at index slot - 1: 1 once the server accepted the image, 0
     * otherwise. All four start at 0.
     */
    private int[] upload_flag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_small_pay,container,false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initListener(){
        driver_license.setOnClickListener(this);
        driving_license.setOnClickListener(this);
        id.setOnClickListener(this);
        card.setOnClickListener(this);
        customer_apply.setOnClickListener(this);
    }

    private void initData(){
        dia = new IndicatorDialog(getActivity());
        dia.setText("申请中...");
        // Touching outside does not dismiss the dialog while the apply request runs.
        dia.setCanceledOnTouchOutside(false);
        photo_action = new SelectPhotoActionImpl();
        credit_action = new CreditApplyActionImpl();
        imgs = new String[4];
        upload_flag = new int[4];
    }

    private void initView(View view){
        driving_license = (ProgressImageView) view.findViewById(R.id.driving_license_iv);
        driver_license = (ProgressImageView) view.findViewById(R.id.driver_license_iv);
        id = (ProgressImageView) view.findViewById(R.id.id_iv);
        card = (ProgressImageView) view.findViewById(R.id.card_iv);
        customer_apply = (TextView) view.findViewById(R.id.pay_apply_tv);
        ScreenAdaptive();
    }

    /**
     * 屏幕适配
     */
    private void ScreenAdaptive(){
        // Passes three quarters of the screen width to AdaptiveEngine for the two license views
        // only.
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.ScreenWidth * 0.75, driving_license, driver_license);
    }

    private void photoPopupWindow(){
        // The popup is built once and then reused. Its listener dismisses it after any click,
        // whether or not the click hit the camera or gallery button.
        if(menu_window == null){
            menu_window = new SelectPicPopup(getActivity(),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            camera();
                            break;
                        case R.id.btn_pick_photo:
                            gallery();
                            break;
                    }
                    menu_window.dismiss();
                }
            });
        }
        // Shown at the bottom centre of the activity's R.id.main view.
        menu_window.showAtLocation(getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void gallery() {
        Intent intent = photo_action.gallery(Intent.ACTION_PICK);
        // Request code 1 is used for gallery and 2 for camera, and both reach
        // photo_action.onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void camera() {
        Intent intent = photo_action.camera(MediaStore.ACTION_IMAGE_CAPTURE, "img_path", 2);
        // The path is read back from the intent's "img_path" extra before the camera is launched.
        path = intent.getStringExtra("img_path");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_apply_tv:
                smallPayApply();
                break;
            //行驶证
            case R.id.driving_license_iv:
                img_path_flag = 4;
                photoPopupWindow();
                break;
            //驾驶证
            case R.id.driver_license_iv:
                img_path_flag = 3;
                photoPopupWindow();
                break;
            //身份证
            case R.id.id_iv:
                img_path_flag = 1;
                photoPopupWindow();
                break;
            //银行卡
            case R.id.card_iv:
                img_path_flag = 2;
                photoPopupWindow();
                break;
        }
    }

    /**
     * 申请小额贷
     */
    private void smallPayApply(){
        // All four flags must be 1. For example, with flags {1,1,0,1} the loop reaches the third,
        // shows a toast and stops.
        for(int i : upload_flag){
            if(i == 0){
                showToast("请把图片上传完整!", Toast.LENGTH_SHORT);
                return;
            }
        }
        dia.show();
        // The apikey comes from the "tiantian" preferences and is null if it was never stored.
        String apikey = getActivity().getApplicationContext().getSharedPreferences("tiantian",
                Activity.MODE_PRIVATE).getString("apikey", null);
        credit_action.creditApply(apikey, 2, null, null, null,
            null, null, null, new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // onDestroy drops dia, so an answer that arrives after it is dropped too.
                    if (dia == null) return;
                    dia.dismiss();
                    if (result != null) {
                        String code = result.optString("returnCode");
                        // Both "10000" and "10042" open the review screen with status 0. Any other
                        // code only shows returnMsg.
                        if (code.equals("10000") || code.equals("10042")) {
                            Intent intent = new Intent(getActivity().getApplicationContext(),CreditReviewActivity.class);
                            intent.putExtra("status", 0);
                            startActivity(intent);
                        } else {
                            showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onError(int error_code, String msg) {
                    if (dia == null) return;
                    dia.dismiss();
                    showToast(msg, Toast.LENGTH_SHORT);
                }
            });
    }

    private void nextActivity(String path,Class cls){
        // Starts cls with the path in its "img_path" extra. A null or empty path does nothing.
        if(!TextUtils.isEmpty(path)){
            Intent intent = new Intent(getActivity().getApplicationContext(), cls);
            intent.putExtra("img_path", path);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String img_path = photo_action.onActivityResult(getActivity().getApplicationContext(), path, requestCode, resultCode, data);
        // A null path means no usable picture came back, and nothing changes.
        if(img_path != null){
            bitmap = photo_action.compressBitmap(img_path);
            // The same slot number chooses the view here, chooses the view in setProgress, and is
            // sent as the upload type.
            if(img_path_flag == 4) driving_license.setImageBitmap(bitmap);
            if(img_path_flag == 3) driver_license.setImageBitmap(bitmap);
            if(img_path_flag == 1) id.setImageBitmap(bitmap);
            if(img_path_flag == 2) card.setImageBitmap(bitmap);
            // The compressed bitmap is saved to a new file in the app's files directory, and that
            // copy, not the picked original, is stored in imgs and uploaded. This local path
            // shadows the camera path field.
            File temp_file = new File(getActivity().getApplicationContext().getFilesDir(), createFileName() + ".jpg");
            String path = temp_file.getAbsolutePath();
            imgs[img_path_flag - 1] = path;
            photo_action.saveBitmap(bitmap, path);
            upLoadImg(path,img_path_flag);
        }
    }

    private void upLoadImg(final String img_path,final int type){
        String apikey = getActivity().getApplicationContext().getSharedPreferences("tiantian",
                Activity.MODE_PRIVATE).getString("apikey", null);
        credit_action.uploadFile(apikey, img_path, type , new HttpEngine.ProgressCallBack() {
            @Override
            public void onStart() {
                setProgress(0,type);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage of bytes sent, truncated to an int. For example, 512 of 2048 bytes
                // gives 0.25 * 100 = 25.
                int progress = (int)((current * 1.0 / total) * 100);
                Log.i("进度", current + "--" + total + "--" + progress);
                setProgress(progress,type);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    String code = result.optString("returnCode");
                    if (code.equals("10000")) {
                        // Success marks the slot as done and fills its progress bar to 100.
                        upload_flag[type - 1] = 1;
                        setProgress(100,type);
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                        // "10037" still counts as done after its message is shown. Any other code
                        // clears the slot so smallPayApply blocks again. A null result leaves the
                        // flag unchanged.
                        if(code.equals("10037")){
                            upload_flag[type - 1] = 1;
                            setProgress(100,type);
                        } else {
                            upload_flag[type - 1] = 0;
                        }
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // A failed upload clears the slot, and only picking the picture again starts
                // another upload.
                upload_flag[type - 1] = 0;
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Type uses the same slot numbering as img_path_flag. An upload may still report after
     * onDestroy has dropped the image views; that progress is not shown.
     */
    private void setProgress(int progress,int type){
        // onDestroy nulls all four views together, so checking id is enough to cover them all.
        if(id == null) return;
        if(type == 4) driving_license.setProgress(progress);
        if(type == 3) driver_license.setProgress(progress);
        if(type == 1) id.setProgress(progress);
        if(type == 2) card.setProgress(progress);
    }

    /**
     * 以最近时间命名的图片名称
     */
    private String createFileName() {
        // Names are fourteen digits to the second, so two saves within the same second get the
        // same name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before it is dropped, so it is not left on screen after the
        // fragment is destroyed.
        if(dia != null && dia.isShowing()){
            dia.dismiss();
        }
        dia = null;
        driver_license = null;
        driving_license = null;
        id = null;
        card = null;
    }
}
