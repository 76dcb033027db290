/*
 * Helpers that get a photo from the camera or the gallery, shrink it and upload it. A caller
 * builds an Intent with camera or gallery and starts it. It then passes the result to
 * onActivityResult to get a local file path. compressBitmap can decode that path at reduced size,
 * and saveBitmap can write a bitmap out as JPEG. uploadFile and uploadStagImg send a path to the
 * server with progress reports.
 */
package com.privivo.ttcd_android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.StageApi;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择照片：调用方传入的是Intent的action、保存路径的extra键名，以及requestCode和resultCode
 */
public class SelectPhotoActionImpl extends BaseAction implements SelectPhotoAction {
    // 压缩后的最大边长
    private static final int MAX_SIZE = 800;

    /**
     * First decodes only the image size, then doubles sample until both sides fit within 800, then
     * decodes for real. For a 3000x2000 photo, 1500 is still too wide and 750 fits, so sample is 4
     * and the result is about 750x500. If the file cannot be decoded, the size reads as -1, the
     * loop stops at once and null is returned.
     */
    @Override
    public Bitmap compressBitmap(String file_path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file_path, options);
    }

    @Override
    public boolean saveBitmap(Bitmap bitmap, String save_path) {
        try {
            FileOutputStream out = new FileOutputStream(save_path);
            // Writes JPEG at quality 80; any exception while opening or writing makes the method
            // return false.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String createFileName() {
        // Time to the second, so two calls within the same second give the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 拍照：照片写入外部存储的新文件，其路径放在path_key下
     */
    @Override
    public Intent camera(String action, String path_key, int request_code) {
        // The file sits in the root of external storage and is named by the current time. Its path
        // also travels in the Intent under path_key, so the caller can keep it and pass it back as
        // camera_path.
        File file = new File(Environment.getExternalStorageDirectory(), createFileName() + ".jpg");
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra(path_key, file.getAbsolutePath());
        return intent;
    }

    /**
     * 相册选择
     */
    @Override
    public Intent gallery(String action) {
        Intent intent = new Intent(action);
        // Points the picker at the external images store with an image type, so only pictures are
        // offered.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * requestCode 1为相册，2为拍照；返回图片的本地路径，取消或失败时返回null
     */
    @Override
    public String onActivityResult(Context context, String camera_path, int request_code, int result_code, Intent intent) {
        if (result_code != Activity.RESULT_OK) {
            return null;
        }
        // A camera result returns the prepared path without checking that the file was written.
        if (request_code == 2) {
            return camera_path;
        }
        if (request_code != 1 || intent == null || intent.getData() == null) {
            return null;
        }
        Uri uri = intent.getData();
        // A file URI already holds the path. Any other URI is looked up in the media store's DATA
        // column, and null comes back when the query gives no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void uploadFile(String url, String path, int type, HttpEngine.ProgressCallBack callBack) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Sends the local path under "file", the field name "file" under "file_name", and type as
        // text.
        params.put("file", path);
        params.put("file_name", "file");
        params.put("type", type + "");
        HttpEngine.upFile(HttpEngine.getParams(params, url), callBack);
    }

    @Override
    public void uploadStagImg(String picurl, String picname, int type, int index, HttpEngine.ProgressCallBack progressCallBack) {
        // Uses the same keys as uploadFile, plus index, and always posts to the staging image
        // upload URL.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("file", picurl);
        params.put("file_name", picname);
        params.put("type", type + "");
        params.put("index", index + "");
        HttpEngine.upFile(HttpEngine.getParams(params, StageApi.UPLOAD_APPLY_IMG), progressCallBack);
    }
}
