/*
 * Drives a calendar screen on which the user toggles days between pending states and then submits
 * them for confirmation. After attaching, the fragment reads the vehicle id and plate from the
 * activity intent, then requests the user profile and a batch through the two API objects.
 * Responses come back through onNetContent, and the parsed batch feeds the calendar and the profit
 * views. Clicks on single days and on whole months change each CalendarDay's status, store or
 * remove entries in selectedDatesMap, adjust the batch's expected profit and update the add and
 * cancel counters. Committing turns the map into content models and opens QtingConfirmActivity for
 * a result; a positive result opens the result screen, clears the map, publishes a calendar change
 * and finishes the activity.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QtingBatchModel;
import com.galmevio.oneday.bean.QtingContentModel;
import com.galmevio.oneday.bean.QtingDataModel;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.bean.QtingResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.core.api.QtingApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.ProtocolLogicDialog;
import com.galmevio.oneday.ui.qting.QtingConfirmActivity;
import com.galmevio.oneday.ui.qting.QtingResultActivity;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.calendar.CalendarTextView;
import com.galmevio.oneday.widget.calendar.GridItemClickListener;
import com.galmevio.oneday.widget.calendar.QtingCalendarListView;
import com.galmevio.oneday.widget.calendar.SelectedCountListener;
import com.galmevio.oneday.widget.calendar.adapter.AllMonthSelectedListener;
import com.galmevio.oneday.widget.calendar.adapter.MonthListAdapter;
import com.galmevio.oneday.widget.calendar.model.CalendarDate;
import com.galmevio.oneday.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the click, network, calendar-cell, month-selection and selected-count callbacks, so
 * the calendar widget and both API objects report straight back to this instance.
 */
public class QtingFragment extends Fragment implements View.OnClickListener,
		NetContentCallback, GridItemClickListener, AllMonthSelectedListener,
		SelectedCountListener {

	/**
	 * Set by regHomeKeyReceiver and used as the guard in unregHomeKeyReceiver; it stays null until
	 * initServices runs.
	 */
	private HomeKeyReceiver homeKeyReceiver;
	private Button infoButton;
	/**
	 * Disabled in initViews, and afterwards enabled only while onSelectedCount reports a positive
	 * count.
	 */
	private Button confirmButton;

	TextView planAddView;// 计划投停
	TextView planCancelView;// 计划撤停
	private TextView expectProfitView;
	private TextView totalProfitView;
	private TextView titleView;
	QtingCalendarListView calendarListView;

	/**
	 * Filled from UserInfoManager in initServices. Null means no logged-in user: initData keeps
	 * retrying, commitQtingInfo offers login, and shouldSkipQting is true for every day.
	 */
	UserModel user;
	/**
	 * Read from the activity intent in onAttach; a null or empty value makes initData retry and
	 * commitQtingInfo refuse with a toast.
	 */
	String vehicleId;
	private String plateNo;
	Context context;

	QtingApi qtingApi;
	private UserApi userApi;

	/**
	 * Latest parsed batch. Its expected profit is changed in place as days toggle. While it is
	 * null, profit lookups return 0 and checkCanCommit refuses.
	 */
	private QtingBatchModel batch;
	ProgressView progressView;
	private ModelObserver userObserver;

	/**
	 * 尚未提交的被选中的日期
	 */
	private Map<String, LongSparseArray<QtingDateModel>> selectedDatesMap = new HashMap<String, LongSparseArray<QtingDateModel>>();

	/**
	 * Makes onStart write the initial counter texts only once.
	 */
	private boolean firstStart = true;
	/**
	 * Running counts of pending cancels and adds. Each toggle or month-wide action changes them by
	 * one per affected day, and they reach the screen only through buildCountSpannable.
	 */
	int cancelCount = 0;
	int addCount = 0;
	/**
	 * True from a successful commitQtingInfo until the confirm activity returns without RESULT_OK.
	 * While it is set, further confirm clicks are ignored, so only one confirmation screen opens.
	 */
	boolean committing = false;
	/**
	 * Receives the delayed empty message posted by scheduleRetry.
	 */
	private Handler handler = new QtingFragmentHandler(this);

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		// 55 matches the request code passed to QtingConfirmActivity.startActivityForResult in
		// commitQtingInfo.
		if (requestCode == 55) {// 处理QtingConfirmActivity返回的结果
			if (resultCode == Activity.RESULT_OK) {
				QtingResultModel result = (QtingResultModel) i
						.getSerializableExtra("result");
				onQtingFinished(result);
			} else {
				// On any other result, clearing the flag lets the user press confirm again; the
				// pending days are kept.
				committing = false;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		vehicleId = activity.getIntent().getStringExtra("vehicleId");
		plateNo = activity.getIntent().getStringExtra("plateNo");
	}

	/**
	 * Asks whether to save only when the batch status is 1 and at least one qting id has a pending
	 * date; otherwise the activity finishes at once. The dialog's choices go to
	 * CommitDialogListener.
	 */
	public void onBackPressed() {
		if (batch != null && batch.getStatus() == 1
				&& isAddOrCancel()) {
			DialogFragment dialogFragment = DoubleButtonDialog.newInstance(true,
					null, context.getString(R.string.qting_plan_is_edit),
					context.getString(R.string.save),
					context.getString(R.string.no_save),
					new CommitDialogListener(this));
			dialogFragment.show(getChildFragmentManager(), "qting_change");
		} else {
			exitWithAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_cancel_tv:
			onBackPressed();
			break;
		case R.id.qting_info_ib:
			ProtocolLogicDialog.newInstance("https://page.app.example/web/static/page/qting-rule.html").show(
					getChildFragmentManager(), "qting_logic_link");
			break;
		case R.id.confirm_qting_btn:
			// The result becomes the new committing flag, so a commit that only showed a toast or
			// dialog leaves it false and the button stays usable.
			if (!committing) {
				committing = commitQtingInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.fragment_qting, container, false);
		initServices();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		calendarListView.clearSelectedTime();
		MainObservable.getInstance().deleteObserver(userObserver);
		unregHomeKeyReceiver();
	}

	@Override
	public void onGridItemClick(ViewGroup gridCell, int position) {
		CalendarTextView calendarTextView = (CalendarTextView) gridCell
				.getChildAt(0);
		TextView contentView = (TextView) gridCell.getChildAt(1);
		CalendarDay calendarDay = (CalendarDay) calendarTextView.getTag();
		int row = calendarDay.getRow();
		int column = calendarDay.getColumn();
		List<List<CalendarDay>> rows = calendarListView.getMonthCellDescriptor()
				.get(position);
		CalendarDay clickedDay = rows.get(row).get(column);
		if (clickedDay.getIsSelected()) {
			int status = clickedDay.getStatus();
			// toggles the pending state of the day: 0 <-> 4 (cancel), 3 <-> 5 (qting)
			switch (status) {
			case 0:
				clickedDay.setStatus(4);
				markCancelled(clickedDay, contentView);
				break;
			case 3:
				clickedDay.setStatus(5);
				markAddedPlanned(clickedDay, contentView);
				break;
			case 4:
				clickedDay.setStatus(0);
				revertCancelled(clickedDay, contentView);
				break;
			case 5:
				clickedDay.setStatus(3);
				clearPlannedAdd(clickedDay, contentView);
				break;
			default:
				break;
			}

			// Repaints after the switch so the cell colour follows the new status; statuses the
			// switch ignores keep their colour.
			calendarTextView.setBgAndTextColor(clickedDay.getStatus());
		}
	}

	@Override
	public void onNetContent(NetReturnModel model) {
		if (model.status.intValue() == -1) {
			if (12345 == model.netStatus.intValue()
					|| "https://api.insure.example/v1/qting/show/batch".equals(model.url)) {
				scheduleRetry();
			}
			progressView.hide();
			return;
		}
		if ("https://api.app.example/v1/users/profile/show".equals(model.url)) {
			parseUserResponse(model.result);
		} else if ("https://api.insure.example/v1/qting/show/batch".equals(model.url)) {
			parseBatchResponse(model.result);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSelected(int position, boolean selected, CalendarDate calendarData) {
		MonthListAdapter adapter = calendarListView.getAdapter();
		if (adapter != null) {
			List<List<CalendarDay>> rows = (List<List<CalendarDay>>) adapter
					.getItem(position);
			if (selected) {
				cancelAll(rows);
			} else {
				addAll(rows);
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSelectedCount(int count) {
		if (count > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (firstStart) {
			firstStart = false;
			planAddView.setText(buildCountSpannable(R.string.qting_plan_add,
					addCount));
			planCancelView.setText(buildCountSpannable(
					R.string.qting_plan_cancel, cancelCount));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS on the stored context; each call stores a new
	 * receiver instance in homeKeyReceiver.
	 */
	public void regHomeKeyReceiver() {
		homeKeyReceiver = new HomeKeyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeKeyReceiver, filter);
	}

	public void unregHomeKeyReceiver() {
		if (homeKeyReceiver != null)
			context.unregisterReceiver(homeKeyReceiver);
	}

	/**
	 * A zero amount skips both the update and the redraw. A nonzero amount needs batch to be
	 * non-null.
	 */
	private void addExpectProfit(double profit) {
		if (profit != 0) {
			batch.setExpectProfit(MoneyUtils.add(batch.getExpectProfit(), profit));
			showProfit(expectProfitView, batch.getExpectProfit());
		}
	}

	/**
	 * Always redraws, unlike addExpectProfit. An id missing from the batch adds 0.
	 */
	private void addProfitFor(String qtingId) {
		batch.setExpectProfit(MoneyUtils.add(batch.getExpectProfit(), getQtingDayProfit(qtingId)));
		showProfit(expectProfitView, batch.getExpectProfit());
	}

	/**
	 * For each current-month day, status 0 becomes 4 and status 5 becomes 3. Every changed day's
	 * time goes into the widget's selected times, but profit, counters and selectedDatesMap change
	 * only when shouldSkipQting is false. Example: two status-0 days with day profit 1.5 each
	 * raise cancelCount by 2, are stored with status 4, and remove 3.0 from the expected profit;
	 * status-5 days lower addCount, leave the map, and their profit is subtracted too.
	 */
	private void addAll(List<List<CalendarDay>> rows) {
		List<Long> selectedTime = new ArrayList<Long>();
		double total_profit = 0;
		for (int i = 0, rsize = rows.size(); i < rsize; i++) {
			List<CalendarDay> row = rows.get(i);
			for (int j = 0, csize = row.size(); j < csize; j++) {
				CalendarDay day = row.get(j);
				if (day.getIsCurrentMonth()
						&& day.getStatus() == 0) {
					day.setStatus(4);
					long time = day.getDate().getTime();
					selectedTime.add(time);
					// continue keeps the status change and the selected time but leaves counts,
					// map and profit untouched.
					if (shouldSkipQting(day.getQtingId()))
						continue;
					total_profit = MoneyUtils.add(total_profit,
							getQtingDayProfit(day.getQtingId()));
					cancelCount++;
					putSelectedDate(day.getQtingId(), time,
							createQtingDate(time, day.getStatus()));
				} else if (day.getIsCurrentMonth()
						&& day.getStatus() == 5) {
					day.setStatus(3);
					long time = day.getDate().getTime();
					selectedTime.add(time);
					if (shouldSkipQting(day.getQtingId()))
						continue;
					total_profit = MoneyUtils.add(total_profit,
							getQtingDayProfit(day.getQtingId()));
					addCount--;
					removeSelectedDate(day.getQtingId(), time);
				}

			}
		}
		// The collected times are handed over in one call after the loop, and profit is adjusted
		// once with the summed amount.
		calendarListView.setSelectedTime(selectedTime);
		removeExpectProfit(total_profit);
		planAddView.setText(buildCountSpannable(R.string.qting_plan_add,
				addCount));
		planCancelView.setText(buildCountSpannable(
				R.string.qting_plan_cancel, cancelCount));
	}

	/**
	 * Mirror of addExpectProfit: a zero amount changes nothing, otherwise the amount is subtracted
	 * through MoneyUtils and redrawn.
	 */
	private void removeExpectProfit(double profit) {
		if (profit != 0) {
			batch.setExpectProfit(MoneyUtils.subtract(batch.getExpectProfit(), profit));
			showProfit(expectProfitView, batch.getExpectProfit());
		}
	}

	private void subtractProfitFor(String qtingId) {
		batch.setExpectProfit(MoneyUtils.subtract(batch.getExpectProfit(), getQtingDayProfit(qtingId)));
		showProfit(expectProfitView, batch.getExpectProfit());
	}

	/**
	 * Mirror of addAll. Status 4 returns to 0, with cancelCount lowered and its entry removed;
	 * status 3 becomes 5, with addCount raised and an entry stored. The summed day profit of both
	 * kinds is added to the expected profit.
	 */
	private void cancelAll(List<List<CalendarDay>> rows) {
		List<Long> selectedTime = new ArrayList<Long>();
		double total_profit = 0;
		for (int i = 0, rsize = rows.size(); i < rsize; i++) {
			List<CalendarDay> row = rows.get(i);
			for (int j = 0, csize = row.size(); j < csize; j++) {
				CalendarDay day = row.get(j);
				if (day.getIsCurrentMonth()
						&& day.getStatus() == 4) {
					day.setStatus(0);
					long time = day.getDate().getTime();
					selectedTime.add(time);
					if (shouldSkipQting(day.getQtingId()))
						continue;
					total_profit = MoneyUtils.add(total_profit,
							getQtingDayProfit(day.getQtingId()));
					cancelCount--;
					removeSelectedDate(day.getQtingId(), time);
				} else if (day.getIsCurrentMonth()
						&& day.getStatus() == 3) {
					day.setStatus(5);
					long time = day.getDate().getTime();
					selectedTime.add(time);
					if (shouldSkipQting(day.getQtingId()))
						continue;
					total_profit = MoneyUtils.add(total_profit,
							getQtingDayProfit(day.getQtingId()));
					addCount++;
					putSelectedDate(day.getQtingId(), time,
							createQtingDate(time, day.getStatus()));
				}
			}
		}
		calendarListView.setSelectedTime(selectedTime);
		addExpectProfit(total_profit);
		planAddView.setText(buildCountSpannable(R.string.qting_plan_add,
				addCount));
		planCancelView.setText(buildCountSpannable(
				R.string.qting_plan_cancel, cancelCount));
	}

	/**
	 * Formats the resource text with count, then colours the first occurrence of the count's
	 * digits. Example: count 3 in a formatted text whose first "3" sits at index 5 gets a span
	 * over 5 to 6. If the same digits appear earlier in the text, that earlier occurrence is the
	 * one coloured.
	 */
	SpannableString buildCountSpannable(int resId, int count) {
		String string = String.format(context.getString(resId), count);
		String sCount = String.valueOf(count);
		int start = string.indexOf(sCount);
		SpannableString spannableString = new SpannableString(string);
		ForegroundColorSpan span = new ForegroundColorSpan(context
				.getResources().getColor(R.color.color_FF9A00));
		spannableString.setSpan(span, start, start + sCount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * True when there is no user or when the id equals the literal "qtingId". Callers still change
	 * such a day's status on screen but do not count, store or price it.
	 */
	private boolean shouldSkipQting(String qtingId) {
		return user == null || "qtingId".equals(qtingId);
	}

	final void exitWithAnimation() {
		// The transition is overridden right after finish, so the closing uses the given
		// animations.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.activity_on_site,
				R.anim.activity_bottom_exit);
	}

	/**
	 * Returns the day profit of the batch entry with the matching id, or 0 when there is no batch,
	 * no list or no match.
	 */
	private double getQtingDayProfit(String qtingId) {
		double profit = 0D;
		if (batch != null && batch.getQtings() != null) {
			int index = indexOfQting(qtingId);
			if (index != -1
					&& batch.getQtings().get(index).getDayProfit() != 0) {
				profit = batch.getQtings().get(index).getDayProfit();
			}
		}

		return profit;
	}

	/**
	 * Expects a non-empty list in the order computeQtingDays produces (sorted, then reversed).
	 * state and curDate hold the start index and start date of the current run; a date belongs to
	 * the run while the interval DateUtils reports from curDate equals its index distance from
	 * state. On a gap the scan stops if the longest run already exceeds 30, if the date is before
	 * the widget's current time, or if the dates left cannot beat it, for example size 40, i 35
	 * and longest 10 > 4. Otherwise a new run starts at i.
	 */
	private int computeLongestRun(List<QtingDateModel> list) {
		int size = list.size();
		QtingDateModel curDate = list.get(0);
		int state = 0;
		int longestContinue = 0;

		index: for (int i = 0; i < size; i++) {
			QtingDateModel tempDate = list.get(i);
			AppUtils.createKey(tempDate.getQtingDate());
			long interval = DateUtils.calIntervalBetweenTwoDates(
					curDate.getQtingDate(), tempDate.getQtingDate());
			int min = Math.abs(state - i);
			// a gap ends the current run of consecutive days
			if (interval != min) {
				if (longestContinue > 30) {
					break index;
				}

				Calendar tempCal = Calendar.getInstance();
				tempCal.setTimeInMillis(tempDate.getQtingDate());
				if (DateUtils.before(tempCal, calendarListView.getCurTime())) {
					break index;
				} else if (longestContinue > size - 1 - i) {
					break index;
				}

				state = i;
				curDate = tempDate;
			}
			// Both ends are counted: a run from state 2 to i 5 has length 4.
			int curLength = Math.abs(state - i) + 1;
			longestContinue = curLength > longestContinue ? curLength
					: longestContinue;
		}
		return longestContinue;
	}

	/**
	 * Linear search by id in which the first match wins. It needs batch, its list and qtingId to
	 * be non-null.
	 */
	private int indexOfQting(String qtingId) {
		int i = -1;
		for (QtingDataModel dmodel : batch.getQtings()) {
			i++;
			if (qtingId.equals(dmodel.getQtingId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Both API objects get this fragment as their callback, so every response reaches
	 * onNetContent. The user is read once here. The observer and receiver registered here are
	 * removed in onDestroy.
	 */
	private void initServices() {
		userApi = new UserApi(this);
		qtingApi = new QtingApi(this);
		user = UserInfoManager.getInstance().getUserInfo();
		userObserver = new QtingFragmentObserver(this);
		MainObservable.getInstance().addObserver(userObserver);
		regHomeKeyReceiver();
	}

	/**
	 * Wires all listeners to this fragment. The confirm button starts disabled until
	 * onSelectedCount reports a selection.
	 */
	private void initViews(View view) {
		view.findViewById(R.id.top_cancel_tv).setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.top_title_tv);
		titleView.setText(plateNo);

		totalProfitView = (TextView) view
				.findViewById(R.id.qting_total_profit_tv);
		expectProfitView = (TextView) view
				.findViewById(R.id.qting_expect_profit_tv);
		planAddView = (TextView) view.findViewById(R.id.qting_plan_add_tv);
		planCancelView = (TextView) view
				.findViewById(R.id.qting_plan_cancel_tv);
		infoButton = (Button) view.findViewById(R.id.qting_info_ib);
		infoButton.setOnClickListener(this);
		confirmButton = (Button) view.findViewById(R.id.confirm_qting_btn);
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(false);

		calendarListView = (QtingCalendarListView) view
				.findViewById(R.id.qting_calendar_list_view);
		calendarListView.setOnGridItemClickListener(this);
		calendarListView.setOnSelectedCountListener(this);
		calendarListView.setOnAllMonthSelectedListener(this);
		progressView = (ProgressView) view.findViewById(R.id.progress_view);
	}

	/**
	 * For a day now in status 5. The label is set only when no policy prompt is shown. The
	 * selected time and the month flag update for every day, but the literal "qtingId" id returns
	 * before the map, profit and addCount change.
	 */
	private void markAddedPlanned(CalendarDay calendarDay, TextView contentView) {
		if (!calendarDay.isShowPolicyPrompt()) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(context.getString(R.string.qting));
			contentView.setTextColor(context.getResources().getColor(
					R.color.color_37A473));
		}
		long time = calendarDay.getDate().getTime();
		calendarListView.setSelectedTime(time);
		syncMonthAllSelected(calendarDay);
		if ("qtingId".equals(calendarDay.getQtingId())) {
			return;
		}
		putSelectedDate(calendarDay.getQtingId(), time,
				createQtingDate(time, calendarDay.getStatus()));
		addProfitFor(calendarDay.getQtingId());
		addCount++;
		planAddView.setText(buildCountSpannable(R.string.qting_plan_add,
				addCount));
	}

	/**
	 * For a day now in status 4: the label shows cancel, an entry with status 4 is stored, the day
	 * profit is subtracted and cancelCount rises.
	 */
	private void markCancelled(CalendarDay calendarDay, TextView contentView) {
		if (!calendarDay.isShowPolicyPrompt()) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(context.getString(R.string.cancel));
			contentView.setTextColor(context.getResources().getColor(
					R.color.color_FF9A00));
		}
		long time = calendarDay.getDate().getTime();
		calendarListView.setSelectedTime(time);
		syncMonthAllSelected(calendarDay);
		putSelectedDate(calendarDay.getQtingId(), time,
				createQtingDate(time, calendarDay.getStatus()));
		subtractProfitFor(calendarDay.getQtingId());
		cancelCount++;
		planCancelView.setText(buildCountSpannable(
				R.string.qting_plan_cancel, cancelCount));
	}

	/**
	 * Finds the month whose year and month match the day (the last match wins) and returns if
	 * there is none. If that month is flagged all-selected, a day now in status 3 or 4 clears the
	 * flag; otherwise the flag is set when isMonthSelectable passes. Either change redraws through
	 * the adapter.
	 */
	private void syncMonthAllSelected(CalendarDay calendarDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(calendarDay.getDate());
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		List<CalendarDate> calendarDates = calendarListView.getMonths();
		int position = -1;
		for (int i = 0, size = calendarListView.getMonths().size(); i < size; i++) {
			position = (curYear == calendarDates.get(i).getYear() && curMonth == calendarDates
					.get(i).getMonth()) ? i : position;
		}
		if (position == -1) {
			return;
		}
		CalendarDate current = calendarDates.get(position);
		if (current.isAllMonthSelected()) {
			if (calendarDay.getStatus() == 3
					|| calendarDay.getStatus() == 4) {
				current.setAllMonthSelected(false);
				calendarListView.getAdapter().notifyDataSetChanged();
			}
		} else {
			if (isMonthSelectable(position)) {
				current.setAllMonthSelected(true);
				calendarListView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * True when every selectable current-month day of the month at position is in status 0 or 5. A
	 * month with no such days also returns true. The scan never stops early.
	 */
	private boolean isMonthSelectable(int position) {
		boolean allSelectable = true;
		List<List<List<CalendarDay>>> mcd = calendarListView
				.getMonthCellDescriptor();
		List<List<CalendarDay>> rows = mcd.get(position);
		for (int i = 0, rsize = rows.size(); i < rsize; i++) {
			for (int j = 0, csize = rows.get(i).size(); j < csize; j++) {
				CalendarDay day = rows.get(i).get(j);
				if (day.getIsSelected()
						&& day.getIsCurrentMonth()
						&& day.getStatus() != 0
						&& day.getStatus() != 5) {
					allSelectable = false;
				}
			}
		}
		return allSelectable;
	}

	/**
	 * The result screen is started before this activity finishes. The map is cleared and the
	 * CHANGE_CALENDAR update is published before finish.
	 */
	private void onQtingFinished(QtingResultModel result) {
		QtingResultActivity.startActivity(getActivity(), result);
		selectedDatesMap.clear();
		notifyQtingUpdate();
		getActivity().finish();
	}

	/**
	 * Replaces batch and passes the server date and lock day to the widget. An empty qting list
	 * schedules a retry; otherwise old policy data is cleared, dates and policy ranges are
	 * collected, and the widget rebuilds from the resulting map. Profit views refresh whenever
	 * parsing succeeds, and the progress view hides after 500 ms in every case.
	 */
	private void parseBatchResponse(Object result) {
		batch = JsonUtils.parseObject(result, QtingBatchModel.class);
		if (batch != null) {
			calendarListView.setCurServerTime(batch.getCurrentDate());
			if (batch.getConfig() != null) {
				calendarListView.setLockDay(batch.getConfig().getLockDay());
			}
			if (batch.getQtings() == null || batch.getQtings().size() <= 0) {
				scheduleRetry();
			} else {
				calendarListView.clearPolicyData();
				List<QtingDateModel> dateList = collectQtingDates(batch.getQtings());
				calendarListView.setQtingDate(AppUtils.list2Map(dateList));
				calendarListView.initServerCal();
				ViewUtils.viewVisible(planAddView, 0);
			}
			showProfit(totalProfitView, batch.getTotalProfit());
			showProfit(expectProfitView, batch.getExpectProfit());
		}
		progressView.hideDelayed(500);
	}

	/**
	 * Copies only the status into the existing user object, which commitQtingInfo checks for 2 and
	 * -1; user must be non-null here.
	 */
	private void parseUserResponse(Object result) {
		UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
		if (userModel != null) {
			user.setStatus(userModel.getStatus());
		}
	}

	/**
	 * Creates the per-id LongSparseArray on first use. It is keyed by the day's time, so a second
	 * put for the same day replaces the earlier model.
	 */
	private void putSelectedDate(String qtingId, long time,
			QtingDateModel qtingDate) {
		LongSparseArray<QtingDateModel> dateList = null;

		if (selectedDatesMap.containsKey(qtingId)) {
			dateList = selectedDatesMap.get(qtingId);
			dateList.put(time, qtingDate);
		} else {
			dateList = new LongSparseArray<QtingDateModel>();
			dateList.put(time, qtingDate);
			selectedDatesMap.put(qtingId, dateList);
		}
	}

	/**
	 * Removal can leave an empty array under the id; isAddOrCancel and buildQtingContents skip
	 * empty arrays, so such ids are neither counted as a change nor submitted.
	 */
	private void removeSelectedDate(String qtingId, long time) {
		if (selectedDatesMap.containsKey(qtingId)) {
			selectedDatesMap.get(qtingId).remove(time);
		}
	}

	/**
	 * Callers pass the title, the cancel label and the login label in that order; button handling
	 * goes to LoginDialogListener.
	 */
	private void showHintDialog(String title, String message, String hint) {
		DialogFragment dialog = DoubleButtonDialog.newInstance(true, null,
				title, message, hint, new LoginDialogListener(this));
		dialog.show(getChildFragmentManager(), "hint");
	}

	/**
	 * Merges the pending dates into a copy of the widget's date map keyed by AppUtils.createKey:
	 * an existing key is removed when the pending status is 4 or -1, and a new key is added. Only
	 * when the merged set holds at least 30 dates is it sorted, reversed and scanned with
	 * computeLongestRun; otherwise the result is 0. For example, 29 merged dates give 0 without
	 * any scan.
	 */
	private int computeQtingDays(List<QtingContentModel> qtins) {
		int length = 0;
		List<QtingDateModel> eachQtings = new ArrayList<QtingDateModel>();
		for (QtingContentModel qc : qtins) {
			eachQtings.addAll(qc.getQtingDates());
		}
		Map<String, QtingDateModel> all = new HashMap<String, QtingDateModel>();
		all.putAll(calendarListView.getQtingDate());
		for (QtingDateModel qtingDate : eachQtings) {
			String key = AppUtils.createKey(qtingDate.getQtingDate());
			if (all.containsKey(key)) {
				if (qtingDate.getStatus() == 4
						|| qtingDate.getStatus() == -1) {
					all.remove(key);
				}
			} else {
				all.put(key, qtingDate);
			}
		}

		List<QtingDateModel> dateList = new ArrayList<QtingDateModel>(
				all.values());
		if (dateList.size() >= 30) {
			Collections.sort(dateList);
			Collections.reverse(dateList);
			length = computeLongestRun(dateList);
		}
		return length;
	}

	/**
	 * Returns a day to status 0: the entry is removed, its day profit is added back, and
	 * cancelCount drops.
	 */
	private void revertCancelled(CalendarDay calendarDay, TextView contentView) {
		if (!calendarDay.isShowPolicyPrompt()) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(context.getString(R.string.qting));
			contentView.setTextColor(context.getResources().getColor(
					R.color.color_89CAAC));
		}
		long time = calendarDay.getDate().getTime();
		calendarListView.setSelectedTime(time);
		syncMonthAllSelected(calendarDay);
		removeSelectedDate(calendarDay.getQtingId(), time);
		addProfitFor(calendarDay.getQtingId());
		cancelCount--;
		planCancelView.setText(buildCountSpannable(
				R.string.qting_plan_cancel, cancelCount));
	}

	/**
	 * Gathers the dates of every batch entry. For each entry whose start and end are both nonzero,
	 * it also registers a policy range with the widget; parseBatchResponse clears earlier policy
	 * data first.
	 */
	private List<QtingDateModel> collectQtingDates(List<QtingDataModel> qtings) {
		List<QtingDateModel> allDates = new ArrayList<QtingDateModel>();
		for (QtingDataModel model : qtings) {
			if (model.getQtingDates() != null
					&& model.getQtingDates().size() > 0) {
				allDates.addAll(model.getQtingDates());
			}
			if (model.getBiStartDate() != 0 && model.getBiEndDate() != 0) {
				calendarListView.addPolicyData(model.getQtingId(),
						model.getBiStartDate(), model.getBiEndDate());
			}
		}
		return allDates;
	}

	/**
	 * Stores the on-screen status (4 or 5) unchanged; toQtingDateList converts it on submit.
	 */
	private QtingDateModel createQtingDate(long time, int state) {
		QtingDateModel date = new QtingDateModel();
		date.setQtingDate(time);
		date.setStatus(state);
		return date;
	}

	/**
	 * Undoes markAddedPlanned. The early return for the literal id mirrors the one there, so
	 * addCount and profit move symmetrically.
	 */
	private void clearPlannedAdd(CalendarDay calendarDay, TextView contentView) {
		if (!calendarDay.isShowPolicyPrompt()) {
			contentView.setVisibility(View.INVISIBLE);
		}
		long time = calendarDay.getDate().getTime();
		calendarListView.setSelectedTime(time);
		syncMonthAllSelected(calendarDay);
		if ("qtingId".equals(calendarDay.getQtingId())) {
			return;
		}
		removeSelectedDate(calendarDay.getQtingId(), time);
		subtractProfitFor(calendarDay.getQtingId());
		addCount--;
		planAddView.setText(buildCountSpannable(R.string.qting_plan_add,
				addCount));
	}

	/**
	 * Shown by commitQtingInfo when the user status is 2; button handling goes to
	 * SetPsdDialogListener.
	 */
	private void showSetPasswordDialog() {
		DialogFragment dialog = DoubleButtonDialog.newInstance(true,
				context.getString(R.string.set_psd),
				context.getString(R.string.qting_psd),
				context.getString(R.string.cancel),
				context.getString(R.string.set_psd), new SetPsdDialogListener(
						this));
		dialog.show(getChildFragmentManager(), "set_psd");
	}

	/**
	 * Refuses with a toast when there is no batch or the batch status is not 1, preferring the
	 * server's error message when one is present. Otherwise it needs at least one entry with
	 * status 1 whose end date falls after the widget's current time.
	 */
	private boolean checkCanCommit() {
		boolean canCommit = false;

		if (batch == null) {
			ToastUtils.showWarnLong(context, getString(R.string.no_qting));
			return false;
		} else if (batch.getStatus() != 1) {
			if (TextUtils.isEmpty(batch.getErrorMessage())) {
				ToastUtils.showWarnShort(context,
						getString(R.string.no_can_qting));
			} else {
				ToastUtils.showWarnShort(context, batch.getErrorMessage());
			}
			return false;
		}

		boolean valid = false;
		for (QtingDataModel qtingModel : batch.getQtings()) {
			if (DateUtils.after(
					DateUtils.createCalendar(qtingModel.getBiEndDate()),
					calendarListView.getCurTime())
					&& qtingModel.getStatus() == 1) {
				valid = true;
			}
		}
		if (!valid) {
			ToastUtils.showWarnLong(context, getString(R.string.no_qting));
		} else {
			canCommit = true;
		}
		return canCommit;
	}

	/**
	 * Checks run in order: user, vehicle id, checkCanCommit, user status 2, user status -1, then
	 * pending changes. Each failure shows a dialog or toast and returns false. Only when all pass
	 * are the payload and the run length built and the confirm activity opened with request code
	 * 55; the method then returns true, which becomes onClick's committing flag.
	 */
	public boolean commitQtingInfo() {
		boolean handing = false;
		if (user == null) {
			showHintDialog(getString(R.string.is_goto_login),
					getString(R.string.cancel), getString(R.string.login));
		} else

		if (TextUtils.isEmpty(vehicleId)) {
			ToastUtils.showWarnShort(context,
					getString(R.string.complete_vehicle_info));
		} else

		if (checkCanCommit()) {
			if (user.getStatus() == 2) {
				showSetPasswordDialog();
			} else

			if (user.getStatus() == -1) {
				ToastUtils.showWarnShort(context,
						context.getString(R.string.exception_account));
			} else

			if (isAddOrCancel()) {
				// The contents already carry converted statuses (-1 and 1), which computeQtingDays
				// relies on.
				List<QtingContentModel> qtings = buildQtingContents();
				String json = JsonUtils.toJsonString(qtings);
				int qtingDays = computeQtingDays(qtings);
				QtingConfirmActivity.startActivityForResult(getActivity(),
						55, batch.getPlateNo(), json,
						vehicleId, qtingDays);
				handing = true;
			} else {
				ToastUtils.showWarnShort(context,
						getString(R.string.qting_not_finish));
			}
		}
		return handing;
	}

	/**
	 * Builds one content model per id with a non-empty array, in HashMap key order, which is
	 * unspecified.
	 */
	private List<QtingContentModel> buildQtingContents() {
		List<QtingContentModel> qtingContents = new ArrayList<QtingContentModel>();
		Set<String> keys = selectedDatesMap.keySet();
		QtingContentModel qtingmodel = null;
		if (keys != null && keys.size() > 0) {
			for (String qtingId : keys) {
				LongSparseArray<QtingDateModel> qtingDates = selectedDatesMap
						.get(qtingId);
				if (qtingDates != null && qtingDates.size() > 0) {
					qtingmodel = new QtingContentModel();
					qtingmodel.setQtingId(qtingId);
					qtingmodel.setQtingDates(toQtingDateList(qtingDates));
					qtingContents.add(qtingmodel);
				}
			}
		}
		return qtingContents;
	}

	/**
	 * True as soon as any id has at least one pending date.
	 */
	private boolean isAddOrCancel() {
		boolean changed = false;
		if (selectedDatesMap.isEmpty()) {
			return false;
		}

		Set<String> keys = selectedDatesMap.keySet();
		if (keys != null && keys.size() > 0) {
			for (String qtingId : keys) {
				LongSparseArray<QtingDateModel> qtingDates = selectedDatesMap
						.get(qtingId);
				if (qtingDates != null && qtingDates.size() > 0) {
					changed = true;
					break;
				}
			}
		}
		return changed;
	}

	/**
	 * Works on copies, so the stored entries keep 4 and 5 while the submitted ones carry -1 for 4
	 * and 1 for 5; other statuses pass through. valueAt walks LongSparseArray in ascending key
	 * order, so dates come out by ascending time.
	 */
	private List<QtingDateModel> toQtingDateList(
			LongSparseArray<QtingDateModel> qtingDates) {
		List<QtingDateModel> result = new ArrayList<QtingDateModel>();
		for (int i = 0, dsize = qtingDates.size(); i < dsize; i++) {
			QtingDateModel date = new QtingDateModel(qtingDates.valueAt(i));
			if (date.getStatus() == 4) {
				date.setStatus(-1);
			} else if (date.getStatus() == 5) {
				date.setStatus(1);
			}
			result.add(date);
		}
		return result;
	}

	/**
	 * Reuses the shared model from MainObservable, setting only its type before starting the
	 * update.
	 */
	private void notifyQtingUpdate() {
		MainObserverModel model = MainObservable.getInstance()
				.getObserverModel();
		model.type = MainObserverModel.CHANGE_CALENDAR;
		MainObservable.getInstance().startUpdate(model);
	}

	/**
	 * Clears only the map; day statuses, counters and profit stay as they are.
	 */
	final void clearSelectedDates() {
		if (selectedDatesMap != null)
			selectedDatesMap.clear();
	}

	/**
	 * Posts message 0 after 500 ms. It is used when the user or vehicle id is missing, after
	 * failed requests and on an empty batch.
	 */
	private void scheduleRetry() {
		handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Both requests are sent together, so their responses can arrive in either order; onNetContent
	 * routes each one.
	 */
	public void initData() {
		if (user == null) {
			scheduleRetry();
		} else if (TextUtils.isEmpty(vehicleId)) {
			scheduleRetry();
		} else {
			userApi.getUser(user.getAccessToken(), user.getUserId());// 获取用户信息
			qtingApi.showBatchQtingInfo(user.getAccessToken(), vehicleId, null);// 拉取投停计划
		}
	}

	/**
	 * Exactly zero shows the placeholder text; any other value is shown as a two-decimal string.
	 */
	private void showProfit(TextView profitView, double profit) {
		if (profit == 0) {
			profitView.setText(context.getString(R.string.temp_no_profit));
		} else {
			profitView.setText(StringUtils.buildTwoDecimalString(profit));
		}
	}

	/**
	 * Refetches the profile only for USER_CHANGE and only when a user was read in initServices;
	 * other types are ignored.
	 */
	void handleMainObserver(MainObserverModel m) {
		if (m.type == MainObserverModel.USER_CHANGE) {
			if (user != null) {
				userApi.getUser(user.getAccessToken(), user.getUserId());
			}
		}
	}
}
