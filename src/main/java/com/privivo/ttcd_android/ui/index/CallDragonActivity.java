/*
 * Shows one dragon profile with its list of abilities and lets the user ask the backend to call
 * that dragon. initData builds the list adapter and loading dialog, then downDragonContent fetches
 * the profile and abilities. A successful answer sets the dragon field, fills the views and
 * replaces the stored copy of the abilities; a failed one falls back to the stored copy. The call
 * button runs downDragon, which needs the dragon field and so works only after a successful load.
 * onDestroy nulls the adapter, which the load callbacks check before touching the list.
 */
package com.privivo.ttcd_android.ui.index;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.DragonAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CallDragonAction;
import com.privivo.ttcd_android.core.CallDragonActionImpl;
import com.privivo.ttcd_android.entity.CallDragonAbilityEntity;
import com.privivo.ttcd_android.entity.ShenlongEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 召唤神龙
 * 
 */
public class CallDragonActivity extends BaseActivity implements View.OnClickListener {
	private TextView dragon_name;// 神龙名字
	private ImageView dragon_icon;// 神龙头像
	private TextView dragon_info;// 神龙简介
	private TextView calldragon;// 召唤神龙
	private TextView dragon_msg;// 召唤神龙相应
	private TextView user_mobile;// 用户电话号码
	private ListView list;
	private DragonAdapter adapter;
	private ImageButton back;
	private RelativeLayout back_rl;
	/**
	 * Empty list handed to the adapter when it is created; later results reach the adapter through
	 * setDatas.
	 */
	private ArrayList<CallDragonAbilityEntity> datas;// 全部神龙的能力集合
	/**
	 * Stays null until a load succeeds with returnCode 10000; downDragon refuses to run while it
	 * is null.
	 */
	private ShenlongEntity dragon;//神龙数据实体对象
	private CallDragonAction call_dragon_action;// 召唤神龙的行为
	private Animation animation;//动画

	/**
	 * Uses views looked up in initView, so initView must have run first.
	 */
	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		calldragon.setOnClickListener(this);
		back_rl.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_calldragon);
		TextView title = (TextView) findViewById(R.id.title_tv);//标题
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
		title.setText(getString(R.string.call_dragon));
		back = (ImageButton) findViewById(R.id.back_ib);// 返回键
		calldragon = (TextView) findViewById(R.id.calldragon_tv);// 召唤神龙按钮
		dragon_msg = (TextView) findViewById(R.id.dragon_msg_tv);// 召唤神龙相应
		dragon_name = (TextView) findViewById(R.id.dragon_name_tv);// 神龙名字
		dragon_icon = (ImageView) findViewById(R.id.dragon_iv);// 神龙图片
		dragon_info = (TextView) findViewById(R.id.dragon_info_tv);// 神龙信息
		user_mobile = (TextView) findViewById(R.id.user_mobile_tv);// 用户电话号码
		list = (ListView) findViewById(R.id.dragon_ability_list_lv);// 神龙的能力集合
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		
		ScreenAdaptive();//界面适配
	}

	private void ScreenAdaptive()
	{
		View head_title_rl = findViewById(R.id.head_title_rl);
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, head_title_rl);

	}
	
	@Override
	protected void initData() {
		datas = new ArrayList<CallDragonAbilityEntity>();// 全部神龙的能力集合
		adapter = new DragonAdapter(this, R.layout.item_dragon, datas);
		list.setAdapter(adapter);
		dia = new IndicatorDialog(this);

		// 召唤神龙的行为
		call_dragon_action = new CallDragonActionImpl();
		// Fades dragon_msg from fully opaque to fully transparent over three seconds.
		animation = new AlphaAnimation(1f, 0f);
		// 动画监听
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 恢复召唤神龙按钮可点击
				calldragon.setEnabled(true);
				Log.i(getLocalClassName(), "onAnimationEnd-->隐藏");
				animation.cancel();// 取消动画
				// clearAnimation is needed because setFillAfter keeps the transparent end state
				// applied to the view; only after clearing does GONE take over.
				dragon_msg.clearAnimation();// 清除动画
				dragon_msg.setVisibility(View.GONE);// 隐藏
			}
		});
		animation.setFillAfter(true);// true:表示保持动画结束时的状态false:表示动画未开始前的状态
		animation.setDuration(3000);// 3秒钟后该提示消失
		// 下载神龙的相关信息
		downDragonContent();

		// 接收电话号码
		String mobile = getSharedPreferences().getString("phone", null);
		if (mobile != null) {
			user_mobile.setText(mobile);
		}
	}

	/**
	 * 填充神龙的相关信息
	 * 
	 * @param entity
	 *            神龙实体对象
	 */
	private void setDragonInfo(ShenlongEntity entity) {
		if (entity != null) {
			dragon_name.setText(entity.getName());
			String describtion = entity.getDescription();
			if (describtion != null) {
				// Underscores in the description mark line breaks, so "fast_strong" shows as
				// "fast" and "strong" on two lines.
				describtion = describtion.replace("_", "\r\n");
				dragon_info.setText(describtion);
			}
			HttpEngine.image(dragon_icon, entity.getAvatar());
		}
	}
	/**
	 * 通知后台执行召唤神龙
	 */
	private void downDragon() {
		// The key is passed on as stored, which may be null if it was never saved.
		String apikey = getSharedPreferences().getString("apikey", null);
		// 判断是否获取过响应的数据
		if (dragon == null) {
			showToast("请重新加载数据!", Toast.LENGTH_SHORT);
			return;
		}
		// The dragon id is sent as a string, so id 7 becomes "7".
		call_dragon_action.notifyDragon(apikey, dragon.getId() + "",
				new HttpEngine.ResultCallback() {

					@Override
					public void onSuccess(JSONObject json) {
						if (json != null) {
							// optString gives an empty string when returnCode is missing, so such
							// an answer falls to the else branch.
							if (json.optString("returnCode").equals("10000")) {
								showToast("神龙马上与您联系......", Toast.LENGTH_SHORT);
							} else {
								showToast(json.optString("returnMsg", null),
										Toast.LENGTH_SHORT);
							}
						}
					}

					@Override
					public void onError(int errorCode, String msg) {
						showToast(msg, Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 加载神龙的相关信息内容
	 */
	private void downDragonContent() {
		if (dia != null) {
			dia.show();
		}
		String apikey = getSharedPreferences().getString("apikey", null);
		call_dragon_action.loadDragonContent(apikey, new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject json) {
				if (dia != null) {
					dia.dismiss();
				}
				// onDestroy drops the adapter; an answer after it has no list to fill.
				if (json != null && adapter != null) {
					if (json.optString("returnCode").equals("10000")) {
						JSONObject info = json.optJSONObject("returnInfo");
						if (info != null) {
							String dragon_json = info.optString("shenlong",
									null);
							String dragon_list_json = info.optString(
									"shenlong_content", null);
							dragon = ParseUtils.parseJsonObject(dragon_json,
									ShenlongEntity.class);
							// 填充神龙的相关信息
							setDragonInfo(dragon);

							List<CallDragonAbilityEntity> data = ParseUtils
									.parseJsonArray(dragon_list_json,
											CallDragonAbilityEntity.class);
							int len = data.size();
							// Ids are reassigned by position from 0 to size minus 1, so three
							// abilities get ids 0, 1 and 2 whatever the server sent.
							for (int i = 0; i < len; i++) {
								CallDragonAbilityEntity entity = data.get(i);
								entity.setId(i);
							}
							adapter.setDatas(data, true);
							// 保存之前先删除全部信息
							DeviceUtils.delete(CallDragonAbilityEntity.class);
							// 存储到数据库或者SD卡中
							DeviceUtils.saveOrUpdate(data);
						}
					} else {
						showToast(json.optString("returnMsg", null),
								Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				if (dia != null) {
					dia.dismiss();
				}
				// On failure the last saved abilities are shown instead, so the list can still
				// fill offline. The dragon field is not touched, so calling may still be refused.
				List<CallDragonAbilityEntity> data = (List<CallDragonAbilityEntity>) DeviceUtils
						.read(CallDragonAbilityEntity.class);
				if (data != null && adapter != null) {
					adapter.setDatas(data, true);
				}
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calldragon_tv:// 召唤神龙
			Log.i(getLocalClassName(), "召唤神龙");
			// 通知后台执行召唤神龙
			downDragon();
			break;
		// The back layout and the back button both finish the activity.
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.back_ib:// 返回按钮
			finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the adapter lets late network callbacks see that the screen is gone and skip
		// filling the list.
		adapter = null;
		datas = null;// 全部神龙的能力集合
		dragon_icon = null;
		call_dragon_action = null;
	}
}
