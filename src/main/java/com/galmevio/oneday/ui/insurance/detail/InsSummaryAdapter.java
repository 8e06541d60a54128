/*
 * Shows a fixed four-row summary of one QuoteTaskModel, each position being its own view type:
 * company logo and description, commercial and compulsory premiums with the insurance item list, a
 * fee breakdown with coupons, and the daily profit. The fee row derives the invoice fee from
 * ciChecked and subtracts cash-back plus the coupon total to get the actual price. The
 * change-company view, compulsory layout and coupon layout get an ItemClickListener with types 1,
 * 2 and 3, and the unfold view gets an UnfoldClickListener. setData and setCouponData rebind the
 * list; setCiChecked does not.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.ui.policy.logo.LogoDisplayer;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class InsSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private QuoteTaskModel quoteTask;
	private List<NewCouponModel> coupons;
	/**
	 * Default true; while false, the compulsory premium and tax leave the invoice fee and the
	 * detail row shows the not-bought text.
	 */
	private boolean ciChecked = true;

	InsItemClickListener itemClickListener;
	/**
	 * Read by bindInsItems on every bind of the detail row; starts false, so the item container is
	 * hidden until changed.
	 */
	boolean insItemsVisible = false;
	
	public InsSummaryAdapter(Context context, QuoteTaskModel quoteTask, List<NewCouponModel> coupons){
		this.context = context;
		this.quoteTask = quoteTask;
		this.coupons = coupons;
	}

	private void bindInsItems(LinearLayout container){
		// The detail holder is reused, so old item rows are cleared first; otherwise each rebind
		// would append duplicates.
		if(container.getChildCount() > 0){
			container.removeAllViews();
		}

		if(quoteTask.getInsItemKinds() != null && quoteTask.getInsItemKinds().size() > 0){
			for(InsItemKind item : quoteTask.getInsItemKinds()){
				View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_ins_item, null);

				TextView nameView = (TextView) view.findViewById(R.id.ins_detail_name_tv);
				TextView priceView = (TextView) view.findViewById(R.id.ins_detail_price_tv);

				nameView.setText(item.getItemLabel());
				// Each row shows the item's label and its sum price.
				priceView.setText(context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(item.getSumPrice())));

				container.addView(view);
			}
		}

		if(insItemsVisible){
			container.setVisibility(View.VISIBLE);
		}else{
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		// getItemViewType returns the position for 0 to 3 and getItemCount is 4, so only these
		// four cases are reached.
		switch (viewType) {
			case 0:
				View itemView1 = LayoutInflater.from(context).inflate(R.layout.ins_item_comp_layout, parent, false);
				return new CompanyViewHolder(itemView1);

			case 1:
				View itemView2 = LayoutInflater.from(context).inflate(R.layout.ins_item_detail_layout, parent, false);
				return new InsDetailViewHolder(itemView2);

			case 2:
				View itemView3 = LayoutInflater.from(context).inflate(R.layout.ins_item_fee_layout, parent, false);
				return new CouponViewHolder2(itemView3);

			case 3:
				View itemView4 = LayoutInflater.from(context).inflate(R.layout.ins_item_qting_profit, parent, false);
				return new ProfitViewHolder(itemView4);

		}
		return null;
	}
	
	private void bindCouponText(TextView couponText, NewCouponModel couponModel) {
		String appendTxt = StringUtils.concat(context.getString(R.string.sub_symbol), context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(couponModel.getCouponPrice())));
		// Name and amount are separated by two spaces, and start..end covers only the appended
		// minus and amount, which AppUtils.createString styles with color_333333.
		String couponTxt = StringUtils.concat(couponModel.getName(), "  ", appendTxt);
		
		int start = couponTxt.length() - appendTxt.length();
		int end = couponTxt.length();

		CharSequence colorTxt = AppUtils.createString(context, start, end, R.color.color_333333, couponTxt);
		couponText.setText(colorTxt);
	}
	
	private void bindNoCouponHolder(CouponViewHolder2 viewHolder){
		// The main line shows the no-coupon text and the second coupon line is hidden.
		viewHolder.couponDescView.setText(R.string.no_use_coupon);
		ViewUtils.viewVisible(viewHolder.couponOverlayDescView, View.GONE);
	}
	
	private void bindFeeHolder(CouponViewHolder2 viewHolder, int position){
		// With ciChecked, commercial 2000, compulsory 950 and tax 300 give an invoice fee of 3250;
		// a cash-back of 50 and coupons of 100 give a favorable amount of 150 and an actual price
		// of 3100.
		double couponPrice = getCouponPrice();
		double invoiceFee = 0, cashBack = 0;
		
		if(quoteTask != null){
			cashBack = quoteTask.getDiscount();
			invoiceFee = getInvoiceFee();
		}
		
		if(cashBack == 0){
			// The cash-back view's parent is hidden so the whole line disappears when there is no
			// discount.
			ViewUtils.viewVisible((View)viewHolder.cashbackDescView.getParent(), View.GONE);
		}else{
			viewHolder.cashbackDescView.setText(StringUtils.concat("-", context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(cashBack))));
			ViewUtils.viewVisible((View)viewHolder.cashbackDescView.getParent(), View.VISIBLE);
		}

		viewHolder.invoiceView.setText(StringUtils.concat(context.getString(R.string.invoice_fee), context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(invoiceFee))));
		viewHolder.favorableView.setText(StringUtils.concat(context.getString(R.string.favorable), context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(MoneyUtils.add(cashBack, couponPrice)))));
		viewHolder.actualPriceView.setText(context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(MoneyUtils.subtract(invoiceFee, MoneyUtils.add(cashBack, couponPrice)))));
				
		bindClickListener(viewHolder.couponLayout, position, 3);
		// Only one or two coupons are shown by name; a null list, an empty list or more than two
		// fall back to the no-coupon text.
		if(coupons != null){
			if(coupons.size() == 1){
				bindCouponText(viewHolder.couponDescView, coupons.get(0));
				ViewUtils.viewVisible(viewHolder.couponOverlayDescView, View.GONE);
			}else if(coupons.size() == 2){
				bindCouponText(viewHolder.couponDescView, coupons.get(0));
				bindCouponText(viewHolder.couponOverlayDescView, coupons.get(1));
				ViewUtils.viewVisible(viewHolder.couponOverlayDescView, View.VISIBLE);
			}else{
				bindNoCouponHolder(viewHolder);
			}
		}else{
			bindNoCouponHolder(viewHolder);
		}
	}
	
	private void bindClickListener(View view, int position, int type){
		// A new listener is created on every bind, carrying the type its click passes on.
		view.setOnClickListener(new ItemClickListener(this, type));
	}

	private void bindCompanyHolder(CompanyViewHolder viewHolder, int position){

		// Without a company nothing here is set, so a recycled holder keeps its earlier logo and
		// text.
		if(quoteTask != null && quoteTask.getInsCompany() != null){
			// The logo loads through ImageLoader with LogoDisplayer, falling back to
			// ad_image_error.
			ImageLoader.create(context).load(quoteTask.getInsCompany().getLogo())
					.defaultSrc(R.drawable.ad_image_error)
					.display(new LogoDisplayer())
					.into(viewHolder.compLogoView).execute();

			// An empty description hides its view; both branches set visibility because holders
			// are reused.
			if(TextUtils.isEmpty(quoteTask.getInsCompanyDesc())){
				ViewUtils.viewVisible(viewHolder.compDescView, View.GONE);
			}else{
				viewHolder.compDescView.setText(quoteTask.getInsCompanyDesc());
				ViewUtils.viewVisible(viewHolder.compDescView, View.VISIBLE);
			}

			bindClickListener(viewHolder.changeCompView, position, 1);
		}
	}

	private void bindDetailHolder(InsDetailViewHolder viewHolder, int position){
		if(quoteTask != null){
			viewHolder.busInsFeeView.setText(context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(quoteTask.getBiPremium())));

			// The date line needs both dates nonzero.
			if(quoteTask.getBiStartDate() == 0 || quoteTask.getBiEndDate() == 0){
				ViewUtils.viewVisible(viewHolder.busInsTimeView, View.GONE);
			}else{
				ViewUtils.viewVisible(viewHolder.busInsTimeView, View.VISIBLE);

				viewHolder.busInsTimeView.setText(context.getString(R.string.start_and_end_date, StringUtils.concat(
						DateUtils.format(quoteTask.getBiStartDate(), "yyyy/MM/dd"),
						"-", DateUtils.format(quoteTask.getBiEndDate(), "yyyy/MM/dd"))));
			}

			// The compulsory amount includes the tax; the compulsory date line below depends only
			// on the dates, not on this flag.
			if(ciChecked){
				viewHolder.autoInsFeeView.setText(context.getString(R.string.yuan_symbol_left,
						StringUtils.buildTwoDecimalString(MoneyUtils.add(quoteTask.getCiPremium(), quoteTask.getTaxPrice()))));
			}else{
				viewHolder.autoInsFeeView.setText(context.getString(R.string.no_buy));
			}

			if(quoteTask.getCiStartDate() == 0 || quoteTask.getCiEndDate() == 0){
				ViewUtils.viewVisible(viewHolder.autoInsTimeView, View.GONE);
			}else{
				ViewUtils.viewVisible(viewHolder.autoInsTimeView, View.VISIBLE);

				viewHolder.autoInsTimeView.setText(context.getString(R.string.start_and_end_date, StringUtils.concat(
						DateUtils.format(quoteTask.getCiStartDate(), "yyyy/MM/dd"),
						"-", DateUtils.format(quoteTask.getCiEndDate(), "yyyy/MM/dd"))));
			}

			// Item rows are rebuilt on every bind before the unfold and compulsory clicks are
			// wired.
			bindInsItems(viewHolder.layoutContainer);
			viewHolder.unfoldView.setOnClickListener(new UnfoldClickListener(this, viewHolder));
			bindClickListener(viewHolder.autoInsLayout, position, 2);
		}
	}

	private void bindProfitHolder(ProfitViewHolder viewHolder, int position){
		if(quoteTask != null){
			viewHolder.profitView.setText(context.getString(R.string.how_much_day_with_symbol, StringUtils.buildTwoDecimalString(quoteTask.getDayProfit())));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// Holders of other classes are left unbound.
		if(holder != null){
			if(holder instanceof CompanyViewHolder){
				bindCompanyHolder((CompanyViewHolder)holder, position);
			}else if(holder instanceof InsDetailViewHolder){
				bindDetailHolder((InsDetailViewHolder)holder, position);
			}else if(holder instanceof CouponViewHolder2){
				bindFeeHolder((CouponViewHolder2)holder, position);
			}else if(holder instanceof ProfitViewHolder){
				bindProfitHolder((ProfitViewHolder)holder, position);
			}
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		
		else if (position == 1) {
			return 1;
		}
		
		else if (position == 2) {
			return 2;
		}
		
		else if (position == 3) {
			return 3;
		}

		// Not reached while getItemCount is 4; the base class returns 0 here.
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount(){
		// Always four rows, even without a quote; each bind method checks quoteTask for null
		// itself.
		return 4;
	}

	public double getInvoiceFee(){
		// Commercial premium plus, when ciChecked, tax and compulsory premium; 0 without a quote.
		if(quoteTask == null){
			return 0;
		}

		if(ciChecked){
			return MoneyUtils.add(quoteTask.getBiPremium(),
					MoneyUtils.add(quoteTask.getTaxPrice(), quoteTask.getCiPremium()));
		}else{
			return quoteTask.getBiPremium();
		}
	}

	public double getCouponPrice(){
		// Sums only the coupon prices, without the cash-back discount; a null list gives 0.
		double couponPrice = 0;

		if(coupons != null){
			for(NewCouponModel coupon : coupons){
				couponPrice = MoneyUtils.add(couponPrice, coupon.getCouponPrice());
			}
		}
		return couponPrice;
	}

	public boolean isCiChecked(){
		return ciChecked;
	}

	public void setCiChecked(boolean ciChecked){
		// Does not notify; the caller must refresh for the rows to show the new amounts.
		this.ciChecked = ciChecked;
	}

	public void setCouponData(List<NewCouponModel> coupons){
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	/**
	 * 传入详情数据
	 */
	public void setData(QuoteTaskModel quoteTask, List<NewCouponModel> coupons){
		// Replaces both quote and coupons and rebinds every row.
		this.quoteTask = quoteTask;
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	public void setOnInsDetailItemClickListener(InsItemClickListener listener){
		this.itemClickListener = listener;
	}
}
