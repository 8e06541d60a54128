/*
 * Shows one policy, fetched by the "policyId" extra that startActivity puts in the intent.
 * onCreate reads the stored user and the id, binds the views, and sends the detail request only
 * when both are present. The answer arrives in onNetContent. It hides the progress view on status
 * -1; otherwise showPolicy parses the result into the policy field. showPolicy then fills the
 * header, maps status and sub-status to a coloured label, shows or hides the bi and ci sections,
 * lists the policy items, sums the invoice price and loads the logo and policy image. The stored
 * policy lets an image tap open a preview.
 */
package com.galmevio.oneday.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.PolicyModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.api.PolicyApi;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.ui.policy.logo.LogoDisplayer;
import com.galmevio.oneday.ui.policy.adapter.ListDividerDecoration;
import com.galmevio.oneday.ui.policy.adapter.PolicyItemAdapter;
import com.galmevio.oneday.ui.policy.adapter.WrapLinearLayoutManager;
import com.galmevio.oneday.ui.preview.PreviewActivity;

/**
 * 保单详情页面。
 */
public class PolicyDetailActivity extends TitleActivity
    implements View.OnClickListener, NetContentCallback {

  private TextView yearView;
  private RecyclerView recyclerView;

  private TextView statusView;
  private TextView plateNoView;
  private TextView busPolicyNoView;
  private TextView busEffectDateView;
  private TextView mandatoryPolicyNoView;
  private TextView mandatoryEffectDateView;
  private View busInsLayout;
  private View mandatoryInsLayout;

  private TextView invoicePriceView;
  private TextView actualOutlayView;
  private ImageView companyLogoView;
  private ImageView policyImageView;

  private PolicyItemAdapter adapter;
  private PolicyApi presenter;
  private UserModel user;

  /**
   * Read from the "policyId" extra; when it is empty or missing, loadData sends no request.
   */
  private String policyId;
  /**
   * Null until a response parses, and image taps are ignored until then.
   */
  private PolicyModel policy;

  @Override
  public int initContentView() {
    return R.layout.activity_policy_detail;
  }

  private void initData() {
    user = UserInfoManager.getInstance().getUserInfo();
    presenter = new PolicyApi(this);

    policyId = getIntent().getStringExtra("policyId");
  }

  private void initViews() {
    setTitleViewText(R.string.my_policy);
    leftImage.setOnClickListener(this);

    yearView = (TextView) findViewById(R.id.policy_detail_year_tv);
    statusView = (TextView) findViewById(R.id.policy_detail_status_tv);
    plateNoView = (TextView) findViewById(R.id.policy_detail_plateNo_tv);
    busPolicyNoView = (TextView) findViewById(R.id.policy_detail_bus_ins_policyNo_tv);
    busEffectDateView = (TextView) findViewById(R.id.policy_detail_bus_ins_effect_date_tv);
    mandatoryPolicyNoView =
        (TextView) findViewById(R.id.policy_detail_automobile_mandatory_policyNo_tv);
    mandatoryEffectDateView =
        (TextView) findViewById(R.id.policy_detail_automobile_mandatory_effect_date_tv);
    busInsLayout = findViewById(R.id.policy_detail_bus_ins_layout);
    mandatoryInsLayout = findViewById(R.id.policy_detail_automobile_mandatory_ins_layout);

    invoicePriceView = (TextView) findViewById(R.id.policy_detail_invoice_price_tv);
    actualOutlayView = (TextView) findViewById(R.id.policy_detail_actual_outlay_tv);
    companyLogoView = (ImageView) findViewById(R.id.policy_detail_comp_logo_view);
    policyImageView = (ImageView) findViewById(R.id.policy_detail_policy_img_iv);
    policyImageView.setOnClickListener(this);

    recyclerView = (RecyclerView) findViewById(R.id.policy_detail_recycle_view);
    recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
    recyclerView.addItemDecoration(new ListDividerDecoration(this));

    // Starts with no data; showPolicy supplies the items once the detail arrives.
    adapter = new PolicyItemAdapter(this, null);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.top_left_view) {
      finish();
    } else if (v.getId() == R.id.policy_detail_policy_img_iv) {
      if (policy != null) {
        // Opens the same bi image URL that policyImageView loads, together with the user's access
        // token; policy is only set after a request, which needs a stored user.
        PreviewActivity.startActivity(this, policy.getBiImageUrl(), user.getAccessToken());
      }
    }
  }

  private void loadData() {
    if (user != null && !TextUtils.isEmpty(policyId)) {
      presenter.getDetailForPolicy(user.getAccessToken(), policyId);
    }
  }

  @Override
  public void onNetContent(NetReturnModel netReturnModel) {
    // Any other status is treated as success and parsed; -1 skips parsing, so the views keep their
    // layout defaults.
    if (netReturnModel.status == -1) {
      progressView.hide();
    } else {
      showPolicy(netReturnModel.result);
    }
  }

  private void showPolicy(Object result) {
    // If parsing yields null, all filling is skipped, but the delayed hide at the end still runs.
    policy = JsonUtils.parseObject(result, PolicyModel.class);
    if (policy != null) {
      // Without a logo URL, companyLogoView keeps whatever the layout gives it.
      if (!TextUtils.isEmpty(policy.getRefInsCompanyLogo())) {
        ImageLoader.create(this)
            .load(policy.getRefInsCompanyLogo())
            .display(new LogoDisplayer())
            .into(companyLogoView)
            .execute();
      }

      // The policy_year resource is a format string filled with policyYear.
      yearView.setText(String.format(getString(R.string.policy_year), policy.getPolicyYear()));
      plateNoView.setText(policy.getPlateNo());

      applyStatus(policy.getStatus(), policy.getSubStatus());

      // A missing bi policy number hides the whole section. A present number with both dates null
      // hides only the parent of the date view.
      if (TextUtils.isEmpty(policy.getBiPolicyNo())) {
        busInsLayout.setVisibility(View.GONE);
      } else {
        busPolicyNoView.setText(policy.getBiPolicyNo());
        // When only one date is present, the range is still built, with DateUtils.format given
        // null for the missing side.
        if (policy.getBiStartDate() == null && policy.getBiEndDate() == null) {
          ViewUtils.parentViewVisible(busEffectDateView, View.GONE);
        } else {
          // The text reads start and end in yyyy.MM.dd form, joined by a plain hyphen.
          busEffectDateView.setText(StringUtils.concat(
              DateUtils.format(policy.getBiStartDate(), "yyyy.MM.dd"),
              "-",
              DateUtils.format(policy.getBiEndDate(), "yyyy.MM.dd")));
        }
      }

      // The ci section follows the same rules as the bi section above.
      if (TextUtils.isEmpty(policy.getCiPolicyNo())) {
        mandatoryInsLayout.setVisibility(View.GONE);
      } else {
        mandatoryPolicyNoView.setText(policy.getCiPolicyNo());
        if (policy.getCiStartDate() == null && policy.getCiEndDate() == null) {
          ViewUtils.parentViewVisible(mandatoryEffectDateView, View.GONE);
        } else {
          mandatoryEffectDateView.setText(StringUtils.concat(
              DateUtils.format(policy.getCiStartDate(), "yyyy.MM.dd"), "-",
              DateUtils.format(policy.getCiEndDate(), "yyyy.MM.dd")));
        }
      }

      // A null or empty item list leaves the adapter with whatever it held before.
      if (policy.getPolicyItems() != null && policy.getPolicyItems().size() > 0) {
        adapter.setData(policy.getPolicyItems());
      }

      // 商业险保费 + 交强险保费 + 税费
      invoicePriceView.setText(getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(
          MoneyUtils.add(MoneyUtils.add(policy.getBiPremium(), policy.getCiPremium()), policy.getTaxPrice()))));

      // realPrice is shown as delivered, apart from the computed invoice total, so the two figures
      // can differ. For example, biPremium 1000, ciPremium 950 and taxPrice 300 make an invoice
      // total of 2250.
      actualOutlayView.setText(
          getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(policy.getRealPrice())));

      // 展示保单图片，支持放大查看
      ImageLoader.create(this).load(policy.getBiImageUrl())
          .defaultSrc(R.drawable.load_fail_default_bg)
          .into(policyImageView)
          .execute();
    }

    // Runs whether or not parsing succeeded, so the progress view always goes away 500 ms after a
    // non-failure response.
    progressView.hideDelayed(500L);
  }


  /**
   * Used for status 1. A subStatus of null or 0 leaves the label untouched, 1 gives the green
   * take-effect label, 2 and 3 share the red soon-expiring label, and other values change nothing.
   */
  private void applySimpleStatus(Integer status) {
    if (status == null || status == 0) {
      return;
    }
    switch (status) {
      case 1:
        statusView.setText(getString(R.string.take_effect));
        statusView.setTextColor(AppUtils.getColor(this, R.color.color_37A473));
        statusView.setBackgroundResource(R.drawable.shape_w_green);
        break;
      // Falls through to case 3, so 2 and 3 look the same.
      case 2:
        // no break
      case 3:
        statusView.setText(getString(R.string.will_soon_fail_due));
        statusView.setTextColor(AppUtils.getColor(this, R.color.color_FF5C5B));
        statusView.setBackgroundResource(R.drawable.shape_w_red);
        break;
    }
  }

  /**
   * Status 0 gives the gray out-of-date label, 1 defers to the sub-status rules, 2 gives the green
   * executory label and 3 gives the gray surrender label. Null or other values leave statusView as
   * the layout set it.
   */
  private void applyStatus(Integer status, Integer subStatus) {
    if (status == null) {
      return;
    }
    switch (status) {
      case 0:
        statusView.setText(getString(R.string.out_of_date));
        statusView.setTextColor(AppUtils.getColor(this, R.color.color_666666));
        statusView.setBackgroundResource(R.drawable.shape_w_gray);
        break;
      case 1:
        applySimpleStatus(subStatus);
        break;
      case 2:
        statusView.setText(getString(R.string.executory));
        statusView.setTextColor(AppUtils.getColor(this, R.color.color_37A473));
        statusView.setBackgroundResource(R.drawable.shape_w_green);
        break;
      case 3:
        statusView.setText(getString(R.string.surrender));
        statusView.setTextColor(AppUtils.getColor(this, R.color.color_666666));
        statusView.setBackgroundResource(R.drawable.shape_w_gray);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    loadData();
  }

  /**
   * The id goes into the "policyId" extra that initData reads; a null or empty id makes loadData
   * skip the request.
   */
  public static void startActivity(Context ctx, String policyId) {
    Intent intent = new Intent(ctx, PolicyDetailActivity.class);
    intent.putExtra("policyId", policyId);
    ctx.startActivity(intent);
  }
}
