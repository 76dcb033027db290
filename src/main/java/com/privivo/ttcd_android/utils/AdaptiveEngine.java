/*
 * Scales view sizes, margins and text from a 1080-pixel-wide design to the real screen, and
 * converts between dp, sp and pixels. InitEngine copies density and screen size from the app's
 * display metrics into static fields that the other methods read, so it has to run first; until
 * then those fields are 0 and dp2px returns 0. Each overload without an original width delegates
 * with MobileWidth, and sizes are scaled by screen width, heights included.
 */
package com.privivo.ttcd_android.utils;

import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivo.ttcd_android.common.BaseApp;

public class AdaptiveEngine {

    /**
     * Design width that sizes passed to the shorter overloads are measured against.
     */
    private static int MobileWidth = 1080;
    public static float ScreenDensity;
    public static int ScreenWidth;
    public static int ScreenHeight;
    public static int TitleSize = 54;
    public static int TitleHeight = 132;

    public static void InitEngine(){
        DisplayMetrics dm = BaseApp.getInstance().getResources().getDisplayMetrics();
        ScreenDensity = dm.density;//屏幕像素比率
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
    }

    /**
     * 根据手机的分辨率把DP单位转成为PX(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28px.
        return (int) (dpValue * ScreenDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率把PX(像素)转成DP单位
     */
    public static int px2dp(float pxValue) {
        return (int) (pxValue / ScreenDensity + 0.5f);
    }

    /**
     * 控件以横屏自适应为准
     */
    public static void widthAdaptive(double scale, View...view){
        widthAdaptive(MobileWidth, scale, view);
    }
    public static void widthAdaptive(int original, double scale, View...view){
        for (View v:view) {
            // Works out to ScreenWidth times scale over original, truncated: a 540 design width on
            // a 1440px screen becomes 1440 / 2 = 720px.
            v.getLayoutParams().width = (int)(ScreenWidth / (original/scale));
            Log.i("AdaptiveEngine", "widthAdaptive---->" + v.getLayoutParams().width);
        }
    }


    /**
     * 控件以显示传参高度适应
     */
    public static void heightAdaptive(double height, View...view){
        heightAdaptive(MobileWidth, height, view);
    }
    public static void heightAdaptive(int original, double height, View...view){
        for (View v:view) {
            // The height is scaled by screen width, not height, so design proportions hold: 200
            // stays 200 on a 1080px screen and becomes 266 on 1440px.
            v.getLayoutParams().height = (int)(ScreenWidth / (original/height));
            Log.i("AdaptiveEngine", "heightAdaptive---->" + v.getLayoutParams().height);
        }
    }

    /**
     * 字体根据横屏进行自适应-----以3倍安卓屏为准,所以需要把手机字体大小值乘以3
     */
    public static void textSizeAdaptive(int textSize, TextView...view){
        textSizeAdaptive(MobileWidth, textSize, view);
    }
    public static void textSizeAdaptive(int original, int textSize, TextView...view){
        // Scaled in proportion: 54 on a 1080 design gives 72px on a 1440px screen, and 50 gives
        // about 66.7px.
        float size = ScreenWidth * textSize / (float) original;
        for (TextView v:view) {
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        Log.i("AdaptiveEngine", "textSizeAdaptive---->" + size);
    }

    public static void paddingAdaptive(boolean isDensity, int left, int top, int right, int bottom, View... panel){
        // Without isDensity the four values are applied as pixels unchanged.
        if (isDensity) {
            left = dp2px(left);
            top = dp2px(top);
            right = dp2px(right);
            bottom = dp2px(bottom);
        }
        for (View v:panel) {
            v.setPadding(left, top, right, bottom);
        }
    }

    public static void marginAdaptive(boolean isDensity, int left, int top, int right, int bottom, View... panel){
        marginAdaptive(isDensity, MobileWidth, left, top, right, bottom, panel);
    }

    public static void marginAdaptive(int left, int top, int right, int bottom, View... panel){
        marginAdaptive(false, MobileWidth, left, top, right, bottom, panel);
    }

    public static void marginAdaptive(boolean isDensity, int original, int left, int top, int right, int bottom, View... panel){
        if (isDensity) {
            left = dp2px(left);
            top = dp2px(top);
            right = dp2px(right);
            bottom = dp2px(bottom);
        }
        // A zero side skips scaling and stays 0. Each other side is turned to pixels, scaled by
        // ScreenWidth over original, then divided back by density, but the sides round
        // differently: with 30 at density 3 on a 1440px screen, left and right give 40 while top
        // gives 39.
        if (left != 0) {
            float l = (left * ScreenDensity + 0.5f);
            float p = ScreenWidth / (original/l);
            left = (int) (p / ScreenDensity + 0.5f);
        }
        if (top != 0) {
            float t = (top * ScreenDensity - 0.5f);
            float p = ScreenWidth / (original/t);
            top = (int) (p / ScreenDensity - 0.5f);
        }
        if (right != 0) {
            float r = (right * ScreenDensity);
            float p = ScreenWidth / (original/r);
            right = (int) (p / ScreenDensity);
        }
        if (bottom != 0) {
            float b = (bottom * ScreenDensity);
            float p = ScreenWidth / (original/b);
            bottom = (int) (p / ScreenDensity);
        }
        for (View v:panel) {
            // The cast requires every view's layout params to be MarginLayoutParams; the existing
            // params object is changed in place.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            Log.i("AdaptiveEngine", "marginAdaptive---->" + left + "---" + top + "---" + right + "---" + bottom);
        }
    }

    public static int sp2px(int spValue) {
        // Reads scaledDensity on each call instead of the cached ScreenDensity, so the user's font
        // scale is included: 14sp at scale 3.3 gives 46px.
        float fontScale = BaseApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
