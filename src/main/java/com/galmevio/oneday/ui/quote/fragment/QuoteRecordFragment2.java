/*
 * Shows the quote-history screen inside QuoteNewActivity: a list mixing section headings, unpaid
 * orders and quotes, plus an optional coupon tips banner. After the view is created it builds its
 * API helpers and adapter. Then onActivityCreated requests the coupon tips and posts the
 * activity's record model to QuoteRecordHandler, which fills the adapter. Taps open an order, a
 * quote or a failure page, and a long press offers deletion through QuoteDeleteDialogListener.
 * Both network replies arrive in onNetContent and are told apart by request URL.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.QuoteRecordModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.core.callback2.RecyclerLongClickListener;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.order.OrderDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteFailureActivity;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.ui.quote.adapter.QuoteRecordAdapter;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;

public class QuoteRecordFragment2 extends Fragment implements NetContentCallback, RecyclerClickListener, RecyclerLongClickListener {

    QuoteNewActivity activity;
    private QuoteRecordHandler handler;
    /**
     * Package-private so QuoteDeleteDialogListener can issue the delete request. This fragment is
     * the API's callback, so the reply comes to onNetContent.
     */
    QuoteApi recordPresenter;
    private AppApi couponPresenter;

    private RecyclerView recordList;
    /**
     * Read and filled by QuoteRecordHandler. Its data holds String headings, OrderModel items and
     * QuoteModel items.
     */
    QuoteRecordAdapter adapter;
    private TextView tipsView;

    /**
     * Must run after initHelpers, because the adapter bound here is created there; onViewCreated
     * keeps that order.
     */
    private void initViews(View contentView) {

        tipsView = (TextView) contentView.findViewById(R.id.quote_record_tips_tv);

        recordList = (RecyclerView) contentView.findViewById(R.id.quote_record_recycler_view);
        recordList.setAdapter(adapter);
        recordList.setLayoutManager( new LinearLayoutManager(activity));
    }

    private void openQuote(QuoteModel model) {

        // 检测同一车辆有没有未支付订单
        boolean canOpen = true;
        // Matching uses exact plate string equality. For example, an unpaid order for plate X
        // blocks a quote for plate X, which then shows the conflict message instead. A null or
        // empty unpaid list leaves canOpen true.
        QuoteRecordModel recordModel = activity.getQuoteRecordModel();
        if (recordModel != null && !AppUtils.listIsEmpty(recordModel.getNotPaidOrderList())) {
            for (OrderModel order : recordModel.getNotPaidOrderList()) {
                if (order.getVehiclePlateNo().equals(model.getVehicle().getPlateNo())) {
                    canOpen = false;
                    break;
                }
            }
        }
        if (canOpen) {

            QuoteDetailActivity.startActivity(getActivity(), model.getQuoteId());
            ActivityStack.getInstance().addActivity(getActivity());
        } else {

            MessageDialog.newInstance(null, getString(R.string.quote_record_conflict)).
                    show(getChildFragmentManager(), "message");
        }
    }

    private void showCouponTips(Object result) {

        // A null or empty-string result leaves the banner hidden. Otherwise the text is parsed as
        // HTML, and the tips view's parent, not the text view itself, is made visible.
        if (result != null && !result.equals("")) {

            Spanned tipsContent = Html.fromHtml(result.toString());
            tipsView.setText(tipsContent);
            ViewUtils.viewVisible((View) tipsView.getParent(), View.VISIBLE);
        }
    }

    private void onRecordDeleted(Object result) {

        // Publishing QUOTE_RECORD_CHANGE lets observers reload the records. The list is not edited
        // locally in this method.
        MainObservable.getInstance().updateModel(MainObserverModel.QUOTE_RECORD_CHANGE);

        ToastUtils.showOKShort(activity, activity.getString(R.string.delete_quote_record_success));
    }

    private void initHelpers() {

        handler = new QuoteRecordHandler(this);
        recordPresenter = new QuoteApi(this);
        couponPresenter = new AppApi(this);
        adapter = new QuoteRecordAdapter(activity);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity.setRecordTitle();

        // The coupon tips request needs only the user id. Without a stored user the banner stays
        // hidden, but the record list is still drawn.
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            couponPresenter.getCouponTips(user.getUserId());
        }
        resetRecordView(activity.getQuoteRecordModel());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast means this fragment can only be attached to a QuoteNewActivity; any other host
        // throws ClassCastException here.
        this.activity = (QuoteNewActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote_record_n, container, false);
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {

        // Failed replies with status -1 are dropped silently. Successful replies are routed by
        // exact request URL, and a reply whose URL matches neither string is ignored.
        if (netReturnModel.status != -1) {
            if ("https://api.app.example/v1/quotes/delete".equals(netReturnModel.url)) {

                onRecordDeleted(netReturnModel.result);
            } else if ("https://api.insure.example/v1/text/coupon_tips".equals(netReturnModel.url)) {

                showCouponTips(netReturnModel.result);
            }
        }
    }

    @Override
    public void onRecyclerClick(int position) {

        if (position == 0) {

            activity.switchFragment(QuoteCreateFragment2.class);
        }

        // Items are told apart by runtime type. Headings are Strings and match neither branch,
        // orders open their detail page, and quotes are handled by status.
        Object object = adapter.getData().get(position);
        if (object instanceof OrderModel) {

            OrderModel order = (OrderModel) object;
            OrderDetailActivity.startActivity(activity, order.getOrderId());
        } else if (object instanceof QuoteModel) {

            QuoteModel model = (QuoteModel) object;
            // Status 0 goes through openQuote's unpaid-order check, and -1 opens the failure page.
            // Any other status, such as 1 or 5, does nothing on tap.
            if (model.getStatus() == 0) {

                openQuote(model);
            } else if (model.getStatus() == -1) {

                QuoteFailureActivity.startActivity(activity, model.getQuoteId());
            }
        }
    }

    @Override
    public void onRecyclerLongClick(int position) {
        
        // The item at the pressed position is cast to QuoteModel, so long press is expected only
        // on quote rows. The dialog text fills the format string with the vehicle plate number and
        // the insurance product name.
        QuoteModel model = (QuoteModel) adapter.getData().get(position);

        DoubleButtonDialog dialog = DoubleButtonDialog.newInstance(
                true, null, String.format(
                        activity.getString(R.string.is_delete_quote_record),
                        model.getVehicle().getPlateNo(), model.getInsProduct().getName()),
                getString(R.string.cancel),
                getString(R.string.confirm),
                new QuoteDeleteDialogListener(this, model)
        );
        dialog.show(getChildFragmentManager(), "delete");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Helpers are created before views because initViews binds the adapter. Both exist before
        // onActivityCreated posts data to the handler, since onViewCreated runs first in the
        // fragment lifecycle.
        initHelpers();
        initViews(view);
    }

    public void resetRecordView(QuoteRecordModel recordModel) {

        // Rendering goes through the handler with a 300 ms delay instead of directly. Each call
        // queues its own message, and each delivered message replaces the adapter data wholesale.
        Message message = handler.obtainMessage();
        message.obj = recordModel;
        handler.sendMessageDelayed(message, 300);
    }
}
