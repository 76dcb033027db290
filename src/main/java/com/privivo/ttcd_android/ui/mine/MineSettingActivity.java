/*
 * Settings screen that shows whether a login is stored, how big the image cache is, and whether
 * the server has a newer app version. Row taps lead to the sub-screens. Logout, cache clearing,
 * update and download-cancel prompts all share one confirm dialog, and del_type, set in
 * showDialog, tells its buttons which action to run. An update check runs getVersion(1), and
 * checkVersion opens the dialog as type 3. Confirming calls downloadApking, which turns the same
 * dialog into type 4, writes progress into its title and hands the finished file to installApk.
 */
package com.privivo.ttcd_android.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.LoginAction;
import com.privivo.ttcd_android.core.LoginActionImpl;
import com.privivo.ttcd_android.core.UpdateAction;
import com.privivo.ttcd_android.core.UpdateActionImpl;
import com.privivo.ttcd_android.entity.VersionEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.x;

public class MineSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton back_ib;
	private RelativeLayout back_rl;
	private RelativeLayout pwd_setting;
	private RelativeLayout push;
	private RelativeLayout clear_cache;
	private RelativeLayout account;
	private RelativeLayout check_update;
	private TextView cache_size;
	private TextView exit;

	private String apikey;
	private LoginAction login;

	private Dialog dialog;
	private TextView dialog_title; // 提示文字
	private TextView cancel_delete;
	private TextView confirm_delete;
	/**
	 * Each showDialog call overwrites this, so the buttons always act on the latest prompt.
	 */
	private int del_type; // 1,退出 2,清除缓存 3,版本更新 4,取消下载
	/**
	 * Handle of the running download, cancelled by confirm in type 4 and by onError; it keeps its
	 * last value after the download ends.
	 */
	private Callback.Cancelable update_request;

	private TextView update_desc;
	private TextView show_version;
	private UpdateAction update;
	/**
	 * Last version parsed from the server by either getVersion mode; confirm in type 3 downloads
	 * from its URL.
	 */
	private VersionEntity version;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		pwd_setting = (RelativeLayout) findViewById(R.id.pwd_setting_rl);
		push = (RelativeLayout) findViewById(R.id.push_rl);
		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache_rl);
		account = (RelativeLayout) findViewById(R.id.account_rl);
		cache_size = (TextView) findViewById(R.id.cache_size_tv);
		check_update = (RelativeLayout) findViewById(R.id.update_rl);
		exit = (TextView) findViewById(R.id.exit_tv);
		show_version = (TextView) findViewById(R.id.show_version_tv);
		ScreenAdaptive();
	}

	@SuppressWarnings("deprecation")
	private void ScreenAdaptive() {
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.mine_setting));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
	}

	@Override
	protected void initData() {
		try {
			// Runs first so the logout button is visible only when an API key is stored.
			apikey = checkIsLogin();
			update = new UpdateActionImpl();
			// Mode 0 only fills the version label and stays silent on errors.
			getVersion(0);
			// 检查缓存
			File xutils_img = FileUtil.getCacheDir("xUtils_img");
			long cacheSize = DeviceUtils.getCacheSize(xutils_img);
			cache_size.setText(String.format("已使用%dMB", cacheSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		pwd_setting.setOnClickListener(this);
		exit.setOnClickListener(this);
		push.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		account.setOnClickListener(this);
		check_update.setOnClickListener(this);
	}

	private void exit() {
		// The logout action and a new indicator are made on first use; later logouts reuse both.
		if (login == null) {
			dia = new IndicatorDialog(this);
			dia.setText("退出登录...");
			login = new LoginActionImpl();
		}
		dia.show();
		login.logout(apikey, new HttpEngine.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				exitOperate();
			}

			@Override
			public void onError(int error_code, String msg) {
				dia.dismiss();
				showToast(msg, Toast.LENGTH_SHORT);
				// A 403 also clears the local login, so a key the server rejects is dropped; other
				// errors keep the user logged in.
				if (error_code == 403) {
					exitOperate();
				}
			}
		});
	}

	private void exitOperate() {
		SharedPreferences sp = getSharedPreferences();
		SharedPreferences.Editor edit = sp.edit();
		edit.remove("apikey");
		edit.remove("user_name");
		// commit writes synchronously, so the key is gone before the screen closes.
		edit.commit();
		exit.setVisibility(View.GONE);
		AppConfig.CAR_ACCOUNT_STATUS = 0;
		finishActivity();
	}

	private String checkIsLogin() {
		String apikey = getSharedPreferences().getString("apikey", null);
		if (apikey != null) {
			exit.setVisibility(View.VISIBLE);
		} else {
			exit.setVisibility(View.GONE);
		}
		return apikey;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.back_ib:
			finishActivity();
			break;
		case R.id.push_rl:
			nextActivity(PushActivity.class);
			break;
		case R.id.clear_cache_rl:
			showDialog("确定清除本地缓存?", 2);
			break;
		case R.id.account_rl:
			nextActivity(MineAccountActivity.class);
			break;
		case R.id.pwd_setting_rl:
			nextActivity(MineSettingPwdActivity.class);
			break;
		case R.id.update_rl:
			checkAppVersionDialog();
			break;
		case R.id.exit_tv:
			showDialog("确定退出登录?", 1);
			break;
		case R.id.cancel_delete_tv:
			// In type 4 the cancel button leaves the dialog open, so a download can only be
			// stopped with confirm; downloadApking greys this button's text to match.
			if (del_type != 4 && dialog != null) {
				dialog.dismiss();
			}
			// Clears the update description so a later prompt of another type does not show it.
			if (update_desc != null) {
				update_desc.setText("");
			}
			break;
		case R.id.confirm_delete_tv:
			if (del_type == 1) {
				if (dialog != null) {
					dialog.dismiss();
				}
				exit();
			} else if (del_type == 2) {
				// The label is set to zero directly instead of measuring the cache again.
				x.image().clearCacheFiles();
				cache_size.setText("已使用0.00MB");
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (del_type == 3) {
				if (version != null) {
					downloadApking(version.getUrl());
				}
				// The dialog stays open here because downloadApking reuses it for progress.
				update_desc.setText("");
			} else if (del_type == 4) {
				if (update_request != null) {
					update_request.cancel();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				// Restores the cancel text color that downloadApking greyed.
				cancel_delete.setTextColor(getApplicationContext()
						.getResources().getColor(
								R.color.account_blue_bg));
			}
			break;
		default:
			break;
		}
	}

	private void checkAppVersionDialog() {
		if (dia == null) {
			dia = new IndicatorDialog(this);
			// Only an indicator made here is set not to close on an outside touch.
			dia.setCanceledOnTouchOutside(false);
		}
		dia.setText("检查更新中...");
		dia.show();
		getVersion(1);
	}

	/**
	 * 
	 * @param type
	 *            type=1检查版本更新,使用dialog . type=0~不使用
	 */
	private void getVersion(final int type) {
		// A failed download drops update, so the next check starts a new one.
		if (update == null) {
			update = new UpdateActionImpl();
		}
		update.loadServerVersion(new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				// onDestroy drops update too: an answer after the screen closed is not shown.
				if (update == null) {
					return;
				}
				// Only mode 1 showed the indicator, so only it dismisses it.
				if (type == 1) {
					dia.dismiss();
				}
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						String info = result.optString("returnInfo");
						// Both modes store the parsed entity, so a later confirm downloads this
						// version.
						version = ParseUtils.parseJsonObject(info,
								VersionEntity.class);
						if (type == 1) {
							checkVersion(version);
						} else {
							setVersionShow(version);
						}

					} else {
						showToast(result.optString("returnMsg", null),
								Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			public void onError(int error_code, String msg) {
				// Mode 0 errors are ignored without a toast.
				if (type == 1) {
					dia.dismiss();
					showToast(msg, Toast.LENGTH_SHORT);
				}
			}

		});
	}

	private void setVersionShow(VersionEntity version) {
		// compareVersion's answer picks the label; when true, a code of 2.1 shows as 新版本 v2.1.
		boolean is_update = update.compareVersion(version);
		if (is_update) {
			show_version.setText(String.format("新版本 v%s", version.getCode()));
		} else {
			show_version.setText("已是最新版本!");
		}
	}

	private void checkVersion(VersionEntity version) {
		boolean is_update = update.compareVersion(version);
		if (!is_update) {
			showToast("当前已是最新版本!", Toast.LENGTH_SHORT);
		} else {
			showDialog(
					String.format("检测到有新版本v%s,是否更新?", version.getCode()),
					3);
			// update_desc exists only after showDialog has built the dialog, so that call must
			// come first.
			update_desc.setText(version.getDescription());
		}
	}

	private void downloadApking(String apk_url) {
		cancel_delete.setTextColor(getApplicationContext()
				.getResources().getColor(R.color.gray_eaeaea));
		// Switching to type 4 makes confirm cancel the download and cancel leave the dialog open.
		showDialog("正在更新0%,请稍后...\n确定取消下载?", 4);
		String filePath = update.createFilePath("ttcd.apk");
		update_request = update.downloadApkFile(apk_url, filePath,
				new Callback.ProgressCallback<File>() {

					@Override
					public void onWaiting() {

					}

					@Override
					public void onStarted() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isDownloading) {
						// Multiplying before dividing keeps the integer result from dropping to 0,
						// so 512 of 2048 bytes gives 25%.
						String msg = 100 * current / total + "%";
						dialog_title.setText(String.format(
								"正在更新%s,请稍后...\n确定取消下载?", msg));
					}

					@Override
					public void onSuccess(File result) {
						dialog_title.setText("更新完成!正在安装...");
						cancel_delete.setTextColor(getApplicationContext().getResources().getColor(R.color.account_blue_bg));
						if (result != null) {
							// The dialog is closed before the installer starts.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							update.installApk(getApplicationContext(),
									result);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (update_request != null) {
							update_request.cancel();
						}
						if (dialog != null) {
							dialog.dismiss();
							showToast("更新失败!", Toast.LENGTH_SHORT);
							update = null;
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
						Log.e("onFinished", "onFinished()");
					}
				});
	}

	private void nextActivity(Class clazz) {
		Intent intent = new Intent(getApplicationContext(), clazz);
		startActivity(intent);
	}

	/**
	 * Builds the dialog once, then later calls only change its title. del_type is set before
	 * showing, so the buttons act on the new prompt.
	 */
	private void showDialog(String title, int type) {
		del_type = type;
		if (dialog == null) {
			dialog = new Dialog(this);
			// Not cancelable, so only its own buttons close it.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_del_goods);
			dialog_title = (TextView) dialog.findViewById(R.id.title_tv);
			update_desc = (TextView) dialog.findViewById(R.id.update_desc_tv);
			dialog_title.setText(title);
			cancel_delete = (TextView) dialog
					.findViewById(R.id.cancel_delete_tv);
			confirm_delete = (TextView) dialog
					.findViewById(R.id.confirm_delete_tv);
			cancel_delete.setOnClickListener(this);
			confirm_delete.setOnClickListener(this);
		} else {
			if (dialog_title != null) {
				dialog_title.setText(title);
			}
		}
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		update = null;
	}

}
