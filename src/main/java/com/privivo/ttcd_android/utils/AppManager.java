/*
 * Keeps a static stack of live activities so code can find, finish or drop them by fully qualified
 * class name, or finish all of them before ending the process. getAppManager creates the singleton
 * and the stack together, so it must be called before any instance method touches activityStack.
 * Lookups compare getClass().getName() and scan from the bottom, so the oldest matching activity
 * wins. Two static helpers read the package version code and check whether the top running task
 * belongs to a given package.
 */
package com.privivo.ttcd_android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import java.util.Stack;

/**
 * activity管理
 */
public class AppManager {
    /**
     * The bottom entry is the first activity added; lastElement is the most recent one.
     */
    private static Stack<AppCompatActivity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }
    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(AppCompatActivity activity) {
        Log.i("addActivity-前", activityStack.size() + "个Activity");
        activityStack.add(activity);
        Log.i("addActivity-后", activityStack.size() + "个Activity");
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public AppCompatActivity currentActivity() {
        return activityStack.lastElement();
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void finishActivity(String name) {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            String activityName = activityStack.get(i).getClass().getName();
            Log.e("AppManager", "--->" + activityName);
            // Only the first match is finished; the break is needed because remove shifts later
            // entries down while size still holds the old count.
            if (name.equals(activityName)) {
                activityStack.get(i).finish();
                activityStack.remove(i);
                Log.i("AppManager->剩余：", activityStack.size() + "个->销毁：" + name);
                break;
            }
        }
    }

    /**
     * 从堆栈移除Activity,不结束它
     */
    public void removeActivity(String activityName){
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            String name = activityStack.get(i).getClass().getName();
            Log.e("AppManager", "--->" + name);
            if (activityName.equals(name)) {
                // Only the stack entry is dropped; the activity itself keeps running.
                activityStack.remove(i);
                Log.e("AppManager->剩余：", activityStack.size() + "个->移除：" + activityName);
                break;
            }
        }
    }

    public boolean ActvityIsExist(String ActivityName){
        Log.i("AppManager", "ActivityName--->" + ActivityName);
        String name;
        int size = activityStack.size();
        for (int i = 0; i < size; i++){
            name = activityStack.get(i).getClass().getName();
            if (ActivityName.equals(name)){
                return true;
            }
        }
        return false;
    }
    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must be registered.
        AppCompatActivity activity = activityStack.lastElement();
        if (activity != null) {
            activity.finish();
            activityStack.pop();
        }
        Log.i("AppManager->剩余：", activityStack.size() + "个");
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishing does not remove entries, so indices stay valid during the loop; the stack is
        // emptied only afterwards.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
                Log.i("finishAllActivity", activityStack.get(i).getClass().getName());
            }
        }
        activityStack.clear();
    }

    /**
     * 获取当前剩余Activity数量
     */
    public int activityNum(){
        return activityStack.size();
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            // Ends the process right after finish has been called on every tracked activity.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地apk版本号
     */
    public static int getLocalVersion(Context context) {
        // Stays -1 when the package lookup fails, so callers can tell a missing version from a
        // real one.
        int localVersion = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
    /**
     * 需添加权限 <uses-permission android:name="android.permission.GET_TASKS"></uses-permission>
     * 用来判断服务，或者应用程序是否正在运行
     */
    public static boolean isRunningForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) needs at least one task in the result; the method returns true only when the top
        // activity's package is non-empty and equals packageName.
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
            return true;
        }
        return false;
    }
}
