/*
 * Shows one vehicle's unpaid orders and its ongoing, finished and failed quotes, each in its own
 * section. onAttach reads vehicleId and recordStatus from the activity intent, onCreateView builds
 * the API helpers, adapters and MainObservable observer, and onViewCreated binds the views and
 * sends the first requests. Every network reply returns through onNetContent, which dispatches by
 * request URL: a vehicle reply requests the records when recordStatus is 1 or 2, a records reply
 * is sorted into the four lists by showRecords, and a delete reply triggers a reload. Countdown
 * timers of ongoing quotes are collected in countDowns and cancelled on each refresh and on
 * destroy.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.QuoteRecordModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.CompanyInsuranceBinder;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.order.OrderDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteActivity;
import com.galmevio.oneday.ui.quote.QuoteCreateActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteFailureActivity;
import com.galmevio.oneday.ui.quote.QuoteRecordActivity;
import com.galmevio.oneday.ui.quote.adapter.FinishedQuoteAdapter;
import com.galmevio.oneday.ui.quote.adapter.OrderListAdapter;
import com.galmevio.oneday.ui.quote.adapter.QuoteFailAdapter;
import com.galmevio.oneday.util.DensityUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.QuotingCountDownTimer;
import com.galmevio.oneday.util.CountDownListener;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.QuotingView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class QuoteRecordFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,CountDownListener,NetContentCallback {
	/**
	 * Set to the attaching activity; handleDeleteResult later casts it back to Activity.
	 */
	private Context context;

	/**
	 * Covers the page while loading and doubles as the empty-state panel with one action button,
	 * filled by showEmptyState.
	 */
	private ProgressView progressView;

	private LinearLayout companyLayout;
	private TextView tipsView;
	private TextView nonPaidHeader;
	private TextView finishedHeader;
	private TextView failedHeader;

	private MeasuredListView nonPaidListView;
	private LinearLayout ingLayout;
	private MeasuredListView finishedListView;
	private MeasuredListView failedListView;
	/**
	 * Hidden by bindViews when recordStatus is 2.
	 */
	private View createQuoteLayout;

	/**
	 * Null when no user is logged in; initData then shows the login prompt, and reloadRecords does
	 * nothing.
	 */
	private UserModel user;

	/**
	 * All three helpers get this fragment as their callback, so their replies arrive in
	 * onNetContent.
	 */
	private QuoteApi quoteRequest;
	private AppApi couponRequest;
	private VehicleApi vehicleDetailRequest;

	/**
	 * Created anew on every vehicle reply and dropped in onDestroy.
	 */
	private CompanyInsuranceBinder companyLoader;

	/**
	 * Added to MainObservable in initHelpers and removed in onDestroy.
	 */
	private ModelObserver stateObserver;

	//待支付订单列表
	private List<OrderModel> nonPaidOrders = new ArrayList<>();
	//正在询价的记录
	private List<QuoteModel> ingQuotes = new ArrayList<>();
	//完成报价的记录
	private List<QuoteModel> finishedQuotes = new ArrayList<>();
	//报价失败的记录
	private List<QuoteModel> failedQuotes = new ArrayList<>();

	/**
	 * Each adapter wraps the same list instance that showRecords clears and refills, and setData
	 * passes that list back after each refill.
	 */
	private OrderListAdapter orderAdapter;
	private FinishedQuoteAdapter finishedAdapter;
	private QuoteFailAdapter failedAdapter;

	/**
	 * Timers of the QuotingView countdowns started by showIngQuotes; cancelCountDowns stops them
	 * and empties this list.
	 */
	private List<QuotingCountDownTimer> countDowns = new ArrayList<QuotingCountDownTimer>();

	private VehicleModel vehicle;

	/**
	 * Taken from the host activity's intent.
	 */
	private String vehicleId;
	/**
	 * Defaults to 0 when the intent lacks it. For values other than 1 or 2, neither reloads nor
	 * the vehicle reply request any records, so showRecords never runs.
	 */
	private int recordStatus;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		vehicleId = activity.getIntent().getStringExtra("vehicleId");
		recordStatus = activity.getIntent().getIntExtra("recordStatus", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quote_record, container, false);
		// Runs before bindViews in onViewCreated, because bindViews attaches the adapters created
		// here.
		initHelpers();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		initData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removes the host activity from ActivityStack on each resume; openFinishedQuote adds it
		// back when it opens a quote detail.
		ActivityStack.getInstance().removeActivity(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any result for request code 168 reloads the records, whatever the resultCode.
		case 168:
			reloadRecords();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timers and removing the observer means no countdown or MainObservable
		// update reaches this fragment after it is destroyed.
		cancelCountDowns();
		MainObservable.getInstance().deleteObserver(stateObserver);
		companyLoader = null;
	}

	/**
	 * Must run before bindViews: it builds the adapters around the record lists and registers the
	 * observer.
	 */
	private void initHelpers() {
		quoteRequest = new QuoteApi(this);
		couponRequest = new AppApi(this);
		vehicleDetailRequest = new VehicleApi(this);

		user = UserInfoManager.getInstance().getUserInfo();

		orderAdapter = new OrderListAdapter(context, nonPaidOrders);
		finishedAdapter = new FinishedQuoteAdapter(context, finishedQuotes);
		failedAdapter = new QuoteFailAdapter(context, failedQuotes);

		stateObserver = new QuoteRecordObserver(this);
		MainObservable.getInstance().addObserver(stateObserver);
	}

	private void bindViews(View view) {
		//进度
		progressView = (ProgressView) view.findViewById(R.id.progress_view);
		//同行
		companyLayout = (LinearLayout) view.findViewById(R.id.quote_record_comp_layout);
		tipsView = (TextView) view.findViewById(R.id.quote_record_tips_tv);
		//询价
		createQuoteLayout = view.findViewById(R.id.quote_record_create_new_quote_layout);
		createQuoteLayout.setOnClickListener(this);
		if (recordStatus == 2) {
			createQuoteLayout.setVisibility(View.GONE);
		}
		nonPaidHeader = (TextView) view.findViewById(R.id.quote_record_non_paid_header_tv);
		finishedHeader = (TextView) view.findViewById(R.id.quote_record_finished_header_tv);
		failedHeader = (TextView) view.findViewById(R.id.quote_record_fail_header_tv);

		nonPaidListView = (MeasuredListView) view.findViewById(R.id.quote_record_non_paid_listview);
		ingLayout = (LinearLayout) view.findViewById(R.id.quote_record_ing_layout);
		finishedListView = (MeasuredListView) view.findViewById(R.id.quote_record_finished_listview);
		failedListView = (MeasuredListView) view.findViewById(R.id.quote_record_fail_listview);

		nonPaidListView.setAdapter(orderAdapter);
		finishedListView.setAdapter(finishedAdapter);
		failedListView.setAdapter(failedAdapter);

		nonPaidListView.setOnItemClickListener(this);
		finishedListView.setOnItemClickListener(this);
		failedListView.setOnItemClickListener(this);

		finishedListView.setOnItemLongClickListener(this);
		failedListView.setOnItemLongClickListener(this);
	}

	/**
	 * Chooses one of three starts. With no user, a login prompt is shown. With a vehicle id, the
	 * vehicle detail and coupon tips are requested. With a null or empty id, the page prompts to
	 * add a vehicle.
	 */
	public void initData() {
		if (user == null) {
			showEmptyState(R.string.is_goto_login, R.string.login, 0);
		} else if (!TextUtils.isEmpty(vehicleId)) {
			vehicleDetailRequest.getDetailForVehicle(user.getAccessToken(), vehicleId);
			couponRequest.getCouponTips(user.getUserId());
		} else {
			showEmptyState(R.string.no_added_vehicle, R.string.goto_add, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quote_record_create_new_quote_layout:
			QuoteCreateActivity.startActivity(getActivity(), true, vehicleId);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The three lists share this listener, so the source list view's id picks the branch, and
		// position indexes the list behind that adapter.
		switch (parent.getId()) {
		case R.id.quote_record_non_paid_listview:
			OrderModel order = nonPaidOrders.get(position);
			OrderDetailActivity.startActivity(getActivity(), order.getOrderId());
			break;
		case R.id.quote_record_finished_listview:
			//已完成可跳到报价结果
			openFinishedQuote(position);
			break;
		case R.id.quote_record_fail_listview:
			//打开相关的引导页
			openFailedQuote(position);
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//删除项,提示用户选择，是否删除该条记录
		QuoteModel toDeleteQuote = (QuoteModel) parent.getAdapter().getItem(position);
		DoubleButtonDialog dialog = DoubleButtonDialog.newInstance(true, null,
				String.format(context.getString(R.string.is_delete_quote_record),
					toDeleteQuote.getVehicle().getPlateNo(), toDeleteQuote.getInsProduct().getName()),
				getString(R.string.cancel), getString(R.string.confirm), new QuoteRecordDialogListener(this,
					toDeleteQuote, position));
		dialog.show(getChildFragmentManager(), "delete");
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	void handleObserverModel(MainObserverModel model) {
		// Only QUOTE_RECORD_CHANGE updates trigger a reload; every other type is ignored.
		if (model.type == MainObserverModel.QUOTE_RECORD_CHANGE) {
			reloadRecords();
		}
	}

	@Override
	public void onFinished(QuotingCountDownTimer timer) {

	}

	/**打开未完成报价的引导页*/
	private void openFailedQuote(int position) {
		QuoteModel model = failedQuotes.get(position);
		if (model != null) {
			QuoteFailureActivity.startActivity(context, model.getQuoteId());
		}
	}

	/**
	 * Parses the vehicle reply, then requests its records and loads the insurers for its region.
	 * The records request differs only in its third argument: null for recordStatus 1 and 0 for
	 * recordStatus 2. A vehicle that fails to parse still gets a company load, with a null region.
	 */
	private void handleVehicleResult(Object result) {
		vehicle = JsonUtils.parseObject(result, VehicleModel.class);
		// Replaced on every vehicle reply, so each reload rebinds the company layout.
		companyLoader = new CompanyInsuranceBinder(context, companyLayout);
		if (vehicle != null) {
			if (recordStatus == 1) {
				quoteRequest.getQuoteAndOrderForVehicleId(user.getAccessToken(), vehicle.getVehicleId(), null, 0);
			} else if (recordStatus == 2) {
				quoteRequest.getQuoteAndOrderForVehicleId(user.getAccessToken(), vehicle.getVehicleId(), 0, 0);
			}
			//加载相应的保险公司
			companyLoader.getCompany(vehicle.getRegionId());
		} else {
			companyLoader.getCompany(null);
		}
	}

	/**
	 * 处理我的询价记录的数据展示:
	 *         有quote是订单，把quote下面的order提取出来
	 *         有quote是报价，根据状态分配到各自的显示区域里
	 * @param object
	 */
	private void handleRecordsResult(Object object) {
		QuoteRecordModel model = JsonUtils.parseObject(object, QuoteRecordModel.class);
		showRecords(model);
	}

	/**
	 * Counts are taken before the reload, so they still include the deleted record. A total of
	 * exactly 1 with no ongoing quote means the last record went. For example, one finished quote
	 * and no unpaid, failed or ongoing entries gives 0+1+0 == 1, so a QuoteActivity host gets
	 * changeFragment(10) and a VEHICLE_REFRESH update is broadcast.
	 */
	private void handleDeleteResult(Object result) {
		if (orderAdapter.getCount() + finishedAdapter.getCount() + failedAdapter.getCount() == 1 &&
				(ingQuotes == null || ingQuotes != null && ingQuotes.size() == 0)) {
			//删除的是最后一条记录
			Activity activity = (Activity) context;
			if (activity instanceof QuoteActivity) {
				((QuoteActivity) activity).changeFragment(10);
			}
			MainObservable.getInstance().update(MainObserverModel.VEHICLE_REFRESH);
		}
		// The records are reloaded after every delete, whether or not it was the last record.
		reloadRecords();
		ToastUtils.showOKShort(context, context.getString(R.string.delete_quote_record_success));
	}

	/**
	 * Rebuilds all four sections from one reply. Status 1 or 5 goes to ongoing, and -1 goes to
	 * failed, only when recordStatus is 1. Status 0 goes to finished in either mode, and any other
	 * status is dropped. For example, with recordStatus 2 a quote with status 1 appears in no
	 * section.
	 */
	private void showRecords(QuoteRecordModel model) {
		// Clearing first also cancels the running countdowns before showIngQuotes starts new ones.
		clearRecords();
		if (model != null) {
			if (model.getQuoteList() != null) {
				for (QuoteModel quoteModel : model.getQuoteList()) {
					if ((quoteModel.getStatus() == 5 ||
							quoteModel.getStatus() == 1)
							&& recordStatus == 1) {
						//正在询价
						ingQuotes.add(quoteModel);
					} else if (quoteModel.getStatus() == 0) {
						finishedQuotes.add(quoteModel);
					} else if (quoteModel.getStatus() == -1
							&& recordStatus == 1) {
						failedQuotes.add(quoteModel);
					}
				}
			}
			//待支付订单
			if (model.getNotPaidOrderList() != null) {
				nonPaidOrders.addAll(model.getNotPaidOrderList());
			}
		}

		// A section's header and list are shown together only when its list is non-empty.
		if (nonPaidOrders != null && nonPaidOrders.size() > 0) {
			orderAdapter.setData(nonPaidOrders);
			nonPaidHeader.setVisibility(View.VISIBLE);
			nonPaidListView.setVisibility(View.VISIBLE);
		} else {
			nonPaidHeader.setVisibility(View.GONE);
			nonPaidListView.setVisibility(View.GONE);
		}

		// The ongoing and failed sections are only touched when recordStatus is 1; in other modes
		// their views keep the visibility the layout gave them.
		if (recordStatus == 1) {
			if (ingQuotes != null && ingQuotes.size() > 0) {
				showIngQuotes(ingQuotes);
				ingLayout.setVisibility(View.VISIBLE);
			} else {
				ingLayout.setVisibility(View.GONE);
			}

			if (failedQuotes != null && failedQuotes.size() > 0) {
				failedAdapter.setData(failedQuotes);
				failedHeader.setVisibility(View.VISIBLE);
				failedListView.setVisibility(View.VISIBLE);
			} else {
				failedHeader.setVisibility(View.GONE);
				failedListView.setVisibility(View.GONE);
			}
		}


		if (finishedQuotes != null && finishedQuotes.size() > 0) {
			finishedAdapter.setData(finishedQuotes);
			finishedHeader.setVisibility(View.VISIBLE);
			finishedListView.setVisibility(View.VISIBLE);
		} else {
			finishedHeader.setVisibility(View.GONE);
			finishedListView.setVisibility(View.GONE);
		}

		// With recordStatus 2, the vehicle's flags decide the panel. A successful quote or an
		// unpaid order hides it; otherwise a running quote shows the running message, and anything
		// else shows the empty message. In every other case the panel hides via hideDelayed(500).
		if (recordStatus == 2 && vehicle != null) {
			if (vehicle.getExistsQuoteSuccess() == 1 || vehicle.getExistsOrdersNotPaid() == 1) {
				progressView.hideDelayed(500);
			} else if (vehicle.getExistsQuoteRunning() == 1) {
				showEmptyState(R.string.quote_record_is_running, R.string.goto_quote, 0);
			} else {
				showEmptyState(R.string.quote_record_is_empty, R.string.goto_quote, 0);
			}
		} else {
			progressView.hideDelayed(500);
		}
	}

	/**
	 * position must index finishedQuotes, the list behind finishedListView.
	 */
	void deleteFinishedQuote(int position) {
		QuoteModel model = finishedQuotes.get(position);
		quoteRequest.deleteQuoteRecord(user.getAccessToken(), model.getQuoteId());
	}

	/**
	 * position must index failedQuotes, the list behind failedListView.
	 */
	void deleteFailedQuote(int position) {
		QuoteModel model = failedQuotes.get(position);
		quoteRequest.deleteQuoteRecord(user.getAccessToken(), model.getQuoteId());
	}

	private void clearRecords() {
		nonPaidOrders.clear();
		ingQuotes.clear();
		finishedQuotes.clear();
		failedQuotes.clear();
		cancelCountDowns();
	}

	/**
	 * Does nothing without a user. recordStatus 1 fetches the records directly. recordStatus 2
	 * fetches the vehicle detail instead, whose reply requests the records in handleVehicleResult,
	 * so the vehicle flags read by showRecords are refreshed too.
	 */
	private void reloadRecords() {
		if (user != null) {
			if (recordStatus == 1) {
				quoteRequest.getQuoteAndOrderForVehicleId(user.getAccessToken(), vehicleId, null, 0);
			} else if (recordStatus == 2) {
				vehicleDetailRequest.getDetailForVehicle(user.getAccessToken(), vehicleId);
			}
		}
	}

	/**
	 * 显示正在询价的报价列表
	 * @param proceedQuotes
	 */
	private void showIngQuotes(List<QuoteModel> proceedQuotes) {
		// Old rows are removed so repeated refreshes do not stack duplicates; their timers were
		// already cancelled by clearRecords.
		if (ingLayout.getChildCount() > 0) {
			ingLayout.removeAllViews();
		}
		for (QuoteModel model : proceedQuotes) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each row gets its own LayoutParams, with the same 5 dp margin converted to pixels
			// and applied on the left, right and top.
			int margin = DensityUtils.dp2px(context, 5);
			params.leftMargin = margin;
			params.rightMargin = margin;
			params.topMargin = margin;
			// Status 1 rows get a countdown view started with model.getCountdown() and 1000, and
			// its timer goes into countDowns so it can be cancelled later. Status 5 rows get a
			// static waiting item. Other statuses add nothing.
			if (model.getStatus() == 1) {
				//替换为报价匹配动画
				QuotingView quotingView = new QuotingView(context);
				if (model.getVehicle() != null) {
					quotingView.getPlateNoTv().setText(model.getVehicle().getPlateNo());
				}
				if (model.getInsProduct() != null) {
					quotingView.getProNameTv().setText(model.getInsProduct().getName());
				}
				quotingView.setOnCountDownListener(this);
				quotingView.startCountDown(model.getCountdown(), 1000);
				ingLayout.addView(quotingView, params);
				countDowns.add(quotingView.getCounter());
			} else if (model.getStatus() == 5) {
				//替换为等待询价动画
				View view = LayoutInflater.from(context).inflate(R.layout.quote_record_proceed_wait_item, null);
				TextView plateNoTv = (TextView) view.findViewById(R.id.quote_record_proceed_wait_item_plateNo_tv);
				TextView proNameTv = (TextView) view.findViewById(R.id.quote_record_proceed_wait_item_basic_tv);
				if (model.getVehicle() != null) {
					plateNoTv.setText(model.getVehicle().getPlateNo());
				}
				if (model.getInsProduct() != null) {
					proNameTv.setText(model.getInsProduct().getName());
				}
				ingLayout.addView(view, params);
			}
		}
	}

	/**
	 * 是否跳到报价结果页面
	 * @param position
	 */
	private void openFinishedQuote(int position) {
		// A finished quote opens its detail only when no unpaid order has the same plate number;
		// otherwise a conflict message is shown. For example, a finished quote for a plate that
		// also has an unpaid order is blocked. When the detail opens, the host activity is added
		// to ActivityStack.
		QuoteModel quoteModel = finishedQuotes.get(position);
		//判断当前quoteModel中是否有nonPaidOrders中的同一车牌号
		boolean notContains = true;
		if (nonPaidOrders != null) {
			for (OrderModel orderModel : nonPaidOrders) {
				if (orderModel.getVehiclePlateNo().equals(quoteModel.getVehicle().getPlateNo())) {
					notContains = false;
					break;
				}
			}
		}
		if (notContains) {
			QuoteDetailActivity.startActivity(getActivity(), quoteModel.getQuoteId());
			ActivityStack.getInstance().addActivity(getActivity());
		} else {
			//应提示用户，存在相同车牌的记录，不让跳到该页面
			MessageDialog messageDialog = MessageDialog.newInstance(null,
					getString(R.string.quote_record_conflict));
			messageDialog.show(getChildFragmentManager(), "message");
		}
	}

	/**
	 * Acts only inside QuoteRecordActivity. A running quote on the vehicle opens QuoteActivity
	 * with 11 and keeps this page open; otherwise it opens with 10 and finishes this activity.
	 */
	final void gotoQuote() {
		Activity activity = getActivity();
		if (activity instanceof QuoteRecordActivity) {
			if (vehicle != null && vehicle.getExistsQuoteRunning() == 1) {
				QuoteActivity.startActivity(context, vehicleId, 11, 1);
			} else {
				QuoteActivity.startActivity(context, vehicleId, 10, 1);
				activity.finish();
			}
		}
	}

	//取消所有倒计时
	private void cancelCountDowns() {
		for (QuotingCountDownTimer timer : countDowns) {
			if (timer != null) {
				timer.cancel();
			}
		}
		countDowns.clear();
	}

	private void showCouponTips(Object obj) {
		// Null and empty replies leave the tips as they are. Otherwise the text is rendered as
		// HTML, and the tip view's parent is passed to ViewUtils.viewVisible with 0.
		if (obj != null && !obj.equals("")) {
			Spanned spanned = Html.fromHtml(obj.toString());
			tipsView.setText(spanned);
			ViewParent viewParent = tipsView.getParent();
			ViewUtils.viewVisible((View) viewParent, 0);
		}
	}

	/**
	 * tips and tipsBtn are string resource ids, and tipsBtn is also stored as the button's tag for
	 * QuoteRecordClickListener. An icon of 0 keeps the current image.
	 */
	private void showEmptyState(int tips, int tipsBtn, int icon) {
		progressView.changeProgressState(false);
		progressView.getContentTv().setText(context.getString(tips));
		progressView.getClickBtn().setText(context.getString(tipsBtn));
		if (icon != 0) {
			progressView.getHintIv().setImageResource(icon);
		}
		progressView.getClickBtn().setTag(tipsBtn);
		progressView.getClickBtn().setOnClickListener(new QuoteRecordClickListener(this));
		progressView.show();
	}

	@Override
	public void onNetContent(NetReturnModel returnModel) {
		if (returnModel.status == -1) {
			progressView.hide();
			nonPaidHeader.setVisibility(View.GONE);
			finishedHeader.setVisibility(View.GONE);
			failedHeader.setVisibility(View.GONE);
		} else if ("https://api.app.example/v1/vehicles/show".equals(returnModel.url)) {
			handleVehicleResult(returnModel.result);
		} else if ("https://api.app.example/v1/quotes/delete".equals(returnModel.url)) {
			handleDeleteResult(returnModel.result);
		} else if ("https://api.app.example/v1/vehicles/quotes_orders/list".equals(returnModel.url)) {
			handleRecordsResult(returnModel.result);
		} else if ("https://api.insure.example/v1/text/coupon_tips".equals(returnModel.url)) {
			showCouponTips(returnModel.result);
		}
	}
}
