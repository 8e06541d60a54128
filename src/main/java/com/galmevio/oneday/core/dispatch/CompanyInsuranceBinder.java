/*
 * Fetches the insurance company block for a region and renders it into a given LinearLayout.
 * getCompany resolves the region, clears the local company table and sends the request through
 * QuoteApi with this object as its callback. onNetContent passes replies from the company endpoint
 * to saveCompany, which stores the company under the region, updates the local digest and then
 * renders it. The block is drawn either as a title plus a row of equal-width logos, each sized by
 * LogoImageDisplayer, or as one text line. The container is made visible only after something is
 * drawn.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.Company;
import com.galmevio.oneday.bean.InsCompany;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.db.helper.CompanyHelper;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.DensityUtils;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;

import java.util.List;

/**
 * 保险公司绑定器
 */

public class CompanyInsuranceBinder implements com.galmevio.oneday.core.callback.NetContentCallback {
    private Context context;
    private LinearLayout container;
    private QuoteApi companyRequester;
    /**
     * Set by getCompany and read in saveCompany, so a stored company is tagged with the region of
     * the most recent request.
     */
    private String regionId;

    public CompanyInsuranceBinder(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.container = linearLayout;
        this.companyRequester = new QuoteApi(this);
    }

    /**
     * Only companies with isShow equal to 1 are drawn. For TYPE_LIST, the content is parsed as an
     * InsCompany array; a failed parse draws nothing and leaves the visibility unchanged.
     * TYPE_STRING needs non-null content, and other types draw nothing.
     */
    private void renderCompany(Company company) {
        if (company.getIsShow() != 1) {
            // 不显示
            return;
        }

        /**
         * 类型1显示保险公司图片列表，类型2显示文字信息
         */
        if (company.getType() == Company.TYPE_LIST) {
            //显示图片列表
            List<InsCompany> clist = JsonUtils.parseArray(company.getContent(), InsCompany.class);
            if (clist != null) {
                renderInsCompanyList(clist);
                container.setVisibility(View.VISIBLE);
            }
        } else if (company.getType() == Company.TYPE_STRING && company.getContent() != null) {
            //显示文字信息
            renderTextCompany(company.getContent());
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one new ImageView per logo to the row and starts loading its image. LogoImageDisplayer
     * sets the view's final height once the bitmap is displayed.
     */
    private void addCompanyLogo(InsCompany insCompany, LinearLayout linearLayout, LinearLayout.LayoutParams lparam) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(lparam);

        ImageLoader.create(context)
                .load(insCompany.getLogo())
                .display(new LogoImageDisplayer(this))
                .into(imageView)
                .execute();
        linearLayout.addView(imageView);
    }

    /**
     * The reply is dropped when it does not parse or no region is set. Otherwise it is stored
     * before rendering, and the insCompanyDigest entry is updated for the same region.
     */
    private void saveCompany(Object result) {
        Company company = JsonUtils.parseObject(result, Company.class);

        if (company == null || TextUtils.isEmpty(regionId)) {
            return;
        }

        company.setRegionId(regionId);
        CompanyHelper.getInstance(context).insert(company);
        DigestManager.getInstance().updateLocalDigest(context, "insCompanyDigest", regionId);

        renderCompany(company);
    }

    /**
     * 渲染显示保险公司列表
     *
     * @param insCompanies
     */
    private void renderInsCompanyList(List<InsCompany> insCompanies) {
        // Clears earlier views so that a repeated render does not stack a second title and logo
        // row.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        container.setOrientation(LinearLayout.VERTICAL);
        //添加Title
        View titleView = LayoutInflater.from(context).inflate(R.layout.comp_title_layout, null);
        container.addView(titleView);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The logo row gets 10dp left, right and bottom margins inside the container.
        int resM = DensityUtils.dp2px(context, 10);
        linearLayoutParams.leftMargin = resM;
        linearLayoutParams.rightMargin = resM;
        linearLayoutParams.bottomMargin = resM;
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        int resMargin = DensityUtils.dp2px(context, 5);

        // logoParams is made for each logo, so a margin change here applies only to the logo
        // being added.
        for (int count = insCompanies.size(), i = 0; i < count; i++) {
            // Width 0 with weight 1 splits the row width equally among the logos. Each gap is
            // 10dp, made from 5dp on each side, and the outer edges get no extra margin.
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            logoParams.weight = 1;
            // Example with three logos: the left and right margins come out as (0,5), (5,5) and
            // (5,0). With a single logo only the first branch runs, giving it a right margin of
            // 5dp.
            if (i == 0) {
                logoParams.rightMargin = resMargin;
            } else if (i == count - 1) {
                logoParams.leftMargin = resMargin;
            } else {
                logoParams.leftMargin = resMargin;
                logoParams.rightMargin = resMargin;
            }

            InsCompany insCompany = insCompanies.get(i);
            addCompanyLogo(insCompany, linearLayout, logoParams);
        }

        container.addView(linearLayout);
    }

    /**
     * 渲染显示文字信息
     */
    private void renderTextCompany(Object content) {
        // The content is turned into text with String.valueOf and shown green at 14sp, at most 20
        // ems wide and ellipsized at the end. It is appended without clearing existing views.
        String text = String.valueOf(content);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.color_37A473));
        textView.setTextSize(14);
        textView.setMaxEms(20);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(textView, textParams);
    }


    /**
     * 获取保险公司列表
     *
     * @param regionId
     */
    public void getCompany(String regionId) {
        // A null region falls back to RegionHelper2's current region, and then to
        // Constants.DEFAULT_REGION_ID when that is also null.
        if (regionId == null) {
            regionId = RegionHelper2.getInstance().getRegionId() == null ? Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
        }
        this.regionId = regionId;

        // 获取保险公司列表
        CompanyHelper.getInstance(context).deleteAll();
        // The local company rows are deleted before the request is sent, so they stay empty until
        // a valid reply is saved. Reading the access token requires a stored user.
        companyRequester.getCompanyInfo(UserInfoManager.getInstance().getUserInfo().getAccessToken(), regionId);
    }


    @Override
    public void onNetContent(NetReturnModel netContent) {
        // A status of -1 is treated as a failed request and leaves the current views untouched.
        if (netContent.status == -1) {
            return;
        }

        // Only replies from the main company endpoint are handled; replies from any other URL are
        // ignored.
        if ("https://api.app.example/v1/ins_companies/main".equals(netContent.url)) {
            //保险公司
            saveCompany(netContent.result);
        }
    }
}
