/*
 * Shows an insurance quote's price breakdown and keeps the displayed actual outlay in step with
 * two choices: whether compulsory insurance plus vehicle tax is included, and which coupon is
 * applied. Once onAttach has read the quote task id and onViewCreated has bound the views, the
 * quote detail request runs; onQuoteLoaded fills the screen and then requests a coupon through
 * getHighPriceCoupon, which onCouponLoaded applies. Outlay is computed as total minus discount
 * minus the selected coupon's price, with zero used when no coupon is selected. Picker results
 * come back through the host activity into onActivityResult, and the next button passes the quote,
 * the tax choice and the coupon on to the edit screen.
 */
package com.galmevio.oneday.ui.insurance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.CouponModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.http.request.CouponRequest;
import com.galmevio.oneday.core.http.request.QuoteRequest;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.ui.coupon.MyCouponActivity;
import com.galmevio.oneday.ui.insurance.InsuranceDetailActivity;
import com.galmevio.oneday.ui.insurance.InsuranceEditActivity;
import com.galmevio.oneday.ui.insurance.adapter.InsItemKindAdapter;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;

public class InsuranceDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestCallback{

	private static final String URL_QUOTE_DETAIL = "https://api.carins.example/app-alpha/v1/quotes/show/detail";
	private static final String URL_HIGH_PRICE_COUPON = "https://api.carins.example/app-alpha/v1/coupons/high_price";

	private InsItemKindAdapter kindAdapter;
	private MeasuredListView kindListView;
	
	private TextView bizDateView;
	private TextView taxView;
	private TextView companyNameView;
	private TextView bizInsuranceView;
	private TextView autoInsuranceView;
	private TextView totalFeeView;
	private TextView cashbackView;
	private TextView dayProfitView;
	private TextView couponView;
	private TextView couponYuanView;
	private TextView actualOutlayView;
	
	private LinearLayout bizDateLayout;
	private LinearLayout taxLayout;
	private ViewGroup couponLayout;
	
	private CheckBox autoInsCheckBox;
	private CheckBox couponCheckBox;
	private Button nextButton;
	ProgressView progressView;
	
	/**
	 * Pattern used for both date ranges built in onQuoteLoaded.
	 */
	private String dateFormat = "yyyy/MM/dd";
	private boolean isCouponPicked;// 是否已经选择优惠券
	private String quoteTaskId;
	private QuoteTaskModel quoteTask;
	private UserModel userModel;
	private QuoteRequest quoteRequest;
	/**
	 * Null means no coupon is applied; onCheckedChanged, setCouponView and goToEdit all read it.
	 */
	private CouponModel selectedCoupon;// 使用的优惠券
	private CouponRequest couponRequest;
	private Handler handler;
	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to
	 * InsuranceDetailActivity.
	 */
	InsuranceDetailActivity activity;
	
	/**
	 * Runs after initData, because kindListView needs kindAdapter to exist already.
	 */
	private void initViews(View view){
		progressView = (ProgressView) view.findViewById(R.id.progress_view);
		bizDateView = (TextView) view.findViewById(R.id.ins_bussiness_start_end_datail_tv);
		taxView = (TextView) view.findViewById(R.id.ins_bussiness_strong_tax_tv);
		
		bizDateLayout = (LinearLayout) view.findViewById(R.id.ins_bussiness_start_end_layout);
		taxLayout = (LinearLayout) view.findViewById(R.id.ins_bussiness_strong_tax_layout);
		
		companyNameView = (TextView) view.findViewById(R.id.ins_detail_comp_name_tv);
		bizInsuranceView = (TextView) view.findViewById(R.id.ins_detail_bussiness_ins_tv);
		autoInsuranceView = (TextView) view.findViewById(R.id.ins_detail_auto_ins_tv);
		totalFeeView = (TextView) view.findViewById(R.id.ins_detail_total_fee_tv);
		cashbackView = (TextView) view.findViewById(R.id.ins_detail_cashback_tv);
		dayProfitView = (TextView) view.findViewById(R.id.ins_detail_day_profit_tv);
		
		autoInsCheckBox = (CheckBox) view.findViewById(R.id.ins_detail_auto_ins_cb);
		autoInsCheckBox.setOnCheckedChangeListener(this);
		nextButton = (Button) view.findViewById(R.id.ins_detail_next_btn);
		nextButton.setOnClickListener(this);
		
		kindListView = (MeasuredListView) view.findViewById(R.id.ins_detail_listview);
		kindListView.setAdapter(kindAdapter);
		
		couponCheckBox = (CheckBox) view.findViewById(R.id.ins_detail_coupon_cb);
		couponCheckBox.setOnCheckedChangeListener(this);
		couponView = (TextView) view.findViewById(R.id.ins_detail_coupon_tv);
		couponYuanView = (TextView) view.findViewById(R.id.ins_detail_coupon_yuan_tv);
		actualOutlayView = (TextView) view.findViewById(R.id.ins_detail_actual_outlay_tv);
		couponLayout = (ViewGroup) view.findViewById(R.id.ins_detail_coupon_layout);
		couponLayout.setOnClickListener(this);
	}
	
	/**
	 * The price string is shown exactly as sent and must parse as a double for the outlay; total
	 * 3000, discount 200 and coupon 50 give 3000 − 250 = 2750. With no coupon the box is
	 * unchecked, which fires onCheckedChanged if it had been checked.
	 */
	private void onCouponLoaded(Object o){
		selectedCoupon = JsonUtils.parseObject(o, CouponModel.class);
		if(selectedCoupon != null){
			couponView.setText(selectedCoupon.getPrice());
			couponView.setVisibility(View.VISIBLE);
			couponYuanView.setVisibility(View.VISIBLE);
			couponYuanView.setText(activity.getString(R.string.yuan));
			
			if(quoteTask != null){
				double outlay = MoneyUtils.subtract(quoteTask.getTotalPrice(), MoneyUtils.add(quoteTask.getDiscount(), Double.valueOf(selectedCoupon.getPrice())));
				actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
			}
		}else{
			couponCheckBox.setChecked(false);
		}
		
		progressView.hide();
	}
	
	private void initData(){
		handler = new Handler();
		userModel = UserInfoManager.getInstance().getUserInfo();
		quoteRequest = new QuoteRequest(this);
		couponRequest = new CouponRequest(this);
		// Created with null data; onQuoteLoaded supplies the kinds list later.
		kindAdapter = new InsItemKindAdapter(getActivity(), null);
	}
	
	/**
	 * Skipped when there is no user model, which means onQuoteLoaded, the only place the coupon
	 * request is sent, can rely on userModel being set.
	 */
	private void loadQuoteDetail(){
		if(userModel != null){
			quoteRequest.getQuoteRecordDetail(URL_QUOTE_DETAIL, userModel.getAccessToken(), quoteTaskId);
		}
	}
	
	/**
	 * Started on the activity rather than the fragment, so the result reaches
	 * InsuranceDetailActivity.onActivityResult, which forwards it here; 102 is the code
	 * onActivityResult checks, and true puts the list in pick mode.
	 */
	private void openCouponPicker(){
		//跳转到选择优惠券页面
		MyCouponActivity.startActivityForResult(getActivity(), 102, true);
	}
	
	/**
	 * Passes the tax checkbox state and selectedCoupon, which may be null, to the edit screen,
	 * then adds the host to ActivityStack; onResume removes it again when this screen returns to
	 * the front.
	 */
	private void goToEdit(){
		//进入进行信息录入页
		
		InsuranceEditActivity.startActivity(activity, quoteTask, autoInsCheckBox.isChecked(), selectedCoupon);
		ActivityStack.getInstance().addActivity(activity);
	}
	
	/**
	 * The parsed quote must not be null, since it is dereferenced at once; a zero start or end
	 * date hides that date row. The coupon request is sent last, so onCouponLoaded finds quoteTask
	 * already set.
	 */
	protected void onQuoteLoaded(Object o) {
		quoteTask = JsonUtils.parseObject(o, QuoteTaskModel.class);
		if(quoteTask.getInsCompany() != null){
			companyNameView.setText(quoteTask.getInsCompany().getName());
		}
		
		//商业险起止日期
		if(quoteTask.getBiStartDate() != 0 && quoteTask.getBiEndDate() != 0){
			String date = StringUtils.concat(DateUtils.format(quoteTask.getBiStartDate(), dateFormat), " - ", DateUtils.format(quoteTask.getBiEndDate(), dateFormat));
			bizDateView.setText(date);
		}else{
			bizDateLayout.setVisibility(View.GONE);
		}
		
		//交强险+车船税起止日期
		if(quoteTask.getCiStartDate() != 0 && quoteTask.getCiEndDate() != 0){
			String date = StringUtils.concat(DateUtils.format(quoteTask.getCiStartDate(), dateFormat), " - ", DateUtils.format(quoteTask.getCiEndDate(), dateFormat));
			taxView.setText(date);
		}else{
			taxLayout.setVisibility(View.GONE);
		}
		//保险订单总价
		totalFeeView.setText(StringUtils.buildTwoDecimalString(quoteTask.getTotalPrice()));
		//返现
		cashbackView.setText(StringUtils.buildTwoDecimalString(quoteTask.getDiscount()));
		//日盈利
		dayProfitView.setText(StringUtils.buildTwoDecimalString(quoteTask.getDayProfit()));
		//商业险
		bizInsuranceView.setText(StringUtils.buildTwoDecimalString(quoteTask.getBiPremium()));
		//交强险 + 车船税
		String tax = StringUtils.concat(StringUtils.buildTwoDecimalString(quoteTask.getCiPremium()), getString(R.string.add_symbol), StringUtils.buildTwoDecimalString(quoteTask.getTaxPrice()));
		autoInsuranceView.setText(tax);
		
		//实际支出
		double outlay = MoneyUtils.subtract(quoteTask.getTotalPrice(), quoteTask.getDiscount());
		actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
		
		if(quoteTask.getInsItemKinds() != null){
			if(quoteTask.getNonDedTotalPrice() != 0){
				//如果不计免赔的总价不为0，就将它作为一条额外的数据显示
				InsItemKind kind = new InsItemKind();
				kind.setName(getString(R.string.custom_kind_nonDeductible));
				kind.setInsAmount(getString(R.string.insurance));
				kind.setPrice(quoteTask.getNonDedTotalPrice());
				
				// The extra row is added to the quote's own list, so goToEdit later passes the
				// quote with this row included.
				quoteTask.getInsItemKinds().add(kind);
			}
			
			kindAdapter.setData(quoteTask.getInsItemKinds());
		}
		
		// userModel cannot be null here because loadQuoteDetail only sends the quote request when
		// it is set.
		couponRequest.getHighPriceCoupon(URL_HIGH_PRICE_COUPON, userModel.getAccessToken(), userModel.getUserId());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 102 matches openCouponPicker; a pick arrives with the coupon extra, while the picker's
		// back view or a system back gives null data.
		if(requestCode == 102){//优惠券选择页面返回
			if(data != null){//选择了优惠券
				CouponModel coupon = (CouponModel) data.getSerializableExtra("coupon");
				
				// Set before setCouponView, true only when the box is unchecked. Its setChecked(true)
				// then fires onCheckedChanged, and this flag makes that callback clear itself instead
				// of reopening the picker.
				isCouponPicked = !couponCheckBox.isChecked();
				setCouponView(coupon);
			}else{//没有选择优惠券
				// Reached when the box was ticked to open the picker but nothing was chosen;
				// unchecking fires onCheckedChanged, which resets the coupon text and the outlay.
				if(couponCheckBox.isChecked() && selectedCoupon == null){
					couponCheckBox.setChecked(false);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		
		activity = (InsuranceDetailActivity) a;
		// Read here, before onCreateView and onViewCreated, so loadQuoteDetail has the id.
		quoteTaskId = activity.getIntent().getStringExtra("quoteTaskId");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ins_detail_auto_ins_cb://交强险 + 车船税
			//交强险 + 车船税的复选框点击时，计算价格并改变界面
			if(quoteTask != null){
				double coupon = 0;
				if(selectedCoupon != null){
					coupon = Double.valueOf(selectedCoupon.getPrice());
				}
				
				double outlay = 0;
				// With ci 950, tax 300, bi 2000, discount 200 and coupon 50, checked gives a total
				// of 3250 and an outlay of 3000, while unchecked gives a total of 2000 and an
				// outlay of 1750.
				if(isChecked){
					double total = MoneyUtils.add(quoteTask.getCiPremium(), MoneyUtils.add(quoteTask.getTaxPrice(), quoteTask.getBiPremium()));
					totalFeeView.setText(StringUtils.buildTwoDecimalString(total));
					
					outlay = MoneyUtils.subtract(total, MoneyUtils.add(quoteTask.getDiscount(), coupon));
				}else{
					totalFeeView.setText(StringUtils.buildTwoDecimalString(quoteTask.getBiPremium()));
					outlay = MoneyUtils.subtract(quoteTask.getBiPremium(), MoneyUtils.add(quoteTask.getDiscount(), coupon));
				}
				actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
			}
			
			break;
		case R.id.ins_detail_coupon_cb://优惠券
			if(isChecked){//如果选中了优惠券复选框
				if(isCouponPicked){
					isCouponPicked = false;
				}else{
					//跳转到选择优惠券页面
					openCouponPicker();
				}
			}else{//如果取消了优惠券的选中
				//实际支出应及时改变 , 需要分是否勾选交强险
				
				selectedCoupon = null;
				couponYuanView.setText(getActivity().getString(R.string.no_use_coupon_now));
				
				couponView.setVisibility(View.GONE);
				// Without a coupon the outlay is total minus discount; the checked case uses the
				// server total and the unchecked case uses the business premium alone.
				if(quoteTask != null){
					if(autoInsCheckBox.isChecked()){
						double outlay = MoneyUtils.subtract(quoteTask.getTotalPrice(), quoteTask.getDiscount());
						actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
					}else{
						double outlay = MoneyUtils.subtract(quoteTask.getBiPremium(), quoteTask.getDiscount());
						actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
					}
				}
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			getActivity().finish();
			break;
		// Opens the picker even when the checkbox is already ticked, so the user can swap one
		// coupon for another.
		case R.id.ins_detail_coupon_layout:
			openCouponPicker();
			break;
		case R.id.ins_detail_next_btn:
			goToEdit();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ins_detail, container, false);
		
		// initData runs here, before onViewCreated calls initViews, which needs kindAdapter.
		initData();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onRequestException(final String tag, int code, final String message) {
		// Errors are not routed by tag: whichever request fails, progress is hidden and the
		// message is shown.
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				progressView.hide();
				ToastUtils.showShort(activity, message);
			}
		});
	}

	@Override
	public void onRequestFailure(String tag) {
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				progressView.hide();
				ToastUtils.showShort(activity, getString(R.string.net_exception));
			}
		});
	}

	@Override
	public void onRequestSuccess(final String tag, final Object o) {
		// The tag picks the quote or the coupon handler, and posting to handler runs the view
		// updates on the thread that created it in initData.
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				if(URL_QUOTE_DETAIL.equals(tag)){
					onQuoteLoaded(o);
				}else if(URL_HIGH_PRICE_COUPON.equals(tag)){
					onCouponLoaded(o);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the addActivity call in goToEdit once this screen is in front again.
		ActivityStack.getInstance().removeActivity(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadQuoteDetail();
	}
	
	/**
	 * A null coupon is ignored. The checkbox is ticked before selectedCoupon is set, so the
	 * listener runs with the flag that onActivityResult prepared.
	 */
	public void setCouponView(CouponModel coupon){
		if(coupon != null){
			couponCheckBox.setChecked(true);
			selectedCoupon = coupon;
			
			// The price string must parse as a double; it is then shown with two decimals, unlike
			// onCouponLoaded, which shows it unformatted.
			double couponPrice = Double.valueOf(coupon.getPrice());
			if(couponView.getVisibility() == View.GONE){
				couponView.setVisibility(View.VISIBLE);
			}
			couponView.setText(StringUtils.buildTwoDecimalString(couponPrice));
			couponYuanView.setText(getString(R.string.yuan));
			
			// The total is read back from totalFeeView, so the outlay follows the current
			// compulsory-insurance choice. This requires buildTwoDecimalString output that
			// Double.valueOf can parse, so it runs only once quoteTask is loaded.
			if(quoteTask != null){
				double outlay = MoneyUtils.subtract(Double.valueOf(totalFeeView.getText().toString()), MoneyUtils.add(quoteTask.getDiscount(), couponPrice));
				actualOutlayView.setText(StringUtils.buildTwoDecimalString(outlay));
			}
		}
	}
}
