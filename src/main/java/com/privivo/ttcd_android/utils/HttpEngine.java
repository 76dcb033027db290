/*
 * Wraps xUtils networking and image loading for the app. getParams turns a string map into
 * RequestParams by prefixing the server root and adding either plain body fields (debug) or one
 * encrypted "data" field. post and upFile send those params and pass the reply through
 * CreateJsonObject, which decrypts "returnInfo", before handing it to a ResultCallback. Both first
 * check AppConfig.isConnect, and a value equal to NET_ERROR fails at once without any network
 * call. Each started request's Cancelable goes into the shared static cancelList so that cancelAll
 * can stop them together.
 */
package com.privivo.ttcd_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.widget.ImageView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseApp;
import com.privivo.ttcd_android.entity.BaseEntity;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络请求辅助类
 */
public class HttpEngine {
    /**参数为空，没有取到参数*/
    public static final int PARAMS_NULL=1;
    /**参数非法*/
    public static final int PARAMS_ILLEGAL=2;
    /**网络异常*/
    public static final int NET_ERROR=0;
    /**网络异常*/
    public static final int HTTP_ERROR=0;
    /**接口根路径，系统属性server.url可改指别的服务器*/
    public static final String SERVER_URL=System.getProperty("server.url", "https://www.carloan.example");
    /**调试环境根路径*/
    public static final String SERVER_DEV_URL = SERVER_URL;
    /**请求版本*/
    public static final String VERSION="2.0.0";
    /**
     * post请求  已加密
     * @param params 请求参数
     * @param url 接口路径
     * @param callback 回调
     */
    public static void post(final RequestParams params, final String url, final ResultCallback callback){
        // A connection flag equal to NET_ERROR (0) means offline. In that case only a non-null
        // callback is told. When online, the xUtils callbacks below call the callback directly, so
        // it must be non-null.
        if(AppConfig.isConnect != NET_ERROR){
            // The connect timeout is 1000*10 = 10,000 ms. upFile does not set one.
            params.setConnectTimeout(1000*10);
            Callback.Cancelable cancel=x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("HttpEngine", "post----->result--->" + s);
                    // CreateJsonObject returns null when the body is not valid JSON, so onSuccess
                    // can receive null.
                    JSONObject object=CreateJsonObject(s);
                    callback.onSuccess(object);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    throwable.printStackTrace();
                    Log.e("HttpEngine-->post","onError");
                    if(throwable instanceof HttpException){
                        final HttpException exception = (HttpException) throwable;
                        final int code=exception.getCode();
                        String msg=exception.getMessage();
                        String result=exception.getResult();
                        Log.e("HttpEngine->onError",code+"-->"+msg+"-->"+result);
                        Log.e("onError",exception.toString());
                        // An empty error body is treated the same as having no body before it is
                        // parsed.
                        if("".equals(result)){
                            result=null;
                        }
                        // For a 403 whose body parses to returnCode "10004", the server's
                        // returnMsg is shown and "apikey" and "user_name" are removed from the
                        // "tiantian" preferences. commit writes these removals synchronously.
                        // Every 403 then reports the code as text, e.g. 403 -> "403".
                        if(code==403){
                            BaseEntity baseEntity=ParseUtils.parseJsonObject(result, BaseEntity.class);
                            if(baseEntity!=null && "10004".equals(baseEntity.getReturnCode())){
                                ToastUtils.showShortToast(baseEntity.getReturnMsg());
                                SharedPreferences sp= BaseApp.getInstance().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.remove("apikey");
                                edit.remove("user_name");
                                edit.commit();
                            }
                            callback.onError(code,String.format("%d", code));
                            if (!BaseApp.getInstance().is_open_login_out()){
                            }
                        }else if (code==503){
                            // A 503 gets a fixed "server under maintenance" message instead of the
                            // code.
                            callback.onError(code,"服务器正在维护中!");
                        }else {
                            callback.onError(code,String.format("%d", code));
                        }
                    }else if (throwable instanceof SocketTimeoutException){
                        callback.onError(NET_ERROR,"网络连接超时,请重试!");
                    }else if (throwable instanceof ConnectException){
                        callback.onError(NET_ERROR,"连接服务器失败,请重试!");
                    }else {
                        callback.onError(NET_ERROR,"貌似出现了一些问题,请重试!");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    Log.i("取消post",e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onFinished() {

                }
            });
            // The handle is recorded so cancelAll can stop this request. Entries stay in the list
            // until cancelAll clears it.
            cancelList.add(cancel);
        }else{
            if(callback!=null){
                callback.onError(NET_ERROR, "请检查网络!");
            }
        }

    }

    /**
     * post请求 没有图片 已加密
     * @param map 参数
     * @param url 接口路径
     * @param callback 回调
     */
    public static void post(final ArrayMap<String, String> map, final String url, final ResultCallback callback){
        // The map is turned into full-URL params by getParams, then sent through the same path as
        // the RequestParams overload.
        RequestParams params=getParams(map,url);
        post(params,url,callback);
    }

    /**
     * 上传文件 已加密
     * @param params 请求参数
     * @param callback 回调
     */
    public static void upFile(final RequestParams params, final ProgressCallBack callback){
        if(AppConfig.isConnect != NET_ERROR){
            // The api-version header is set here as well, so params built without getParams still
            // carry the version.
            params.setHeader("api-version",HttpEngine.VERSION);
            // Start and byte-progress events are forwarded to the ProgressCallBack. Waiting,
            // cancel and finish events do nothing.
            Callback.Cancelable cancel=x.http().post(params, new Callback.ProgressCallback<String>() {//xUtils
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    callback.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    callback.onLoading(total,current,isDownloading);
                }

                @Override
                public void onSuccess(String s) {
                    Log.i("HttpEngine","post----->result--->"+s);
                    JSONObject jsonObject= CreateJsonObject(s);
                    callback.onSuccess(jsonObject);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    throwable.printStackTrace();
                    Log.e("HttpEngine-->post","onError");
                    // Unlike post, every HTTP error here reports only its status code as text,
                    // with no 403 or 503 handling. All other failures share one generic message.
                    if(throwable instanceof HttpException){
                        final HttpException exception = (HttpException) throwable;
                        final int code=exception.getCode();
                        String msg=exception.getMessage();
                        String result=exception.getResult();
                        Log.e("HttpEngine->onError",code+"-->"+msg+"-->"+result);
                        Log.e("onError",exception.toString());
                        callback.onError(code, String.format("%d", code));
                    }else {
                        callback.onError(NET_ERROR,"貌似出现了一些问题,请重试!");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                }
            });
            cancelList.add(cancel);
        }else{
            if(callback!=null){
                callback.onError(NET_ERROR, "请检查网络!");
            }
        }
    }

    /**
     * 下载文件 不加密
     * @param download_url
     * @param save_path
     * @return
     */
    public static RequestParams downloadFile(String download_url, String save_path){
        RequestParams params = new RequestParams(download_url);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setSaveFilePath(save_path);//下载的文件的保存路径
        params.setCancelFast(true);//设置是否可以被立即停止.
        // No request is started here; the caller must pass these params to a download call.
        return params;
    }

    /**取消所有访问*/
    public static void cancelAll(){
        // A null or empty list makes this a no-op.
        if(cancelList==null||cancelList.size()==0){
            return;
        }
        Log.i("HttpEngine","取消全部请求");
        for(Callback.Cancelable cancelable:cancelList){
            // Requests that are already cancelled are skipped. The list is cleared afterwards, so
            // requests started later are tracked afresh.
            if(!cancelable.isCancelled()){
                cancelable.cancel();//取消请求
            }
        }
        cancelList.clear();
    }

    /**
     * A plain ArrayList shared by all callers. post and upFile append to it, and only cancelAll
     * empties it.
     */
    private static List<Callback.Cancelable> cancelList=new ArrayList<>();

    /**
     * 解析返回json字符串为jsonobject
     * @param s json字符串
     * @return
     */
    public static JSONObject CreateJsonObject(String s){
        JSONObject jsonObject = null;
        try {
            // If s is not JSON, this constructor throws, the catch below logs it, and null is
            // returned.
            jsonObject = new JSONObject(s);
            //解密
            String returnInfo = jsonObject.optString("returnInfo", null);
            if (returnInfo != null) {
                String desInfo = AESCrypt.decrypt(returnInfo);
                char firstCh=' ';
                if (desInfo!=null&&desInfo.length()!=0)firstCh=desInfo.charAt(0);
                if ('{'==firstCh) {
                    jsonObject.put("returnInfo", new JSONObject(desInfo));
                } else if ('['==firstCh) {
                    jsonObject.put("returnInfo", new JSONArray(desInfo));
                } else jsonObject.put("returnInfo", desInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("解密错误", e.toString());
        }
        Log.i("HttpEngine--->解密后：", String.valueOf(jsonObject));
        return jsonObject;
    }

    /**
     * 显示网络图片
     * @param imageView 控件
     * @param url 网络地址
     * @param imageOptions 配置文件
     */
    public static  void image(ImageView imageView,String url,ImageOptions imageOptions){
        ImageOptions options=imageOptions;
        // A null options argument falls back to getDefaultOptions.
        if(imageOptions==null){
            options=getDefaultOptions();
        }
        x.image().bind(imageView, url, options);
    }

    /**
     * 显示网络图片
     * @param imageView 控件
     * @param url 网络地址
     */
    public static void image(ImageView imageView,String url){
        image(imageView,url,null);
    }

    /**
     * The same placeholder is used while loading and on failure, with the memory cache on. RGB_565
     * stores 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of alpha.
     */
    public static ImageOptions getDefaultOptions(){
        ImageOptions.Builder builder=new ImageOptions.Builder();
        builder.setLoadingDrawableId(R.mipmap.default_img)
                .setFailureDrawableId(R.mipmap.default_img)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * Same as the default options, plus the caller's scale type.
     */
    public static ImageOptions getScaleBitmapOption(ImageView.ScaleType scaletype){
        ImageOptions.Builder builder=new ImageOptions.Builder();
        builder.setLoadingDrawableId(R.mipmap.default_img)
                .setFailureDrawableId(R.mipmap.default_img)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(scaletype);
        return builder.build();
    }

    /**
     * Same as getScaleBitmapOption, but the caller's drawable resource id replaces the default
     * placeholder.
     */
    public static ImageOptions getDefaultImageBitmapOption(ImageView.ScaleType scaletype, int defaultImage){
        ImageOptions.Builder builder=new ImageOptions.Builder();
        builder.setLoadingDrawableId(defaultImage)
                .setFailureDrawableId(defaultImage)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(scaletype);
        return builder.build();
    }

    /**
     * Adds a target decode size of w by h to the caller's placeholder and scale type.
     */
    public static ImageOptions ImgSelectOptions(ImageView.ScaleType scaletype, int defaultImage, int w, int h){
        ImageOptions.Builder builder=new ImageOptions.Builder();
        builder.setLoadingDrawableId(defaultImage)
                .setFailureDrawableId(defaultImage)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(scaletype)
                .setSize(w,h);
        return builder.build();
    }
    /**
     * 生成请求参数
     * @param map 参数
     * @param url 接口路径
     * @return
     */
    public static RequestParams getParams(ArrayMap<String, String> map, String url){
        //拼全路径
        String new_url;
        // Both roots are currently the same value; isDebug mainly decides the body encoding below.
        // The path is joined without a separator, so url must start with its own "/".
        if (AppConfig.isDebug){//开发
            new_url=SERVER_DEV_URL+url;
        }else {//正式
           new_url=SERVER_URL+url;
        }

        Log.e("url",new_url);
        // The JSON includes every map entry, including any "file_name" and "file" keys, and is
        // built before encryption.
        String json = ParseUtils.toJSONString(map);
        Log.i("HttpEngine--->提交的参数->未加密", json);
        RequestParams params = new RequestParams(new_url);

        // When "file_name" is present, the request becomes multipart. The file at the path stored
        // under "file" is attached under the field name given by file_name's value, so "file" must
        // then be present too.
        if (map.containsKey("file_name")) {
            params.setMultipart(true);
            params.addBodyParameter(map.get("file_name"), new File(map.get("file")), null);//图片文件,以及文件类型
        }

        // In debug, each entry is sent as a plain body field. Otherwise only the encrypted JSON is
        // sent, as the single field "data". If encryption throws, the request is returned without
        // "data".
        if (AppConfig.isDebug) {
            for (String key : map.keySet()) {
                params.addBodyParameter(key, map.get(key));
            }
        } else {
            try {
                String aes = AESCrypt.encrypt(json);
                params.addBodyParameter("data", aes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.setHeader("api-version",HttpEngine.VERSION);
        return params;
    }


    /**
     * The callback type used by upFile: ResultCallback plus start and progress events.
     */
    public interface ProgressCallBack extends ResultCallback{
        void onLoading(long total, long current, boolean isDownloading);
        /**
         * 开始请求
         */
        void onStart();
    }

    /**
     * status is NET_ERROR (0) for offline or connection failures and the HTTP status code for
     * server errors.
     */
    public interface ResultCallback{
        /**
         * 请求成功回调
         */
        void onSuccess(JSONObject result);
        /**
         * 请求失败回调：逻辑错误，网络错误
         * @param status 状态，其中大于0的为网络错误的状态码，非0的是参数
         * @param message 网络回来的信息，或者参数提醒信息
         */
        void onError(int status, String message);
    }

}
