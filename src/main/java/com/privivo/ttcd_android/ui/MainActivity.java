/*
 * Hosts the app's main screen: a four-page ViewPager of fragments with a bottom tab bar, where
 * each tab has a normal and a pressed layer for its icon and its text, and the two layers are
 * cross-faded by alpha. On creation it checks the stored apikey with the server and saves the
 * returned nickname. initData builds the pages, registers a connectivity receiver, asks the server
 * for the latest version and starts a timer check service. One reusable dialog serves both the
 * update prompt and the download progress, and del_type (1 or 2) decides what its two buttons do.
 * The version, force_update and the download handle are fields shared by the version callback,
 * onClick and the download callbacks.
 */
package com.privivo.ttcd_android.ui;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.IndexPagerAdapter;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseActivityBar;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.IndexAction;
import com.privivo.ttcd_android.core.IndexActionImpl;
import com.privivo.ttcd_android.core.UpdateAction;
import com.privivo.ttcd_android.core.UpdateActionImpl;
import com.privivo.ttcd_android.entity.VersionEntity;
import com.privivo.ttcd_android.fragment.DriverLoanFragment;
import com.privivo.ttcd_android.fragment.IndexFragment;
import com.privivo.ttcd_android.fragment.MineFragment;
import com.privivo.ttcd_android.fragment.NewCarShopFragment;
import com.privivo.ttcd_android.receiver.NetWorkReceiver;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.utils.ServiceUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class MainActivity extends BaseActivityBar implements View.OnClickListener, ViewPager.OnPageChangeListener,Serializable, IndexFragment.CarMoreListener {
    //主界面 activity
    private long mExitTime;
    private ViewPager pager;
    private IndexPagerAdapter adapter;
    private TextView index_normal, index_press,  stag_normal, stag_press,  car_shop_normal, car_shop_press,  mine_normal, mine_press,index_txt_normal, index_txt_press, stag_txt_normal, stag_txt_press,car_shop_txt_normal, car_shop_txt_press,mine_txt_normal, mine_txt_press;
    private NetWorkReceiver net_receiver;
    private IndexFragment.CarMoreListener car_more;
    private Dialog dialog;
    /**
     * Set to 1 while the dialog asks whether to update and 2 while a download is running; onClick
     * branches on it to decide what the cancel and confirm buttons do.
     */
    private int del_type;
    /**
     * These are views inside the shared dialog. They stay null until showDialog first builds it,
     * so any code that touches them must run after the first showDialog.
     */
    private TextView dialog_title, cancel_delete, confirm_delete,update_desc;
    private IndexAction index_action;
    private UpdateAction update;
    /**
     * Server version parsed in getVersionCode; the confirm button reads its URL to start the
     * download.
     */
    private VersionEntity version;
    /**
     * Set from the server version. When true, the cancel button is disabled, and cancelling a
     * running download finishes all activities.
     */
    private boolean force_update=false;
    /**
     * Handle of the running APK download, used to cancel it from the dialog or from the error
     * callback.
     */
    private Callback.Cancelable update_request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index_action=new IndexActionImpl();
        // index_action must be created first because verifyApikey uses it right away.
        verifyApikey();
    }


    private void verifyApikey() {
        SharedPreferences sp = getSharedPreferences();
        // This is null when no apikey has been stored, and it is passed to the server unchanged.
        String apikey = sp.getString("apikey", null);
       //验证apikey是否有效
        index_action.verifyApikey(apikey,AppConfig.DEVICE_TOKEN, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response!=null){
                    String code=response.optString("returnCode");
                    // Only a returnCode of "10000" saves the nickname; any other code shows the
                    // server's returnMsg as a toast.
                    if (code.equals("10000")){
                        JSONObject info=response.optJSONObject("returnInfo");
                        String user_name=info.optString("nickname",null);
                        SharedPreferences sp=getSharedPreferences();
                        SharedPreferences.Editor edit=sp.edit();
                        edit.putString("user_name",user_name);
                        // apply updates the in-memory preferences at once and writes them to disk
                        // asynchronously.
                        edit.apply();
                    }else {
                        showToast(response.optString("returnMsg",null),Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {
                // Only a 403 error is reported, telling the user their identity has expired and
                // they must log in again; other errors are silent.
                if (error_code==403){
                    showToast("用户身份已过期!请重新登录", Toast.LENGTH_SHORT);
                }
            }
        });
    }
    @Override
    protected void initListener() {
        // initView must have run before this, because pager is assigned there and dereferenced
        // here.
        findViewById(R.id.index_ll).setOnClickListener(this);
        findViewById(R.id.stag_ll).setOnClickListener(this);
        findViewById(R.id.car_shop_ll).setOnClickListener(this);
        findViewById(R.id.mine_ll).setOnClickListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void more_click() {
        setTransparency();
        // Index 2 is the third fragment added in initData (NewCarShopFragment); false switches
        // pages without the scroll animation.
        pager.setCurrentItem(2, false);
        car_shop_normal.getBackground().setAlpha(0);
        car_shop_press.getBackground().setAlpha(255);  //是否显示点击的tag
        car_shop_txt_press.setTextColor(Color.argb(255,15,136,235));

    }
    /**注册广播*/
    private void registerReceiver() {
        // A new receiver is created on each call. onDestroy unregisters only the one stored here,
        // and this method is called only from initData.
        net_receiver=new NetWorkReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(net_receiver,filter);
    }
    @Override
    protected void initData() {
        registerReceiver();
        car_more = this;
        setTransparency();
        // The home tab starts highlighted to match page 0, which the pager shows first.
        index_press.getBackground().setAlpha(255);  //是否显示点击的tag
        index_txt_press.setTextColor(Color.argb(255,15,136,235));
        // The order of this list fixes the page indices 0 to 3 that onClick, more_click and
        // onPageScrolled hard-code.
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();//碎片集合
        BaseFragment fragment1=new IndexFragment();//首页
        fragments.add(fragment1);

        BaseFragment fragment2=new DriverLoanFragment();//车贷
        fragments.add(fragment2);

        BaseFragment fragment3=new NewCarShopFragment();//汽车商城
        fragments.add(fragment3);

        BaseFragment fragment4=new MineFragment();//我的天天
        fragments.add(fragment4);

        adapter = new IndexPagerAdapter(getSupportFragmentManager(), fragments);//实例化适配器
        pager.setAdapter(adapter);  //设置适配器
        // With four pages, a limit of 4 keeps every fragment alive instead of rebuilding it when
        // it leaves the offscreen window.
        pager.setOffscreenPageLimit(4);
        //获取服务器最新版本号与当前版本号比较
        if (update==null){
            update=new UpdateActionImpl();
        }
        getVersionCode();
        ServiceUtil.invokeTimerCheckService(getApplicationContext());
    }
    /**获取服务器版本号*/
    private void getVersionCode() {
        update.loadServerVersion(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response!=null){
                    String response_code=response.optString("returnCode");
                    if (response_code.equals("10000")){
                        // returnInfo is read as a string and parsed into VersionEntity; a null
                        // parse result shows no prompt.
                        String json_object=response.optString("returnInfo");
                         version= ParseUtils.parseJsonObject(json_object,VersionEntity.class);
                        if (version!=null){
                            setVersionShow(version);
                        }
                    }
                }

            }

            @Override
            public void onError(int error_code, String error_msg) {

            }
        });
    }

    private void setVersionShow(VersionEntity version) {
       // compareVersion decides whether to prompt at all. isForceUpdate is kept in a field so that
       // onClick and downloadApking can read it later.
       boolean is_update= update.compareVersion(version);
        force_update=update.isForceUpdate(version);
        if (is_update){
            // showDialog must run before the button changes below, because it creates
            // cancel_delete, confirm_delete and update_desc on first use. Type 1 makes the confirm
            // button start the download.
            showDialog(String.format("检测到有新版本v%s,是否更新?",version.getCode()),1);
            if (force_update){
                confirm_delete.setText("强制更新");
                cancel_delete.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
                // The dialog is not cancelable and its cancel button is disabled here, so the only
                // way out of a forced update prompt is to download.
                cancel_delete.setEnabled(false);
            }
            update_desc.setText(version.getDescription());
        }
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call. Each tab has separate normal and
        // pressed views for its icon background and its text.
        setContentView(R.layout.activity_main);
        index_normal = (TextView)findViewById(R.id.index_normal);
        index_press = (TextView)findViewById(R.id.index_press);
        stag_normal = (TextView)findViewById(R.id.stag_normal);
        stag_press = (TextView)findViewById(R.id.stag_press);
        car_shop_normal = (TextView)findViewById(R.id.car_shop_normal);
        car_shop_press = (TextView)findViewById(R.id.car_shop_press);
        mine_normal = (TextView)findViewById(R.id.mine_normal_tv);
        mine_press = (TextView)findViewById(R.id.mine_press_tv);
        index_txt_normal = (TextView)findViewById(R.id.index_text_normal);
        index_txt_press = (TextView)findViewById(R.id.index_text_press);
        stag_txt_normal = (TextView)findViewById(R.id.stag_text_normal);
        stag_txt_press = (TextView)findViewById(R.id.stag_text_press);
        car_shop_txt_normal = (TextView)findViewById(R.id.car_shop_text_normal);
        car_shop_txt_press = (TextView)findViewById(R.id.car_shop_text_press);
        mine_txt_normal = (TextView)findViewById(R.id.mine_text_normal);
        mine_txt_press = (TextView)findViewById(R.id.mine_text_press);

         pager = (ViewPager)findViewById(R.id.view_pager); //滑动显示碎片
    }

    /**
     * 按键事件
     *
     * KeyEvent: 描述按键相关事件以及信息
     * KEYCODE_BACK:手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Example: a first press at time T shows the hint and stores T. A second press at
            // T+2000 exits, while one at T+3500 shows the hint again and restarts the window.
            if((System.currentTimeMillis()-mExitTime)>3000){
                showToast("再按一次退出程序", Toast.LENGTH_SHORT);
                mExitTime=System.currentTimeMillis();
            }else{
                exitApp();
            }
            // Returning true consumes the back key, so the default back handling never finishes
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    private void showDialog(String msg,int del_flag){
        // This is stored first so the next button click is read in this dialog's mode.
        del_type=del_flag;
        // The dialog and its views are built once and then reused. Later calls only replace the
        // title, so button text and colors set earlier stay as they were.
        if (dialog==null) {
            dialog = new Dialog(this);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only its
            // buttons close it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_goods);
            dialog_title = (TextView) dialog.findViewById(R.id.title_tv);
            update_desc= (TextView) dialog.findViewById(R.id.update_desc_tv);
            dialog_title.setText(msg);
            cancel_delete = (TextView) dialog.findViewById(R.id.cancel_delete_tv);
            confirm_delete = (TextView) dialog.findViewById(R.id.confirm_delete_tv);
            // Both buttons send their clicks to this activity's onClick, which tells them apart by
            // view id.
            cancel_delete.setOnClickListener(this);
            confirm_delete.setOnClickListener(this);
        }else{
            if (dialog_title!=null) {
                dialog_title.setText(msg);
            }
        }
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.index_ll:
                // Each tab case first resets all tabs with setTransparency and switches page
                // without animation. It then hides that tab's normal icon and shows its pressed
                // icon and text fully.
                setTransparency();

                pager.setCurrentItem(0,false);
                index_normal.getBackground().setAlpha(0);
                index_press.getBackground().setAlpha(255);  //是否显示点击的tag
                index_txt_press.setTextColor(Color.argb(255,15,136,235));


                break;
            case R.id.stag_ll:
                setTransparency();

                pager.setCurrentItem(1,false);
                stag_normal.getBackground().setAlpha(0);
                stag_press.getBackground().setAlpha(255); //是否显示点击的tag
                stag_txt_press.setTextColor(Color.argb(255,15,136,235));
                break;
            case R.id.car_shop_ll:
                setTransparency();
                pager.setCurrentItem(2,false);
                car_shop_normal.getBackground().setAlpha(0);
                car_shop_press.getBackground().setAlpha(255);  //是否显示点击的tag
                car_shop_txt_press.setTextColor(Color.argb(255,15,136,235));
                break;
            case R.id.mine_ll:
                setTransparency();
                pager.setCurrentItem(3,false);
                mine_normal.getBackground().setAlpha(0);
                mine_press.getBackground().setAlpha(255);  //是否显示点击的tag
                mine_txt_press.setTextColor(Color.argb(255,15,136,235));
                break;
            case R.id.cancel_delete_tv:
                // During a download (type 2) the cancel button does nothing. In type 1 it closes
                // the prompt and sets update to null, which initData recreates on its next run.
                if (del_type!=2) {
                    if (dialog != null) {
                        dialog.dismiss();
                        update = null;
                    }
                }
                break;
            case R.id.confirm_delete_tv:
                // Type 1: confirm starts downloading the APK, which turns the same dialog into a
                // type 2 progress dialog; the description is cleared after downloadApking returns.
                if (del_type==1) {
                    if (version!=null){
                        downloadApking(version.getUrl());
                    }
                     update_desc.setText("");
                }else if (del_type==2){
                    // Type 2: confirm acts as cancel-download. It stops the request and closes the
                    // dialog, and for a forced update it finishes all activities through
                    // AppManager.
                    update_request.cancel();
                    update=null;
                    dialog.dismiss();
                    if (force_update){
                        AppManager.getAppManager().finishAllActivity();
                    }
                }

                break;
        }

    }



    /**
     * 下载apk文件
     * */
    private void downloadApking(String apk_url) {
        // Both branches grey out the cancel button and relabel confirm as the cancel-download
        // action. A forced update also warns that cancelling will exit the app.
        if (force_update) {
            cancel_delete.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
            confirm_delete.setText("取消下载");
            showToast("取消下载后，应用将退出!",Toast.LENGTH_SHORT);
        }else{
            cancel_delete.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
            confirm_delete.setText("取消下载");
        }
        // This reuses the existing dialog and switches it to type 2, starting the title at 0%
        // progress.
        showDialog("正在更新0%,请稍后...\n确定取消下载?",2);
        //在后台进行apk新版本的文件下载
        String file_path=update.createFilePath("ttcd.apk");
        update_request=update.downloadApkFile(apk_url,file_path, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The percentage comes from the byte counts. For example, current 512 of total
                // 2048 gives 512*100/2048 = 25, shown as "25%". Multiplying before dividing keeps
                // the integer result exact to the percent.
                long result=current*100/total;
                String msg=result+"%";
                dialog_title.setText(String.format("正在更新%s,请稍后...\n确定取消下载?",msg));

            }

            @Override
            public void onSuccess(File result) {
                // The cancel button's color is restored, then the dialog is closed before
                // installApk is called with the downloaded file.
                dialog_title.setText("更新完成!正在安装...");
                cancel_delete.setTextColor(getApplicationContext().getResources().getColor(R.color.account_blue_bg));
                if (result!=null){
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    //调用apk的安装方法
                    update.installApk(getApplicationContext(),result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the request is cancelled and the dialog closed with a failure toast.
                // update is set to null so that a later initData starts a fresh update action.
                if (update_request!=null){
                    update_request.cancel();
                }
                if (dialog!=null){
                    dialog.dismiss();
                    showToast("更新失败!",Toast.LENGTH_SHORT);
                    update=null;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.e("onFinished","onFinished()");
            }
        });
    }
    /** 页面滑动时渐变切换底部标签 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       // positionOffset runs from 0 to 1 while dragging from page position toward position+1. For
       // example, at 0.25, one = (int)63.75 = 63 and two = (int)191.25 = 191, so on page 0
       // index_press shows at 191 and stag_press at 63. At 0 the current tab is fully pressed;
       // near 1 the next tab is.
       int diaphaneity_one= (int) (255*positionOffset);
        int diaphaneity_two= (int) (255*(1-positionOffset));
        // There is no case 3, because the last page has no next page to fade toward.
        switch (position) {
            case 0:
                index_normal.getBackground().setAlpha(diaphaneity_one);
                index_press.getBackground().setAlpha(diaphaneity_two);
                stag_normal.getBackground().setAlpha(diaphaneity_two);
                stag_press.getBackground().setAlpha(diaphaneity_one);

                index_txt_normal.setTextColor(Color.argb(diaphaneity_one,153,153,153));
                index_txt_press.setTextColor(Color.argb(diaphaneity_two,15,136,235));
                stag_txt_normal.setTextColor(Color.argb(diaphaneity_two,153,153,153));
                stag_txt_press.setTextColor(Color.argb(diaphaneity_one,15,136,235));
                break;
            case 1:
                stag_normal.getBackground().setAlpha(diaphaneity_one);
                stag_press.getBackground().setAlpha(diaphaneity_two);
                car_shop_normal.getBackground().setAlpha(diaphaneity_two);
                car_shop_press.getBackground().setAlpha(diaphaneity_one);



                stag_txt_normal.setTextColor(Color.argb(diaphaneity_one,153,153,153));
                stag_txt_press.setTextColor(Color.argb(diaphaneity_two,15,136,235));
                car_shop_txt_normal.setTextColor(Color.argb(diaphaneity_two,153,153,153));
                car_shop_txt_press.setTextColor(Color.argb(diaphaneity_one,15,136,235));


                break;
            case 2:
                car_shop_normal.getBackground().setAlpha(diaphaneity_one);
                car_shop_press.getBackground().setAlpha(diaphaneity_two);
                mine_normal.getBackground().setAlpha(diaphaneity_two);
                mine_press.getBackground().setAlpha(diaphaneity_one);



                car_shop_txt_normal.setTextColor(Color.argb(diaphaneity_one,153,153,153));
                car_shop_txt_press.setTextColor(Color.argb(diaphaneity_two,15,136,235));
                mine_txt_normal.setTextColor(Color.argb(diaphaneity_two,153,153,153));
                mine_txt_press.setTextColor(Color.argb(diaphaneity_one,15,136,235));
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * 销毁时关闭对话框并注销广播
     * */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed and cleared so its window is not left attached to a destroyed
        // activity. The network receiver registered in initData is unregistered here.
        super.onDestroy();
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog=null;
        unregisterReceiver(net_receiver);
    }

    /**
     * This puts every tab in its unselected state: normal icons and gray text fully opaque,
     * pressed icons at alpha 1 and pressed text at alpha 0. Callers then raise one tab's pressed
     * layer to 255.
     */
    private void setTransparency(){
        index_normal.getBackground().setAlpha(255);
        stag_normal.getBackground().setAlpha(255);
        car_shop_normal.getBackground().setAlpha(255);
        mine_normal.getBackground().setAlpha(255);

        index_press.getBackground().setAlpha(1);
        stag_press.getBackground().setAlpha(1);
        car_shop_press.getBackground().setAlpha(1);
        mine_press.getBackground().setAlpha(1);

        index_txt_normal.setTextColor(Color.argb(255,153,153,153));
        stag_txt_normal.setTextColor(Color.argb(255,153,153,153));
        car_shop_txt_normal.setTextColor(Color.argb(255,153,153,153));
        mine_txt_normal.setTextColor(Color.argb(255,153,153,153));

        index_txt_press.setTextColor(Color.argb(0,15,136,235));
        stag_txt_press.setTextColor(Color.argb(0,15,136,235));
        car_shop_txt_press.setTextColor(Color.argb(0,15,136,235));
        mine_txt_press.setTextColor(Color.argb(0,15,136,235));
    }
}
