/*
 * Shows the details of one order, identified by the "orderId" intent extra. onCreate builds the
 * OrderApi with this activity as its callback, creates the list adapter, binds views, then
 * requests the detail only when a user is logged in. The result reaches onNetContent, which parses
 * it in showOrderDetail and fills the views: insurer logo or name, prices, the compulsory-plus-tax
 * line, vehicle and insured person, coverage dates, coupons and home card payment. For unpaid
 * orders a pay button replaces the payment section, and tapping it opens PayActivity and closes
 * this screen.
 */
package com.galmevio.oneday.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.InsCompany;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.bean.OrderDetailModel;
import com.galmevio.oneday.bean.PayModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.order.list.InsItemAdapter;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.ui.policy.logo.LogoDisplayer;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.MeasuredListView;

import java.util.List;

public class OrderDetailActivity extends TitleActivity implements View.OnClickListener, NetContentCallback {
	/**
	 * Created in initData with this activity passed in; loadOrderDetail needs it to exist.
	 */
	private OrderApi orderPresenter; 
	private UserModel user;
	private String orderId;
	/**
	 * Stays null until a response parses successfully, which is why the pay click checks it first.
	 */
	private OrderDetailModel orderDetail;
	private InsItemAdapter adapter;

	// 金额前加人民币符号
	private String formatYuan(String quote) {
		// The amount string is inserted into the yuan_symbol_left format resource, so the symbol's
		// position comes from resources, not code.
		return AppUtils.getStringFormat(this,R.string.yuan_symbol_left, quote);
	}

	// 交强险和车船税
	private TextView autoInsView;
	// 商业险
	private TextView businessInsView;
	//被保险人姓名
	private TextView insurantNameView;
	//被保险人证件号码
	private TextView insurantIdCardView;
	//被保险人车牌号码
	private TextView insurantPlateNoView;

	// 优惠券信息
	private TextView coupon1NameView;
	/**
	 * The second coupon's row, the parent of coupon2NameView, is hidden whenever fewer than two
	 * coupons apply.
	 */
	private TextView coupon1PriceView;
	private TextView coupon2NameView;
	private TextView coupon2PriceView;

	// 优惠和优惠后的保费
	private TextView cashbackView;
	/**
	 * Holds the total saving: the quote discount alone, or that discount plus the coupon pay fee
	 * when coupons exist.
	 */
	private TextView favorableView;
	private TextView actualPriceView;
	// 标的车牌号码
	private TextView plateNoView;
	// 标的车车主姓名
	private TextView ownerNameView;
	// 标的车车主证件号码
	private TextView ownerIdCardView;
	// 商业险时间、交强险时间
	private TextView businessDateView;
	/**
	 * Hidden when both compulsory-insurance dates are zero.
	 */
	private TextView autoDateView;
	// 保险公司
	private TextView compNameView;
	// 日均收益
	private TextView dayProfitView;
	// 收件地址
	private TextView addressView;
	// 联系人电话
	private TextView phoneView;
	// 收件时间
	private TextView workTimeView;
	// 保险公司logo
	private ImageView compLogoView;

	// 支付工具
	private TextView paymentWayView;	
	/**
	 * paymentLayout and payOffLayout are swapped for orders with status 0: the first is hidden and
	 * the second, the pay button, is shown.
	 */
	private ViewGroup paymentLayout;
	private ViewGroup payOffLayout;
	/**
	 * Lists the insurance item kinds through the InsItemAdapter, which starts with no data.
	 */
	private MeasuredListView listView;
	/**
	 * Shows the invoice amount, taken from the quote's total price.
	 */
	private TextView invoiceView;
	/**
	 * Must run after initData, because it hands the adapter to the list view and that adapter is
	 * only created there.
	 */
	private void initViews() {
		setTitleViewText(R.string.order_detail);
		// The title bar's left image is handled by this activity's onClick.
		leftImage.setOnClickListener(this);

		plateNoView = (TextView)findViewById(R.id.order_detail_plate_no_view);
		ownerNameView = (TextView)findViewById(R.id.order_detail_vehicle_owner_name_tv);
		ownerIdCardView = (TextView)findViewById(R.id.order_detail_vehicle_owner_idcard_tv);
		dayProfitView = (TextView)findViewById(R.id.order_detail_day_profit_tv);
		compNameView = (TextView)findViewById(R.id.order_detail_comp_name_tv);
		compLogoView = (ImageView)findViewById(R.id.order_detail_comp_logo_view);       
		invoiceView = (TextView)findViewById(R.id.order_detail_invoice_view); 
		favorableView = (TextView)findViewById(R.id.order_detail_favorable_view); 
		cashbackView = (TextView)findViewById(R.id.order_detail_cashback_tv); 
		businessInsView = (TextView)findViewById(R.id.order_detail_business_ins_tv);
		autoInsView = (TextView)findViewById(R.id.order_detail_auto_ins_tv);
		insurantNameView = (TextView)findViewById(R.id.order_detail_insuranct_name_tv);
		insurantIdCardView = (TextView)findViewById(R.id.order_detail_insuranct_idcard_tv);
		insurantPlateNoView = (TextView)findViewById(R.id.order_detail_insuranct_plateNo_tv);

		autoDateView = (TextView)findViewById(R.id.order_detail_auto_date_view);
		businessDateView = (TextView)findViewById(R.id.order_detail_business_date_view);

		addressView = (TextView)findViewById(R.id.order_detail_address_tv);
		workTimeView = (TextView)findViewById(R.id.order_detail_work_time_tv);
		phoneView = (TextView)findViewById(R.id.order_detail_phone_tv);
		paymentWayView = (TextView)findViewById(R.id.order_detail_payment_way_tv);

		coupon1NameView = (TextView)findViewById(R.id.order_detail_coupon_1_name_view);
		coupon1PriceView = (TextView)findViewById(R.id.order_detail_coupon_1_price_view);

		coupon2NameView = (TextView)findViewById(R.id.order_detail_coupon_2_name_view);
		coupon2PriceView = (TextView)findViewById(R.id.order_detail_coupon_2_price_view);

		actualPriceView = (TextView)findViewById(R.id.order_detail_actual_price_view);

		paymentLayout = (ViewGroup)findViewById(R.id.order_detail_payment_layout);
		payOffLayout = (ViewGroup)findViewById(R.id.order_detail_pay_off_layout);
		// A click here reaches the pay case in onClick.
		payOffLayout.setOnClickListener(this);

		listView = (MeasuredListView)findViewById(R.id.order_detail_listview);
		listView.setAdapter(adapter);

	}

	private void initData(){
		// Null if the activity was started without the extra; startActivity always adds it.
		orderId = getIntent().getStringExtra("orderId");
		orderPresenter = new OrderApi(this);
		// 初始化用户信息
		user = UserInfoManager.getInstance().getUserInfo();
		// Created with null data; the items are filled in later with setData once the detail
		// arrives.
		adapter = new InsItemAdapter(this,null);
	}

	private void loadOrderDetail() {
		// With no logged-in user no request is sent, so no response ever arrives.
		if (user != null) {
			orderPresenter.getOrderDetail(user.getAccessToken(),orderId);
		}
	}

	public static void startActivity(Context context,String orderId){
		Intent intent = new Intent(context,OrderDetailActivity.class);
		// The key "orderId" must match the one read in initData.
		intent.putExtra("orderId",orderId);
		context.startActivity(intent);
	}

	protected void showOrderDetail(Object data) {
		// If parsing yields null, no view is changed, but the progress view is still hidden at the
		// end of the method.
		orderDetail = JsonUtils.parseObject(data, OrderDetailModel.class);

		if(orderDetail != null) {
			if(orderDetail.getQuoteTask() != null) {
				if(orderDetail.getQuoteTask().getInsCompany() != null) {
					InsCompany insCompany = orderDetail.getQuoteTask().getInsCompany();
					// A non-empty logo URL loads the logo and hides the text name; otherwise the
					// company name is shown as text.
					if(!TextUtils.isEmpty(insCompany.getLogo())){
						ImageLoader.create(this).load(insCompany.getLogo()).display(new LogoDisplayer()).into(compLogoView).execute();
						ViewUtils.viewVisible(compNameView, View.GONE);
					}else{
						compNameView.setText(orderDetail.getQuoteTask().getInsCompany().getName());
					}
				}

				invoiceView.setText(StringUtils.concat(getString(R.string.invoice_fee),formatYuan(StringUtils.buildTwoDecimalString(orderDetail.getQuoteTask().getTotalPrice()))));
				dayProfitView.setText(AppUtils.getStringFormat(this,
						R.string.how_much_day_with_symbol,StringUtils.buildTwoDecimalString(orderDetail.getQuoteTask().getDayProfit())));

				// The discount is shown as a negative amount by putting "-" before the formatted
				// yuan value.
				cashbackView.setText(StringUtils.concat("-", formatYuan(StringUtils.buildTwoDecimalString(orderDetail.getQuoteTask().getDiscount()))));
				businessInsView.setText(formatYuan(StringUtils.buildTwoDecimalString(orderDetail.getQuoteTask().getBiPremium())));

				// When both the compulsory premium and the vehicle tax are zero, the whole line is
				// hidden; otherwise their sum is shown, e.g. 950 and 300 give 1250.
				if(orderDetail.getQuoteTask().getCiPremium() == 0
						&& orderDetail.getQuoteTask().getTaxPrice() == 0 ){
					// The row is hidden two parent levels above the text view, so this depends on
					// how the layout nests that view.
					ViewParent parent = autoInsView.getParent().getParent();
					if(parent instanceof View) {
						((View)parent).setVisibility(View.GONE);
					}
				}else{
					autoInsView.setText(formatYuan(StringUtils.buildTwoDecimalString(MoneyUtils.add(orderDetail.getQuoteTask().getCiPremium(),orderDetail.getQuoteTask().getTaxPrice()))));
				}

				if(orderDetail.getQuoteTask().getVehicle() != null) {
					ownerNameView.setText(orderDetail.getQuoteTask().getVehicle().getOwner());
					ownerIdCardView.setText(orderDetail.getQuoteTask().getVehicle().getOwnerIdCard());
					insurantPlateNoView.setText(orderDetail.getQuoteTask().getVehicle().getPlateNo());

					plateNoView.setText(orderDetail.getQuoteTask().getVehicle().getPlateNo());
				}

				// With a null list the adapter keeps its initial null data.
				if(orderDetail.getQuoteTask().getInsItemKinds() != null) {
					adapter.setData(orderDetail.getQuoteTask().getInsItemKinds());
				}

				// When all four dates are zero, both date views are cleared and hidden. Otherwise
				// the business range is always shown, and the compulsory range only when one of
				// its dates is non-zero.
				if (orderDetail.getQuoteTask().getBiStartDate() == 0 &&
						orderDetail.getQuoteTask().getBiEndDate() == 0 &&
						orderDetail.getQuoteTask().getCiStartDate() == 0 &&
						orderDetail.getQuoteTask().getCiEndDate() == 0) {
					businessDateView.setText("");
					autoDateView.setText("");
					ViewUtils.viewVisible(businessDateView,View.GONE);
					ViewUtils.viewVisible(autoDateView,View.GONE);
				} else {
					// Start and end are each formatted as yyyy/MM/dd and joined with "-" before
					// going into the start_and_end_date string.
					String date = StringUtils.concat(DateUtils.format(orderDetail.getQuoteTask().getBiStartDate(), "yyyy/MM/dd"),
							"-", DateUtils.format(orderDetail.getQuoteTask().getBiEndDate(), "yyyy/MM/dd"));
					businessDateView.setText(this.getString(R.string.start_and_end_date, date));
					ViewUtils.viewVisible(businessDateView,View.VISIBLE);

					// 没有交强险时间则隐藏
					if (orderDetail.getQuoteTask().getCiStartDate() == 0 && orderDetail.getQuoteTask().getCiEndDate() == 0) {
						ViewUtils.viewVisible(autoDateView,View.GONE);
					} else {
						date = StringUtils.concat(DateUtils.format(orderDetail.getQuoteTask().getCiStartDate(), "yyyy/MM/dd"),
								"-", DateUtils.format(orderDetail.getQuoteTask().getCiEndDate(), "yyyy/MM/dd"));
						autoDateView.setText(this.getString(R.string.start_and_end_date, date));
						ViewUtils.viewVisible(autoDateView,View.VISIBLE);
					}

				}
			}

			// 优惠券相关
			if((orderDetail.getCoupons() != null) && (!AppUtils.listIsEmpty(orderDetail.getCoupons()))) {
				favorableView.setText(StringUtils.concat(getString(R.string.favorable),formatYuan(StringUtils.buildTwoDecimalString(MoneyUtils.add(orderDetail.getQuoteTask() != null ? orderDetail.getQuoteTask().getDiscount() : 0, orderDetail.getCouponPayFee())))));
				this.showCoupons(orderDetail.getCoupons());
			}else {
				// With no coupons the first row shows the no-coupon text and the second row is
				// hidden.
				coupon1PriceView.setText(R.string.no_use_coupon);
				View parent = (View)coupon2NameView.getParent();
				ViewUtils.viewVisible(parent,View.GONE);
				favorableView.setText(StringUtils.concat(getString(R.string.favorable),formatYuan(StringUtils.buildTwoDecimalString(orderDetail.getQuoteTask() != null ? orderDetail.getQuoteTask().getDiscount() : 0))));
			}

			// The amount actually paid comes from the order itself, not from the quote task.
			actualPriceView.setText(formatYuan(StringUtils.buildTwoDecimalString(orderDetail.getRealPayFee())));

			//被保险人信息
			if(orderDetail.getInsurant() != null) {
				insurantNameView.setText(orderDetail.getInsurant().getName());
				insurantIdCardView.setText(orderDetail.getInsurant().getIdCard());
			}

			// 付款方式，类型5为上门刷卡
			if((orderDetail.getPayDetails() != null) && (orderDetail.getPayDetails().size() > 0)){
				for(PayModel payModel : orderDetail.getPayDetails()){
					if(payModel.getPayType() == 5) {
						paymentWayView.setText(getString(R.string.home_pos_card));
						((View)workTimeView.getParent()).setVisibility(View.GONE);
						if(payModel.getEntityObject() != null) {
							// 拼一下
							addressView.setText(StringUtils.concat(payModel.getEntityObject().getPcd(),payModel.getEntityObject().getAddress()));
							phoneView.setText(payModel.getEntityObject().getPhone());
						}
					}
				}
			}

			// 未支付，点击去支付
			if(orderDetail.getStatus() == 0) {
				paymentLayout.setVisibility(View.GONE);
				payOffLayout.setVisibility(View.VISIBLE);
			}
		}
		// Hidden whether or not the detail parsed.
		progressView.hide();
	}

	/**
	 * Called only with a non-empty list. One coupon fills the first row and hides the second; two
	 * or more fill both rows from the first two entries, and any later ones are not shown.
	 */
	private void showCoupons(List<NewCouponModel> newCouponModels) {
		if(newCouponModels.size() == 1) {
			NewCouponModel couponModel = newCouponModels.get(0);
			coupon1NameView.setText(couponModel.getName());
			coupon1PriceView.setText(StringUtils.concat("-", formatYuan(StringUtils.buildTwoDecimalString(couponModel.getDiscountPrice()))));
			View parent = (View)coupon2NameView.getParent();
			ViewUtils.viewVisible(parent,View.GONE);

		}else {
			NewCouponModel couponModel = newCouponModels.get(0);
			coupon1NameView.setText(couponModel.getName());
			coupon1PriceView.setText(StringUtils.concat("-", formatYuan(StringUtils.buildTwoDecimalString(couponModel.getDiscountPrice()))));

			couponModel = newCouponModels.get(1);
			coupon2NameView.setText(couponModel.getName());
			coupon2PriceView.setText(StringUtils.concat("-", formatYuan(StringUtils.buildTwoDecimalString(couponModel.getDiscountPrice()))));
		}
	}
	@Override
	public int initContentView() { 
		return R.layout.activity_order_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come first because initViews hands the adapter to the list.
		// loadOrderDetail comes last because it needs the presenter, the user and the order id.
		initData();
		initViews();
		loadOrderDetail();
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.top_left_view: 
				finish();
				break;

			// Does nothing until the detail has loaded. After PayActivity starts with the order
			// id, the shared ActivityStack is asked to finish an activity and this screen also
			// finishes.
			case R.id.order_detail_pay_off_layout:    //去支付
				if(orderDetail!=null){
					PayActivity.startActivity(OrderDetailActivity.this, orderDetail.getOrderId());
					ActivityStack.getInstance().finishActivity();
					finish();
				}
				break;
		}
	}

	@Override
	public void onNetContent(NetReturnModel info) {
		// A status of -1 only hides the progress view, so the views keep their layout defaults;
		// any other status passes the result on for parsing.
		if (info.status == -1) {
			progressView.hide();
		} else {
			showOrderDetail(info.result);
		}
	}  
}
