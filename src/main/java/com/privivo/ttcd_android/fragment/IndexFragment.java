/*
 * Home tab fragment: it builds the home screen, routes taps on its tiles to other screens, fills a
 * banner carousel from server data and refreshes the car-loan account status. onCreateView
 * inflates the layout and looks up the views. onViewCreated then wires the click listeners and
 * creates the two action objects, and that order matters because initListener reads getView(). The
 * home request fills the banner through setBanner. onResume asks for the loan account status,
 * stores the answer in static AppConfig fields and restarts the carousel, and onPause and
 * onDestroy stop it again. Taps on "more" are handed to the host activity through CarMoreListener.
 */
package com.privivo.ttcd_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.IndexAction;
import com.privivo.ttcd_android.core.IndexActionImpl;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.entity.CarAccEntity;
import com.privivo.ttcd_android.entity.HomeIndexEntity;
import com.privivo.ttcd_android.ui.care.SizeCareActivity;
import com.privivo.ttcd_android.ui.index.BreakRuleActivity;
import com.privivo.ttcd_android.ui.index.BusinessActivity;
import com.privivo.ttcd_android.ui.index.BuyExtendedServiceActivity;
import com.privivo.ttcd_android.ui.index.CarEvaluateActivity;
import com.privivo.ttcd_android.ui.index.CarExtendServiceActivity;
import com.privivo.ttcd_android.ui.index.CarInsuranceActivity;
import com.privivo.ttcd_android.ui.index.LoanCalculationActivity;
import com.privivo.ttcd_android.ui.index.ReviewStepActivity;
import com.privivo.ttcd_android.ui.index.SelectCarDetailsActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.ImageCycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ImageCycleViewListener so the carousel calls displayImage to load each slide's image.
 */
public class IndexFragment extends BaseFragment implements Serializable,View.OnClickListener,ImageCycleView.ImageCycleViewListener{

    private RelativeLayout select_car;
	private RelativeLayout index_account;
    private RelativeLayout hot_car;
	private RelativeLayout community;
    private TextView goods_more;                            //更多
    private ImageCycleView mAdView;                         //轮播
    /**
     * The same list instance is given to the carousel in initViews and again in setBanner, which
     * clears and refills it in place.
     */
    private ArrayList<String> mImageUrl;                    //轮播地址
    /**
     * Stays null until a home request succeeds and is parsed.
     */
    private HomeIndexEntity home;

    private RelativeLayout stag_account;
    private RelativeLayout personal;
    private RelativeLayout car_evaluate;                    //我的测评
    private RelativeLayout loan_calculation;                //贷款计算
    private RelativeLayout car_counselor;                   //保险咨询
    private RelativeLayout car_service;                     //车贷服务
    private TextView loan_info1, loan_info2,personal_info4;


    private IndexAction index_action;
    private StageAction stage_action;
    /**
     * Set in onAttach from the host activity and used only for the "more" tap.
     */
    private CarMoreListener listener;

    /**
     * The host activity must implement this to handle the "more" link, since this fragment does
     * not navigate there itself.
     */
    public interface CarMoreListener extends Serializable {
        void more_click();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // CarMoreListener.
        listener = (CarMoreListener) activity;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Only looks up views here; listeners and data are set up in onViewCreated.
        initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initListener calls getView(), which returns the inflated view only after onCreateView
		// has returned, so it cannot run earlier.
		initListener();
		initData();
	}

	private void initData() {
        // Must be created before loadHomeData, which calls it.
        index_action = new IndexActionImpl();
        // Colors from character 4 to the end of the text, so for a 10-character label characters 4
        // to 9 get app_color; the layout text must be at least 4 characters long or setSpan
        // throws.
        setTextForegroundColor(loan_info1, 4, loan_info1.length(), R.color.app_color);
        setTextForegroundColor(loan_info2, 4, loan_info2.length(), R.color.app_color);
        setTextForegroundColor(personal_info4, 3, personal_info4.length(), R.color.app_color);
        loadHomeData();

        // Used by getCarAccountStatus from onResume, which runs after onViewCreated, so it is set
        // before first use.
        stage_action = new StageActionImpl();
    }

    /**
     * Reads the stored apikey from the "tiantian" preferences, asks StageAction for the loan
     * account and copies its loan status and message into static AppConfig fields, so the values
     * outlive this fragment; errors are ignored and earlier values stay.
     */
    private void getCarAccountStatus() {
        SharedPreferences preferences = getActivity().getApplicationContext()
                .getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        String apikey = preferences.getString("apikey", null);
        // No request is sent when the key is missing or empty.
        if (!TextUtils.isEmpty(apikey)) {
            stage_action.getAccStatus(apikey,new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        // Any other returnCode leaves the AppConfig values unchanged, with no
                        // message shown.
                        if (result.optString("returnCode").equals("10000")) {
                            // Expects the account under returnInfo.loan_account.
                            JSONObject object = result.optJSONObject("returnInfo").optJSONObject("loan_account");
                            CarAccEntity carapplyEntity = ParseUtils.parseJsonObject(object.toString(), CarAccEntity.class);
                            AppConfig.CAR_ACCOUNT_STATUS= carapplyEntity.getLoan_status();
                            AppConfig.CAR_STATUS_FAIL_MSG= carapplyEntity.getMessage();
                        }
                    }
                }

                @Override
                public void onError(int error_code, String msg) {
                }
            });
        }
    }


    /**
     * Requests the home data; when returnCode is "10000" it parses returnInfo into a
     * HomeIndexEntity and rebuilds the banner, other codes show returnMsg as a toast, and
     * transport errors show the numeric code.
     */
    private void loadHomeData() {
		index_action.loadHome(new HttpEngine.ResultCallback() {
			@Override
            public void onSuccess(JSONObject result) {
				if (result!=null){
					if (result.optString("returnCode").equals("10000")){
						String info=result.optString("returnInfo");
						home= ParseUtils.parseJsonObject(info, HomeIndexEntity.class);
						Log.e("loadHome-->onSuccess",home.toString());
						setBanner();
					}else {
						showToast(result.optString("returnMsg",null),Toast.LENGTH_SHORT);
					}
				}
			}
			@Override
			public void onError(int error_code,String msg) {
                // Concatenating with an empty string turns the int into text, for example 500
                // becomes "500".
                showToast(""+error_code,Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Takes the image of each title entry in order, so three entries give three slides, and passes
	 * the list to the carousel with the two indicator drawables.
	 */
	private void setBanner() {
        List<HomeIndexEntity.TitleEntity> title_list=home.getTitle();
        // Clearing first makes a repeated load replace the slides rather than append to them.
        mImageUrl.clear();
        for (HomeIndexEntity.TitleEntity titleEntity:title_list){
            mImageUrl.add(titleEntity.getImage());
        }
        mAdView.setImageResources(mImageUrl, this, R.drawable.shape_small_circle_one,R.drawable.shape_circle_white);
	}

    /**
     * Wraps the current text in a SpannableString and colors the range from startIndex up to
     * endIndex; the INCLUSIVE_INCLUSIVE flag makes text later inserted at either edge take the
     * same color.
     */
    private void setTextForegroundColor(TextView text, int startIndex, int endIndex, int color){
        SpannableString spannableString = new SpannableString(text.getText());
        ForegroundColorSpan span = new ForegroundColorSpan(getActivity()
                .getApplicationContext().getResources().getColor(color));
        spannableString.setSpan(span, startIndex, endIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(spannableString);
    }

    private void setTextSize(TextView txt, int startIndex, int endIndex){
        SpannableString spanString = new SpannableString(txt.getText());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        spanString.setSpan(span, startIndex, endIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txt.setText(spanString);
    }

    /**
     * Every tile reports to this fragment's onClick; the three hot-car tiles are not kept as
     * fields and are found through getView().
     */
    private void initListener() {
        select_car.setOnClickListener(this);
		index_account.setOnClickListener(this);
        hot_car.setOnClickListener(this);
		community.setOnClickListener(this);
        car_evaluate.setOnClickListener(this);
        loan_calculation.setOnClickListener(this);
        car_counselor.setOnClickListener(this);
        car_service.setOnClickListener(this);
        stag_account.setOnClickListener(this);
        personal.setOnClickListener(this);
        goods_more.setOnClickListener(this);
        getView().findViewById(R.id.car_one_rl).setOnClickListener(this);
        getView().findViewById(R.id.car_two_rl).setOnClickListener(this);
        getView().findViewById(R.id.car_three_rl).setOnClickListener(this);
    }

    private void ScreenAdaptive() {

    }

	/**
	 * Looks up every view, and the carousel gets the still-empty list so it is set up before any
	 * data arrives.
	 */
	private void initViews(View view) {
        select_car = (RelativeLayout) view.findViewById(R.id.select_car_rl);
        index_account = (RelativeLayout) view.findViewById(R.id.index_account_rl);
        hot_car = (RelativeLayout) view.findViewById(R.id.hot_car_rl);
        community = (RelativeLayout) view.findViewById(R.id.community_rl);
        mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        stag_account = (RelativeLayout) view.findViewById(R.id.stag_rl);
        personal = (RelativeLayout) view.findViewById(R.id.personal_rl);
        car_evaluate = (RelativeLayout) view.findViewById(R.id.car_evaluate_rl);
        loan_calculation = (RelativeLayout) view.findViewById(R.id.loan_calculation_rl);
        car_counselor = (RelativeLayout) view.findViewById(R.id.car_counselor_rl);
        car_service = (RelativeLayout) view.findViewById(R.id.car_service_rl);
        loan_info1 = (TextView) view.findViewById(R.id.loan_info1_tv);
        loan_info2 = (TextView) view.findViewById(R.id.loan_info2_tv);
        personal_info4 = (TextView) view.findViewById(R.id.personal_info4_tv);
        goods_more = (TextView) view.findViewById(R.id.goods_more_tv);

		mImageUrl = new ArrayList<String>();
		mAdView.setImageResources(mImageUrl, this, R.drawable.shape_small_circle_one, R.drawable.shape_circle_white);

        ScreenAdaptive();
	}

	/**
	 * Opens the screen for the tapped view id. Service, personal and counselor tiles open only
	 * when checkUserIsLogin returns true. Both index_account_rl and car_evaluate_rl open
	 * CarEvaluateActivity.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.car_service_rl:   // 车贷服务
                if(checkUserIsLogin()){
                    SharedPreferences preferences = getActivity()
                            .getSharedPreferences("tiantian", Context.MODE_PRIVATE);
                    // Falls back to "您" when no user name is stored.
                    String user_name = preferences.getString("user_name","您");
                    Intent intent = new Intent(getActivity().getApplicationContext(),ReviewStepActivity.class);
                    intent.putExtra("user_name",user_name);
                    startActivity(intent);
                }
                break;

            case R.id.stag_rl:          // 商家入驻
                nextActivity(BusinessActivity.class);
                break;

            case R.id.select_car_rl:
                nextActivity(CarExtendServiceActivity.class);
                break;

            case R.id.index_account_rl:
                nextActivity(CarEvaluateActivity.class);
                break;

            case R.id.hot_car_rl:
                nextActivity(BreakRuleActivity.class);
                break;
            case R.id.community_rl:     // 车贷关爱
                nextActivity(SizeCareActivity.class);
                break;

            case R.id.personal_rl:      // 买车无忧
                if (checkUserIsLogin()){
                    nextActivity(BuyExtendedServiceActivity.class);
                }
                break;
            case R.id.car_evaluate_rl:  // 车主评估
                nextActivity(CarEvaluateActivity.class);
                break;
            case R.id.loan_calculation_rl:  // 贷款计算器
                nextActivity(LoanCalculationActivity.class);
                break;
            case R.id.car_counselor_rl:
                if (checkUserIsLogin()){
                    nextActivity(CarInsuranceActivity.class);
                }
                break;
            case R.id.car_one_rl:       // 热选车型
                // Each hot-car tile opens the same details screen and differs only in the fixed
                // car_id extra it passes.
                Intent intent = new Intent(getActivity().getApplicationContext(),SelectCarDetailsActivity.class);
                intent.putExtra("car_id","2932");
                startActivity(intent);
                break;
            case R.id.car_two_rl:       // 热选车型
                Intent two = new Intent(getActivity().getApplicationContext(),SelectCarDetailsActivity.class);
                two.putExtra("car_id","2927");
                startActivity(two);
                break;
            case R.id.car_three_rl:     // 热选车型
                Intent three = new Intent(getActivity().getApplicationContext(),SelectCarDetailsActivity.class);
                three.putExtra("car_id","2934");
                startActivity(three);
                break;
            case R.id.goods_more_tv:    // 更多
                // Handled by the host activity set in onAttach.
                listener.more_click();
                break;
            default:
                break;
        }
	}
	/**
	 * Starts the given activity from the application context, with no extras.
	 */
	private void nextActivity(Class clazz) {
		Intent intent = new Intent(getActivity().getApplicationContext(),clazz);
		startActivity(intent);
	}

	@Override
	protected void lazyLoad() {
	}


	@Override
	public void onResume() {
		super.onResume();
        // Runs on every return to the foreground, so the AppConfig status is requested again each
        // time.
        getCarAccountStatus();      //汽车贷账户检测状态
	    // Paired with pushImageCycle in onPause, so the banner cycles only while the fragment is
	    // resumed.
	    mAdView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the cycle again on destroy as well as on pause.
		mAdView.pushImageCycle();
	}

	/**
	 * Loads the slide URL center-cropped with a placeholder at two-thirds of the screen width by
	 * 100dp; integer division runs first, so a 1000px width gives 1000/3 = 333, then 666.
	 */
	@Override
	public void displayImage(String imageURL, ImageView imageView) {
		HttpEngine.image(imageView, imageURL, HttpEngine.ImgSelectOptions(ImageView.ScaleType.CENTER_CROP,
						R.drawable.head_cycle_default, AdaptiveEngine.ScreenWidth/3*2, AdaptiveEngine.dp2px(100)));
	}

	@Override
	public void onImageClick(int position, View imageView) {
	}


}
