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

    Intent camera(String file_path, String file_name, int requestSelectPhoto_camera);

    Intent gallery(String file_path);

    String onActivityResult(Context context, String file_path, int requestSelectPhoto_camera, int requestSelectPhoto_gallery, Intent intent);

    void uploadFile(String url, String path, int type, HttpEngine.ProgressCallBack callBack);

    void uploadStagImg(String picurl, String picname, int type, int i, HttpEngine.ProgressCallBack progressCallBack);

}
