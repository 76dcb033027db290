/*
 * Declares the app update flow. It fetches the server version and compares version strings to
 * decide whether an update is available or forced. It then builds a save path, downloads the apk
 * with cancellable progress reporting, and starts its install.
 */
package com.privivo.ttcd_android.core;

import android.content.Context;

import com.privivo.ttcd_android.entity.VersionEntity;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 文件更新:
 * * 获取服务器版本
 * * apk更新
 */

public interface UpdateAction {
    void loadServerVersion(HttpEngine.ResultCallback callback);

    Callback.Cancelable downloadApkFile(String download_url, String save_path, Callback.ProgressCallback<File> callback);

    RequestParams downloadFileParams(String download_url);

    String createFilePath(String fileName);

    String getLocalVersion();

    boolean isForceUpdate(VersionEntity versionEntity);

    boolean compareVersion(VersionEntity versionEntity);

    void installApk(Context context, File result);
}
