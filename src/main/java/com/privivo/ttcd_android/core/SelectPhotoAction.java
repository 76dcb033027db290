/*
 * Declares the photo workflow from capture to upload. A camera or gallery intent produces an
 * activity result, and onActivityResult resolves that result to a path string. The image can then
 * be compressed and saved, and uploads report progress through HttpEngine.ProgressCallBack.
 */
package com.privivo.ttcd_android.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 选择照片：
 * * 从相机获取照片
 * * 从相册选择一张照片
 * * 照片压缩
 * <p/>
 * 上传图片：
 * * 上传阶段提交的认证照片
 */

public interface SelectPhotoAction {
    Bitmap compressBitmap(String file_path);

    boolean saveBitmap(Bitmap bitmap, String save_path);

    String createFileName();

    Intent camera(String action, String path_key, int request_code);

    Intent gallery(String action);

    String onActivityResult(Context context, String camera_path, int request_code, int result_code, Intent intent);

    void uploadFile(String url, String path, int type, HttpEngine.ProgressCallBack callBack);

    void uploadStagImg(String picurl, String picname, int type, int index, HttpEngine.ProgressCallBack progressCallBack);

}
