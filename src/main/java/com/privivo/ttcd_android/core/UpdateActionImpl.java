/*
 * Checks the server for a newer app version, then downloads and installs the apk.
 * loadServerVersion posts the request. The caller passes the returned entity to compareVersion and
 * isForceUpdate, which compare the installed versionName with the entity's code and lowest_code
 * one dot-separated segment at a time. downloadApkFile gets request params from
 * downloadFileParams, which also replaces the shared executor field, and relays xUtils progress
 * callbacks to the caller. installApk then opens the saved file with the package installer.
 */
package com.privivo.ttcd_android.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.privivo.ttcd_android.api.UpdateApi;
import com.privivo.ttcd_android.api.UpdateApiImpl;
import com.privivo.ttcd_android.common.BaseApp;
import com.privivo.ttcd_android.entity.VersionEntity;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.io.File;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateActionImpl implements UpdateAction {
    private UpdateApi update = new UpdateApiImpl();
    /**
     * Replaced by a new PriorityExecutor on every downloadFileParams call and attached to that
     * call's request.
     */
    private Executor executor;

    @Override
    public void loadServerVersion(HttpEngine.ResultCallback callback) {
        HttpEngine.post(update.loadServerVersion("1"), UpdateApi.UPDATE_APP_URL, callback);
    }

    @Override
    public RequestParams downloadFileParams(String download_url) {
        executor = new PriorityExecutor(1, true);

        ArrayMap<String, String> params = update.downloadFileParams();
        RequestParams requestParams = HttpEngine.getParams(params, download_url);
        // Auto-resume lets an interrupted download continue from the bytes already saved instead
        // of starting over.
        requestParams.setAutoResume(true);
        requestParams.setCancelFast(true);
        requestParams.setExecutor(executor);

        return requestParams;
    }

    @Override
    public Callback.Cancelable downloadApkFile(String download_url, String save_path, final Callback.ProgressCallback<File> callback) {
        RequestParams requestParams = downloadFileParams(download_url);
        // The save path must be set before the GET starts, so the body is written to that file and
        // handed to onSuccess as a File.
        requestParams.setSaveFilePath(save_path);

        // Every event is forwarded to the caller except onCancelled and onFinished, which do
        // nothing. A cancel through the returned Cancelable therefore produces no cancel or finish
        // call on the caller's callback.
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                callback.onWaiting();
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

        return cancelable;
    }

    @Override
    public String createFilePath(String fileName) {
        // A null or empty fileName falls back to "ttcd.apk", which is joined to the external
        // storage root with "/".
        String name = TextUtils.isEmpty(fileName) ? "ttcd.apk" : fileName;
        String sdcard_path = Environment.getExternalStorageDirectory().getPath();

        return sdcard_path + "/" + name;
    }

    @Override
    public String getLocalVersion() {
        // Returns the installed versionName, or null if the package lookup fails.
        return getVersionName();
    }

    @Override
    public boolean isForceUpdate(VersionEntity versionEntity) {
        boolean result = false;
        // With no lowest_code the result stays false. versionEntity must be non-null here, unlike
        // in compareVersion.
        if (!TextUtils.isEmpty(versionEntity.getLowest_code())) { // 判断是否强制更新
            String[] oldVersionSegs = getVersionName().split("\\.");

            String[] newVersionSegs;
            // A leading "v" is dropped, so "v1.2.0" is compared as 1.2.0.
            if (versionEntity.getLowest_code().startsWith("v")) {
                newVersionSegs = versionEntity.getLowest_code().substring(1, versionEntity.getLowest_code().length()).split("\\.");
            } else {
                newVersionSegs = versionEntity.getLowest_code().split("\\.");
            }

            // The loop runs over the local segments. Extra lowest_code segments are ignored, and
            // missing ones count as -1.
            int lengths = oldVersionSegs.length;
            for (int i = 0; i < lengths; i++) {
                String lowestSeg = "-1";
                String localSeg = oldVersionSegs[i];
                if (newVersionSegs.length > i) {
                    lowestSeg = newVersionSegs[i];
                }

                int lowestInt = getInteger(lowestSeg, -1);
                int localInt = getInteger(localSeg, -1);

                // Pairs where either side is missing or not numeric (-1) are skipped, and the
                // first unequal pair decides. Example: local 1.2.5 against lowest 1.3 ties on 1,
                // then 2 < 3 returns true. Against lowest 1.2, the third pair has -1, so the
                // result is false.
                if (lowestInt >= 0 && localInt >= 0) {
                    if (localInt < lowestInt) {
                        return true;
                    } else if (localInt > lowestInt) {
                        return false;
                    }
                }
            }
        }

        // Equal versions, or versions differing only in skipped segments, do not force an update.
        return result;
    }

    @Override
    public boolean compareVersion(VersionEntity versionEntity) {
        boolean result = false;

        // A null entity or null code means no update.
        if (versionEntity != null && versionEntity.getCode() != null) {
            String[] oldVersionSegs = getVersionName().split("\\.");

            String[] newVersionSegs;
            if (versionEntity.getCode().startsWith("v")) {
                newVersionSegs = versionEntity.getCode().substring(1, versionEntity.getCode().length()).split("\\.");
            } else {
                newVersionSegs = versionEntity.getCode().split("\\.");
            }

            // This loop runs over the server segments, so extra local segments are ignored, the
            // mirror image of isForceUpdate.
            int lengths = newVersionSegs.length;
            for (int i = 0; i < lengths; i++) {
                String oldVersionSeg = "-1";
                String newVersionSeg = newVersionSegs[i];
                if (oldVersionSegs.length > i) {
                    oldVersionSeg = oldVersionSegs[i];
                }

                int oldVersionInt = getInteger(oldVersionSeg, -1);
                int newVersionInt = getInteger(newVersionSeg, -1);

                // Example: installed 1.2 against server "v1.2.1" ties twice, and the third pair
                // has old -1 and is skipped, so false is returned. Against 1.3, the second pair
                // has 3 > 2, so true is returned.
                if (oldVersionInt >= 0 && newVersionInt >= 0) {
                    if (newVersionInt > oldVersionInt) {
                        return true;
                    } else if (newVersionInt < oldVersionInt) {
                        return false;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void installApk(Context context, File result) {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(result);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads this app's versionName from the BaseApp instance's PackageManager. A
     * NameNotFoundException is printed and null is returned.
     */
    public String getVersionName() {
        PackageManager packageManager = BaseApp.getInstance().getPackageManager();
        String versionName = null;

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(BaseApp.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Parses a decimal integer and returns defaultValue for text that is not a number.
     * Integer.valueOf throws NumberFormatException for null as well, so null also gives the
     * default. A negative segment such as "-5" parses, and the version comparisons then treat it
     * like a missing one.
     */
    public Integer getInteger(String string, Integer defaultValue) {
        Integer v;
        try {
            v = Integer.valueOf(string);
        } catch (NumberFormatException e) {
            v = defaultValue;
        }
        return v;
    }
}
