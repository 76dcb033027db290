/*
 * Static helpers for input patterns, releasing an ImageView's bitmap, formatting second-based
 * timestamps, summing a directory's size, and thin wrappers around the app database from
 * BaseApp.getDb. The database wrappers print and swallow DbException, so callers get no failure
 * signal except from read, which then returns null.
 */
package com.privivo.ttcd_android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.privivo.ttcd_android.common.BaseApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * Android设备管理工具类
 */
public class DeviceUtils {
    public static final String EMAIL_REG = "([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,5})+";
    /**
     * Accepts an optional 0, 86 or 17951 prefix, then a three-digit block and eight more digits,
     * eleven digits without the prefix.
     */
    public static final String PHONE_REG = "^(0|86|17951)?(13[0-9]|15[012356789]|16[2567]|17[0-8]|18[0-9]|19[0-9]|14[5-9])[0-9]{8}$";
    /**
     * Six to sixteen letters, digits or underscores.
     */
    public static final String PASSWORD_REG = "^[A-Za-z0-9_]{6,16}$";

    /**
     * 回收view中使用的bitmap
     */
    public static void recycleImageView(View view) {
        if (view != null) {
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    Bitmap bmp = bmpDrawable.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        ((ImageView) view).setImageBitmap(null);
                        bmp.recycle();
                    }
                }
            }
        }
    }

    public static String formatData(String data_format, long timestamp) {
        // Timestamps are in seconds and multiplied by 1000; 0 counts as no date and gives an empty
        // string.
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat formatter= new SimpleDateFormat(data_format);
        return formatter.format(new Date(timestamp * 1000L));
    }

    /**
     * 获取缓存大小
     * @param file          文件或目录
     * @return              文件大小(M)
     * @throws Exception
     */
    public static long getCacheSize(File file) throws Exception{
        long cacheSize = 0;
        if(file != null){
            List<File> fileList = new ArrayList<>(Arrays.asList(file.listFiles()));
            // Subdirectories join the list as they are met, so every file's length is added in bytes.
            for (int i = 0; i < fileList.size(); i++){
                File f = fileList.get(i);
                if(f.isDirectory()){
                    // Appending to the list being walked makes the scan breadth-first without
                    // recursion; the loop re-reads size on each pass, so the new entries are
                    // visited too.
                    fileList.addAll(Arrays.asList(f.listFiles()));
                }else{
                    cacheSize += f.length();
                }
            }
        }
        // Integer division floors to whole mebibytes: 3,500,000 bytes gives 3, and anything under
        // 1,048,576 bytes gives 0.
        return cacheSize / (1024 * 1024);
    }

    /**
     *
     * @return 友盟渠道
     */
    private String getChannel(Context context) {
        // The default survives only if the package lookup throws; otherwise the UMENG_CHANNEL
        // meta-data value replaces it.
        String channel = "ttcd";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    /**
     * 更新数据
     */
    public static <T> void saveOrUpdate(T object) {
        try {
            BaseApp.getDb().saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    public static  <T> void save(T object){
        try {
            BaseApp.getDb().save(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     */
    public static void delete(Class clazz) {
        try {
            BaseApp.getDb().delete(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取制定类型数据
     */
    public static Object read(Class clazz){
        List<?> object = null;
        try {
            // Gives every stored row of the given entity type as a List, or null when DbException
            // is thrown.
            object = BaseApp.getDb().selector(clazz).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return object;
    }
}
