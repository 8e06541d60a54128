/*
 * Lists the signed-in user's policies under an optional notice banner. onCreate builds the two
 * APIs and the views, then, if a user is stored, sends two requests. Both answers come back
 * through onNetContent, which routes them by response URL. The policy list is parsed, has its
 * renewal-status-3 entries moved to the front, and is handed to the adapter. The first parsed
 * notice fills the banner. The policies field holds the same reordered list the adapter shows, so
 * item taps index into the displayed order.
 */
package com.galmevio.oneday.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.PolicyNModel;
import com.galmevio.oneday.bean.PolicyRenewalBean;
import com.galmevio.oneday.bean.RemindCommonText;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.api.NotifyApi;
import com.galmevio.oneday.core.api.PolicyApi;
import com.galmevio.oneday.ui.insurance.InsDetailNActivity;
import com.galmevio.oneday.ui.policy.adapter.PolicyNAdapter;
import com.galmevio.oneday.ui.policy.adapter.OnItemClickListener;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保单列表
 */
public class PolicyActivity extends TitleActivity
    implements View.OnClickListener, NetContentCallback, OnItemClickListener {

  private TextView noticeTitleView;
  private TextView noticeContentView;
  private RecyclerView recyclerView;
  private View noticeLayout;

  private PolicyNAdapter adapter;
  /**
   * Starts empty for the adapter and is replaced by each parsed list response, so it can become
   * null, which onItemClick checks for.
   */
  private List<PolicyNModel> policies = new ArrayList<>();
  /**
   * First entry of the last notice response; while it is null, banner taps do nothing.
   */
  private RemindCommonText notice;

  private PolicyApi policyPresenter;
  private NotifyApi noticePresenter;
  private UserModel user;

  @Override
  public int initContentView() {
    return R.layout.activity_policy;
  }

  private void initData() {
    policyPresenter = new PolicyApi(this);
    user = UserInfoManager.getInstance().getUserInfo();
    noticePresenter = new NotifyApi(this);
  }

  private void initViews() {
    setTitleViewText(R.string.my_policy);
    leftImage.setOnClickListener(this);

    noticeTitleView = (TextView) findViewById(R.id.notice_title_tv);
    noticeContentView = (TextView) findViewById(R.id.notice_content_tv);
    noticeLayout = findViewById(R.id.notice_layout);
    noticeLayout.setOnClickListener(this);

    recyclerView = (RecyclerView) findViewById(R.id.policy_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    adapter = new PolicyNAdapter(this, policies);
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);

    progressView = (ProgressView) findViewById(R.id.progress_view);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.top_left_view) {
      finish();
    } else if (v.getId() == R.id.notice_layout) {
      if (notice != null) {
        // 按公告配置进行跳转
        ActivityRouter.handler(this, notice.getJumpType(), notice.getJumpTarget(), 0, null);
        finish();
      }
    }
  }

  private void loadData() {
    // With no stored user, no request is sent and the screen keeps its initial layout.
    if (user != null) {
      policyPresenter.getPolicyList(user.getAccessToken(), user.getUserId());
      noticePresenter.getText(user.getAccessToken(), user.getUserId(),
          RegionHelper2.getInstance().getRegionId(), "POLICY");
    }
  }

  @Override
  public void onNetContent(NetReturnModel netReturnModel) {
    // A status of -1 only hides the progress view; it does not tell which of the two requests
    // failed, and the shown data stays as it was.
    if (netReturnModel.status == -1) {
      progressView.hide();

    } else if ("https://api.insure.example/v1/ins_policies/list".equals(netReturnModel.url)) {
      showPolicies(netReturnModel.result);

    } else if ("https://api.insure.example/v1/notify/text".equals(netReturnModel.url)) {
      showNotice(netReturnModel.result);
    }
  }

  private void showNotice(Object result) {
    List<RemindCommonText> notices = JsonUtils.parseArray(result, RemindCommonText.class);
    // An empty or unparsed notice response leaves the banner's visibility as the layout set it.
    if (notices != null && notices.size() > 0) {
      notice = notices.get(0);
      noticeLayout.setVisibility(View.VISIBLE);
      noticeTitleView.setText(notice.getLabel());
      // The notice content is rendered as HTML markup.
      noticeContentView.setText(Html.fromHtml(notice.getContent()));
    }
  }

  private void showPolicies(Object result) {
    policies = JsonUtils.parseArray(result, PolicyNModel.class);
    // A null or empty list shows the empty-state hint and moves the progress view down by the
    // height_34 dimension.
    if (policies != null && policies.size() > 0) {
      // 续保状态为3的保单放在前面展现
      adapter.setData(sortRenewalFirst(policies));
      progressView.hide();
    } else {
      showProgressHint(R.string.policy_is_empty, R.drawable.empty_img);
      ((FrameLayout.LayoutParams) progressView.getLayoutParams()).topMargin =
          getResources().getDimensionPixelOffset(R.dimen.height_34);
    }
  }

  // 续保状态为3的保单移到列表最前面
  private List<PolicyNModel> sortRenewalFirst(List<PolicyNModel> list) {
    // A single item needs no reordering; an empty list never reaches here because showPolicies
    // checks the size first.
    if (list.size() == 1) {
      return list;
    }
    // Example with distinct items A(1), B(3), C(2), D(3): temp gets B and D, removeAll leaves A
    // and C, and addAll(0) gives B, D, A, C, so each group keeps its original order.
    List<PolicyNModel> temp = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      PolicyNModel item = list.get(i);
      // Items without renewal data count as not status 3 and keep their relative order.
      if (item.getPolicyRenewal() != null && item.getPolicyRenewal().getStatus() == 3) {
        temp.add(item);
      }
    }
    if (!AppUtils.listIsEmpty(temp)) {
      list.removeAll(temp);
      list.addAll(0, temp);
    }
    return list;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    loadData();
  }

  @Override
  public void onItemClick(View view, int position, boolean isNewView, boolean isQuote) {
    // Ignores taps that come before any data or after a null parse, and positions past the end of
    // the list.
    if (policies == null || position >= policies.size()) {
      return;
    }

    if (isNewView) {
      // isQuote opens the renewal's insurance detail by quote task and quote ids; otherwise it
      // starts a new quote for the policy's vehicle.
      if (isQuote) {
        PolicyRenewalBean policyRenewal = policies.get(position).getPolicyRenewal();
        InsDetailNActivity.startActivity(this, policyRenewal.getQuoteTaskId(),
            policyRenewal.getQuoteId());
      } else {
        QuoteNewActivity.startActivity(this, true, policies.get(position).getVehicleId());
      }
      // Only the two renewal paths register this screen with ActivityStack; the detail path below
      // does not.
      ActivityStack.getInstance().addActivity(this);
    } else {
      // 保单详情
      PolicyDetailActivity.startActivity(this, policies.get(position).getPolicyId());
    }
  }

  /**
   * Needs no extras, because the user and region are read from the managers when the screen is
   * created.
   */
  public static void startActivity(Context ctx) {
    ctx.startActivity(new Intent(ctx, PolicyActivity.class));
  }
}
