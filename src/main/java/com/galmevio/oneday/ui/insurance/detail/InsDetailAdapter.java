/*
 * Lays out a quote detail list from one QuoteTaskModel and a coupon list in a fixed order: payable
 * price, commercial premium, compulsory premium, one or more coupon slots, a cash-back row only
 * when the discount is nonzero, invoice, commercial detail, then one row per insurance item kind.
 * getItemViewType maps a position to view types 0 to 8, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder picks a bind method by holder class. The ciChecked flag and the
 * coupon list feed every price sum, and binding row 0 also rewrites the outside totalPriceView.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

/**
 * 车险报价详情列表适配器
 */
@Deprecated
public class InsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * When null, getItemCount returns 0, so no bind method runs; several of them read it without a
	 * check.
	 */
	private QuoteTaskModel quoteTask;
	private List<NewCouponModel> coupons;
	/**
	 * When false, the compulsory premium and tax drop out of the payable and invoice sums and the
	 * compulsory row shows the not-bought text; setCiChecked does not rebind, so the caller must
	 * refresh.
	 */
	private boolean ciChecked = true;
	/**
	 * A view outside the list that bindActualHolder fills with the styled payable total each time
	 * row 0 binds.
	 */
	private TextView totalPriceView;

	/**
	 * Package-visible so the click listener classes can read it at click time; while null, clicks
	 * are dropped.
	 */
	InsDetailItemClickListener itemClickListener;

	public InsDetailAdapter(Context context, QuoteTaskModel quoteTask, List<NewCouponModel> coupons, TextView totalPriceView){
		this.context = context;
		this.quoteTask = quoteTask;
		this.coupons = coupons;
		this.totalPriceView = totalPriceView;
	}

	/**
	 * 返现与优惠券抵扣总额
	 */
	public double calCouponPrice(){
		// Starts from the cash-back discount and adds each coupon price, giving the whole
		// deduction: a discount of 50 with coupons of 20 and 30 gives 100; a null or empty list
		// leaves just the discount.
		double couponPrice = quoteTask.getDiscount();
		if(coupons != null && coupons.size() > 0){
			for(NewCouponModel coupon : coupons){
				couponPrice = MoneyUtils.add(couponPrice, coupon.getCouponPrice());
			}
		}
		return couponPrice;
	}

	/**
	 * 固定条目个数，有返现时多一条
	 */
	private int getHeaderCount(){
		// Five fixed rows (payable, commercial, compulsory, invoice, commercial detail) plus
		// cash-back when the discount is nonzero; this must agree with getItemViewType so item
		// indices line up.
		return quoteTask.getDiscount() == 0 ? 5 : 6;
	}

	/**
	 * 优惠券占位个数
	 */
	private int getCouponSlotCount(){
		// A null or empty list still takes one slot, which bindCouponHolder fills with the
		// no-coupon text.
		if(coupons == null || coupons.size() == 0){
			return 1;
		}
		return coupons.size();
	}

	/**
	 * 实付金额：商业险+交强险(含车船税)-优惠
	 */
	private String formatPayablePrice(){
		double ciPremium = 0;
		if(ciChecked){
			ciPremium = MoneyUtils.add(quoteTask.getCiPremium(), quoteTask.getTaxPrice());
		}
		// Payable is commercial plus the compulsory part minus all deductions: commercial 2000,
		// compulsory 950, tax 300 and deductions 150 give 3100, formatted with two decimals.
		double actualPrice = MoneyUtils.subtract(MoneyUtils.add(quoteTask.getBiPremium(), ciPremium), calCouponPrice());
		return StringUtils.buildTwoDecimalString(actualPrice);
	}


	private String formatCiPremium(){
		double ciPremium = 0;
		// Includes the tax but ignores ciChecked; its only caller checks the flag first.
		if(quoteTask != null){
			ciPremium = MoneyUtils.add(quoteTask.getCiPremium(), quoteTask.getTaxPrice());
		}
		return StringUtils.buildTwoDecimalString(ciPremium);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		// Types 6 and 7 share InvoiceViewHolder with different layouts and isInvoice flags, types
		// 3 and 4 share CouponViewHolder, and every other value, in practice 8, becomes an
		// insurance item row.
		if(viewType == 0){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_actual_view, parent, false);
			return new ActualPriceViewHolder(this, view);
		}else if(viewType == 1){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_bus_premium_view, parent, false);
			return new BusPremiumViewHolder(this, view);
		}else if(viewType == 2){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_auto_premium_view, parent, false);
			return new AutoPremiumViewHolder(this, view);
		}else if(viewType == 4){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_coupon_overlay_item, parent, false);
			return new CouponViewHolder(this, view, 1);
		}else if(viewType == 3){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_coupon_main_item, parent, false);
			return new CouponViewHolder(this, view, 0);
		}else if(viewType == 5){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_cashback_view, parent, false);
			return new CashbackViewHolder(this, view);
		}else if(viewType == 6){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_invoice_view, parent, false);
			return new InvoiceViewHolder(this, view, true);
		}else if(viewType == 7){
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_bus_detail_view, parent, false);
			return new InvoiceViewHolder(this, view, false);
		}else{
			View view = LayoutInflater.from(context).inflate(R.layout.ins_detail_ins_item, parent, false);
			return new InsItemViewHolder(this, view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// InvoiceViewHolder is tested before the coupon holder and anything unmatched is cast to
		// InsItemViewHolder, so a new holder class needs its own branch here.
		if(holder instanceof ActualPriceViewHolder){
			bindActualHolder((ActualPriceViewHolder) holder);
		}else if(holder instanceof BusPremiumViewHolder){
			bindBusPremiumHolder((BusPremiumViewHolder) holder);
		}else if(holder instanceof AutoPremiumViewHolder){
			bindAutoPremiumHolder((AutoPremiumViewHolder) holder);
		}else if(holder instanceof CashbackViewHolder){
			bindCashbackHolder((CashbackViewHolder) holder);
		}else if(holder instanceof InvoiceViewHolder){
			bindInvoiceHolder((InvoiceViewHolder) holder);
		}else if(holder instanceof CouponViewHolder){
			bindCouponHolder((CouponViewHolder) holder, position);
		}else{
			bindInsItemHolder((InsItemViewHolder) holder, position);
		}
	}

	private void bindInsItemHolder(InsItemViewHolder holder, int position){
		// Item rows start after the fixed rows and coupon slots: with no discount and one slot
		// they start at 6, so position 6 maps to index 0.
		int index = position - (getHeaderCount() + getCouponSlotCount());
		InsItemKind tempKind = quoteTask.getInsItemKinds().get(index);
		double price = tempKind.getPrice();
		// A non-deductible item adds its extra price to the shown amount and gets a suffix on its
		// name.
		if(tempKind.getNonDeductible()){
			price += tempKind.getNonDedPrice();
			holder.nameView.setText(StringUtils.concat(tempKind.getName(), context.getString(R.string.add_symbol), context.getString(R.string.custom_kind_nonDeductible)));
		}else{
			holder.nameView.setText(tempKind.getName());
		}
		holder.priceView.setText(context.getString(R.string.how_much_yuan, StringUtils.buildTwoDecimalString(price)));

		// The last item gets the rounded-bottom background; the other branch resets it because
		// holders are reused across positions.
		if(index == quoteTask.getInsItemKinds().size() - 1){
			holder.itemView.setBackgroundResource(R.drawable.shape_bg_bottom_radius);
		}else{
			holder.itemView.setBackgroundResource(R.drawable.rectangle_bg);
		}
	}

	private void bindCouponHolder(CouponViewHolder holder, int position){
		if(coupons != null && coupons.size() > 0){
			// Coupon slots begin at position 3, so position 3 shows the first coupon.
			NewCouponModel couponModel = coupons.get(position - 3);
			String appendTxt = StringUtils.concat(context.getString(R.string.sub_symbol), context.getString(R.string.how_much_yuan, StringUtils.buildTwoDecimalString(couponModel.getCouponPrice())));
			String couponText = StringUtils.concat(couponModel.getName(), appendTxt);
			// The range start..end covers only the appended minus sign and amount, which
			// AppUtils.createString receives with color_333333.
			int start = couponText.length() - appendTxt.length();
			int end = couponText.length();
			CharSequence colorTxt = AppUtils.createString(context, start, end, R.color.color_333333, couponText);

			holder.couponDescView.setText(colorTxt);
		}else{
			holder.couponDescView.setText(context.getString(R.string.no_use_coupon));
		}

		// Every slot, including the no-coupon one, forwards clicks with index 2.
		holder.itemView.setOnClickListener(new InsDetailCouponClickListener(this));
	}

	private void bindInvoiceHolder(InvoiceViewHolder holder){
		// Only the invoice variant gets text; the commercial detail variant keeps its layout's
		// text. The invoice amount is the sum before deductions, shown beside calCouponPrice.
		if(holder.isInvoice && quoteTask != null){
			double ciPremium = 0;
			if(ciChecked){
				ciPremium = MoneyUtils.add(quoteTask.getCiPremium(), quoteTask.getTaxPrice());
			}
			double invoicePrice = MoneyUtils.add(quoteTask.getBiPremium(), ciPremium);
			double couponPrice = calCouponPrice();

			holder.detailView.setText(context.getString(R.string.invoice_and_coupon, StringUtils.buildTwoDecimalString(invoicePrice),
					StringUtils.buildTwoDecimalString(couponPrice)));
		}
	}

	private void bindCashbackHolder(CashbackViewHolder holder){
		if(quoteTask != null){
			holder.cashbackView.setText(StringUtils.concat("-",context.getString(R.string.how_much_yuan, StringUtils.buildTwoDecimalString(quoteTask.getDiscount()))));
		}
	}

	private void bindAutoPremiumHolder(AutoPremiumViewHolder holder){
		if(ciChecked){
			holder.autoPremiumView.setText(StringUtils.concat("+", context.getString(R.string.how_much_yuan, formatCiPremium())));
			// The date line is hidden when either date is 0; both branches set visibility because
			// a recycled holder may carry the other state.
			if(quoteTask.getCiStartDate() == 0 || quoteTask.getCiEndDate() == 0){
				ViewUtils.viewVisible(holder.premiumDateView, View.GONE);
			}else{
				holder.premiumDateView.setText(StringUtils.concat(context.getString(R.string.start_and_end_ins_date),
						DateUtils.format(quoteTask.getCiStartDate(), "yyyy/MM/dd"), "-",
						DateUtils.format(quoteTask.getCiEndDate(), "yyyy/MM/dd")));
				ViewUtils.viewVisible(holder.premiumDateView, View.VISIBLE);
			}
		}else{
			holder.autoPremiumView.setText(context.getString(R.string.no_buy));
			ViewUtils.viewVisible(holder.premiumDateView, View.GONE);
		}

		holder.itemView.setOnClickListener(new InsDetailAutoPremiumClickListener(this));
	}

	private void bindBusPremiumHolder(BusPremiumViewHolder holder){
		holder.busPremiumView.setText(StringUtils.concat("+", context.getString(R.string.how_much_yuan, StringUtils.buildTwoDecimalString(quoteTask.getBiPremium()))));
		// Same rule as the compulsory row: both dates must be nonzero for the date line to show.
		if(quoteTask.getBiStartDate() == 0 || quoteTask.getBiEndDate() == 0){
			ViewUtils.viewVisible(holder.busPremiumDateView, View.GONE);
		}else{
			holder.busPremiumDateView.setText(StringUtils.concat(context.getString(R.string.start_and_end_ins_date),
					DateUtils.format(quoteTask.getBiStartDate(), "yyyy/MM/dd"), "-",
					DateUtils.format(quoteTask.getBiEndDate(), "yyyy/MM/dd")));
			ViewUtils.viewVisible(holder.busPremiumDateView, View.VISIBLE);
		}
	}

	private void bindActualHolder(ActualPriceViewHolder holder){
		if(quoteTask != null){
			String priceText = formatPayablePrice();
			String text = context.getString(R.string.ins_detail_except_coupon, priceText);
			// The price is found inside the formatted string so only its characters get
			// color_FF5C5B in totalPriceView.
			int start = text.indexOf(priceText);
			int end = start + String.valueOf(priceText).length();
			totalPriceView.setText(AppUtils.createString(context, start, end, R.color.color_FF5C5B, text));
			holder.actualPriceView.setText(priceText);

			priceText = StringUtils.buildTwoDecimalString(quoteTask.getDayProfit());
			holder.everydayProfitView.setText(context.getString(R.string.everyday, context.getString(R.string.how_much_yuan, priceText)));
		}
	}

	/**
	 * 有返现时，优惠券之后的条目类型：返现、发票、商业险明细、险种
	 */
	private int pickViewTypeWithDiscount(int position, int couponSlotCount){
		// With two coupon slots, positions 5, 6 and 7 become cash-back, invoice and commercial
		// detail, and 8 onward are item rows.
		if(position == couponSlotCount + 3){
			return 5;
		}else if(position == couponSlotCount + 4){
			return 6;
		}else if(position == couponSlotCount + 5){
			return 7;
		}else {
			return 8;
		}
	}

	/**
	 * 无返现时，优惠券之后的条目类型：发票、商业险明细、险种
	 */
	private int pickViewTypeWithoutDiscount(int position, int couponSlotCount){
		// Without cash-back the invoice and detail rows move up one place: with one slot they sit
		// at positions 4 and 5.
		if(position == couponSlotCount + 3){
			return 6;
		}else if(position == couponSlotCount + 4){
			return 7;
		}else {
			return 8;
		}
	}

	@Override
	public int getItemViewType(int position){
		// 优惠券条目个数
		int couponSlotCount = getCouponSlotCount();

		if(position == 0){
			return 0;
		}else if(position == 1){
			return 1;
		}else if(position == 2){
			return 2;
		}else if(position <= couponSlotCount + 2 && position > 2){
			if(position == 3){
				return 3;
			}else{
				return 4;
			}
		}else{
			if(quoteTask.getDiscount() == 0){
				return pickViewTypeWithoutDiscount(position, couponSlotCount);
			}else{
				return pickViewTypeWithDiscount(position, couponSlotCount);
			}
		}
	}

	@Override
	public int getItemCount(){
		if(quoteTask == null){
			return 0;
		}

		int count = getHeaderCount() + getCouponSlotCount();
		// A null item list adds no rows; the fixed rows and coupon slots remain.
		if(quoteTask.getInsItemKinds() != null){
			count += quoteTask.getInsItemKinds().size();
		}
		return count;
	}

	public boolean isCiChecked(){
		return ciChecked;
	}

	public void setCiChecked(boolean ciChecked){
		this.ciChecked = ciChecked;
	}

	public void setCouponData(List<NewCouponModel> coupons){
		// The coupon count changes the slot count and so every later position;
		// notifyDataSetChanged rebinds all rows, including the payable total.
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	public void setOnInsDetailItemClickListener(InsDetailItemClickListener listener){
		this.itemClickListener = listener;
	}
}
