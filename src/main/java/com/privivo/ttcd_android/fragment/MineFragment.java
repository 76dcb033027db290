/*
 * Account ("mine") tab fragment: it maps taps on its rows to account, wallet, settings, feedback
 * and about screens and runs a share flow. onCreateView inflates the layout, looks up every view
 * and then registers this fragment as the click listener, and the views must be found before
 * listeners are set. Account, warranty and bank-card rows open only when checkUserIsLogin returns
 * true. The share row shows a ShareDialog that is created once. The platform chosen there goes to
 * onItemClick, which shares through the Umeng ShareAction, and umShareListener shows the outcome
 * as a toast. onActivityResult hands results on to UMShareAPI so the SDK can finish share flows
 * that come back through an activity result.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.ui.index.AccountActivity;
import com.privivo.ttcd_android.ui.mine.AboutUsActivity;
import com.privivo.ttcd_android.ui.mine.CardHolderActivity;
import com.privivo.ttcd_android.ui.mine.FeedBackActivity;
import com.privivo.ttcd_android.ui.mine.MineSettingActivity;
import com.privivo.ttcd_android.ui.mine.MyAccountActivity;
import com.privivo.ttcd_android.ui.mine.MyYanBaoActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.BadgeView;
import com.privivo.ttcd_android.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Implements ShareDialog.OnItemClickListener to receive the platform picked in the share dialog.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, ShareDialog.OnItemClickListener {

	private TextView login;
	private ImageView head_icon;
	private TextView all_order;									//查看全部订单
	private LinearLayout mine_support, mine_evaluate,
					mine_receive, mine_obligation;
	private ImageView pay_icon, receive_icon, evaluate_icon, exchange_icon;
	private RelativeLayout my_account;
	private RelativeLayout bank_wallet;
	private RelativeLayout setting;
	private RelativeLayout yan_bao;
	private RelativeLayout share_friends;
	private RelativeLayout feedback;
	private RelativeLayout about;
	/**
	 * Created on the first tap on the share row and reused for later taps.
	 */
	private ShareDialog share_dialog;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Must come before initListener, which dereferences every field set here.
		initViews(view);
		initDatas();
		initListener();
		return view;
	}

	/**
	 * The icons inside the order rows get no listeners of their own; taps are caught by the
	 * enclosing layouts.
	 */
	private void initListener() {
		login.setOnClickListener(this);
		bank_wallet.setOnClickListener(this);
		share_friends.setOnClickListener(this);
		feedback.setOnClickListener(this);
		about.setOnClickListener(this);
		mine_support.setOnClickListener(this);
		mine_obligation.setOnClickListener(this);
		mine_receive.setOnClickListener(this);
		mine_evaluate.setOnClickListener(this);
		setting.setOnClickListener(this);
		all_order.setOnClickListener(this);
		head_icon.setOnClickListener(this);
		my_account.setOnClickListener(this);
		yan_bao.setOnClickListener(this);
	}


	private void initDatas() {

	}

	private void initViews(View view) {
		login = (TextView) view.findViewById(R.id.mine_login_tv);
		head_icon = (ImageView) view.findViewById(R.id.mine_icon_iv);
		all_order = (TextView) view.findViewById(R.id.see_all_order_tv);
		mine_support = (LinearLayout) view.findViewById(R.id.mine_support_ll);
		mine_evaluate = (LinearLayout) view.findViewById(R.id.mine_evaluate_ll);
		mine_receive = (LinearLayout) view.findViewById(R.id.mine_receive_ll);
		mine_obligation = (LinearLayout) view.findViewById(R.id.mine_obligation_ll);
		pay_icon = (ImageView) view.findViewById(R.id.pay_icon_tv);
		receive_icon = (ImageView) view.findViewById(R.id.recv_goods_tv);
		evaluate_icon = (ImageView) view.findViewById(R.id.evaluate_icon);
		exchange_icon = (ImageView) view.findViewById(R.id.exchange_icon);
		my_account = (RelativeLayout) view.findViewById(R.id.my_account_rl);
		bank_wallet = (RelativeLayout) view.findViewById(R.id.bank_wallet_rl);
		setting = (RelativeLayout) view.findViewById(R.id.mine_setting_rl);
		yan_bao = (RelativeLayout) view.findViewById(R.id.yan_bao_rl);
		share_friends = (RelativeLayout) view.findViewById(R.id.share_friends_rl);
		feedback = (RelativeLayout) view.findViewById(R.id.feedback_rl);
		about = (RelativeLayout) view.findViewById(R.id.about_us_rl);
	}

	private void ScreenAdaptive() {
		AdaptiveEngine.heightAdaptive(195, head_icon);
		AdaptiveEngine.widthAdaptive(195, head_icon);
	}

	private void setSmallIcon(BadgeView badge, String text, float size, boolean hide) {
		badge.setText(text);
		badge.setTextSize(size);
		badge.setWidth(AdaptiveEngine.dp2px(15));
		badge.setHeight(AdaptiveEngine.dp2px(15));
		badge.setBadgePosition(2);
		badge.setBadgeMargin(0, 0);
		badge.setBackgroundResource(R.drawable.shape_circle_red);
		badge.setTextColor(Color.WHITE);
		badge.show();
		if (hide) {
			badge.hide();
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void shareMsg() {
		SHARE_MEDIA[] list = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ};
		new ShareAction(getActivity()).
				setDisplayList(list)
				.withText("分享")
				.setContentList(new ShareContent(), new ShareContent())
				.setShareboardclickCallback(shareBoardlistener)
				.open();
	}

	private void toOrderRecord(int page) {
	}

	/**
	 * Dispatches on the tapped view id; rows not listed here fall through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_icon_iv:
				// The avatar tap only runs the login check and opens no screen here.
				if (!checkUserIsLogin()) return;
				break;
			case R.id.mine_login_tv:
				// The login text opens MyAccountActivity only when checkUserIsLogin returns true.
				if (checkUserIsLogin()) nextActivity(MyAccountActivity.class);
				break;
			case R.id.see_all_order_tv:
				toOrderRecord(0);
				break;
			case R.id.mine_obligation_ll:
				toOrderRecord(1);
				break;
			case R.id.mine_receive_ll:
				toOrderRecord(2);
				break;
			case R.id.mine_evaluate_ll:
				toOrderRecord(3);
				break;
			case R.id.mine_support_ll:			//售后服务
				toOrderRecord(4);
				break;
			case R.id.my_account_rl:			//我的账户
				if (checkUserIsLogin()) nextActivity(AccountActivity.class);
				break;
			case R.id.yan_bao_rl:
				if (checkUserIsLogin()) nextActivity(MyYanBaoActivity.class);
				break;
			case R.id.bank_wallet_rl:			//银行卡夹
				if (checkUserIsLogin()) nextActivity(CardHolderActivity.class);
				break;
			case R.id.mine_setting_rl:			//设置
				nextActivity(MineSettingActivity.class);
				break;
			case R.id.share_friends_rl:			//分享
				// The listener is attached only when the dialog is created, so each later show()
				// reuses the same dialog and listener.
				if (share_dialog == null) {
					share_dialog = new ShareDialog(getActivity());
					share_dialog.setListener(this);
				}
				share_dialog.show();
				break;
			case R.id.feedback_rl:				//意见反馈
				nextActivity(FeedBackActivity.class);
				break;
			case R.id.about_us_rl:				//关于我们
				nextActivity(AboutUsActivity.class);
				break;
		}
	}

	public void shareText() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "星光金融");
		shareIntent.setType("text/plain");
		// 设置分享列表的标题，并且每次都显示分享列表
		startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	/**
	 * Starts the given activity from the application context, with no extras.
	 */
	private void nextActivity(Class clazz) {
		Intent intent = new Intent(getActivity().getApplicationContext(), clazz);
		startActivity(intent);
	}

	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			Log.i("u盟分享", share_media.name());
			new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
							.withText("快加入星光金融!")
							.withTargetUrl("http://www.sample-share.example").share();
		}
	};
	/**
	 * Shared by the share paths; each outcome shows a short toast with the platform name, and
	 * errors also print their stack trace.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity().getApplicationContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			t.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity().getApplicationContext(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then the result is passed to UMShareAPI so the Umeng SDK receives
		// results from the platform apps it launched.
		UMShareAPI.get(getActivity().getApplicationContext()).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called by ShareDialog with the chosen platform; it builds a new ShareAction for that
	 * platform with fixed text and a target link, and reports through umShareListener.
	 */
	@Override
	public void onItemClick(SHARE_MEDIA platform) {
		new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener)
						.withText("星光金融")
						.withTargetUrl("http://www.sample-share.example").share();
		
	}

}
