/*
 * Shows a payment form screen. Several texts open explanatory dialogs through a single Dialog
 * whose layout is replaced before each show. The upload text opens a camera or gallery popup whose
 * returned image path is only written to the log, and each edit of the ticket field is logged
 * through the TextWatcher callbacks.
 */
package com.privivo.ttcd_android.ui.index;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.SelectPhotoAction;
import com.privivo.ttcd_android.core.SelectPhotoActionImpl;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.SelectPicPopup;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageButton back_ib;
    private RelativeLayout back_rl;
    /**
     * One Dialog serves every help view; each click sets its content view again before showing it.
     */
    private Dialog dialog;
    private SelectPhotoAction photo_action;
    /**
     * Created on first use and reused; path keeps the camera output location between camera() and
     * onActivityResult.
     */
    private SelectPicPopup menu_window;
    private String path;
    private TextView book_id, service_read, select_prov, upload_img, check_book, late_fee_notify, agree_service;
    private TextView to_pay, ticket_money, ticket_time, late_fee;
    private EditText ticket;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        book_id = (TextView) findViewById(R.id.book_id_tv);
        service_read = (TextView) findViewById(R.id.service_read_tv);
        select_prov = (TextView) findViewById(R.id.select_prov_tv);
        upload_img = (TextView) findViewById(R.id.upload_img_tv);
        check_book = (TextView) findViewById(R.id.check_book_tv);
        ticket_money = (TextView) findViewById(R.id.ticket_money_tv);
        ticket_time = (TextView) findViewById(R.id.ticket_time_tv);
        late_fee = (TextView) findViewById(R.id.late_fee_tv);
        late_fee_notify = (TextView) findViewById(R.id.late_fee_notify_tv);
        to_pay = (TextView) findViewById(R.id.to_pay_tv);
        agree_service = (TextView) findViewById(R.id.agree_service_tv);
        ticket = (EditText) findViewById(R.id.ticket_id_tv);
    }

    @Override
    protected void initData() {
        photo_action = new SelectPhotoActionImpl();
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.fee));
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before any content is set on the dialog, which is why it
        // is called here rather than in onClick.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        book_id.setOnClickListener(this);
        service_read.setOnClickListener(this);
        select_prov.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        check_book.setOnClickListener(this);
        late_fee_notify.setOnClickListener(this);
        agree_service.setOnClickListener(this);
        ticket.addTextChangedListener(this);
        to_pay.setOnClickListener(this);
    }

    // 调用相机的信息框
    private void photoPopupWindow() {
        if (menu_window == null) {
            // Whichever button is pressed, its action runs and then the popup is dismissed.
            menu_window = new SelectPicPopup(PaymentActivity.this, new View.OnClickListener() {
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
        Intent data = photo_action.gallery(Intent.ACTION_PICK);
        // Request code 1 is the gallery pick and 2 the camera capture; both reach
        // photo_action.onActivityResult together with path.
        startActivityForResult(data, 1);
    }

    public void camera() {
        Intent data = photo_action.camera(MediaStore.ACTION_IMAGE_CAPTURE, "img_path", 2);
        // Stored because the result callback hands this path back to photo_action.
        path = data.getStringExtra("img_path");
        startActivityForResult(data, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null means no image came back; otherwise the path is only logged, and nothing is shown
        // or uploaded.
        String img_path = photo_action.onActivityResult(getApplicationContext(), path, requestCode, resultCode, data);
        if (img_path != null) {
            Log.i("图片回调", "图片地址--->" + img_path);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.book_id_tv:
                // Setting the content view replaces the previous dialog layout, so the
                // findViewById below finds this layout's image view; check_book reuses the same
                // layout with a different picture.
                dialog.setContentView(R.layout.dialog_repay);
                ImageView img = (ImageView) dialog.findViewById(R.id.show_img_iv);
                img.setImageResource(R.mipmap.book_id_img);
                dialog.show();
                break;
            case R.id.service_read_tv:
                // service_read and agree_service show the same layout.
                dialog.setContentView(R.layout.dialog_service_read);
                dialog.show();
                break;
            case R.id.upload_img_tv:
                photoPopupWindow();
                break;
            case R.id.check_book_tv:
                dialog.setContentView(R.layout.dialog_repay);
                ImageView check_book_img = (ImageView) dialog.findViewById(R.id.show_img_iv);
                check_book_img.setImageResource(R.mipmap.take_photo_img);
                dialog.show();
                break;
            case R.id.late_fee_notify_tv:
                dialog.setContentView(R.layout.dialog_late_fee);
                dialog.show();
                break;
            case R.id.agree_service_tv:
                dialog.setContentView(R.layout.dialog_service_read);
                dialog.show();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing A into an empty field logs A--0--0--1: the text, start 0, 0 characters replaced
        // and 1 added.
        Log.i("onTextChanged",s+"--"+start+"--"+before+"--"+count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
