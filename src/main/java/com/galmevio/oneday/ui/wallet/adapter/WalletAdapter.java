/*
 * Drives a RecyclerView with a fixed three rows. Position 0 is the balance card, and positions 1
 * and 2 are menu rows built from the static menuItems list. setData stores the wallet, credits and
 * two description strings and rebinds every row. The bind methods fall back to zeros or hide text
 * when those values are null or empty. Click listeners are created anew on each bind and reach
 * back through the package-visible context and clickListener fields.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CreditsModel;
import com.galmevio.oneday.bean.WalletModel;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.ui.mycenter.item.MyCenterItem;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type only separates row 0 from the others; onCreateViewHolder treats any non-zero
     * type as secondary.
     */
    private final int mainViewType = 0;
    private final int secondaryViewType = 1;

    private WalletModel walletModel;
    private CreditsModel creditsModel;
    private String firstDesc, secondaryDesc;
    /**
     * Static and filled once when the class loads, so every adapter shares the same two entries; a
     * row at position p uses index p - 1.
     */
    private static final List<MyCenterItem> menuItems = new ArrayList<>();

    static {
        menuItems.add(new MyCenterItem(R.drawable.more_icon, R.string.account_detail));
        menuItems.add(new MyCenterItem(R.drawable.coupon_icon, R.string.coupon));
    }

    Context context;
    /**
     * Set through setClickListener and may stay null, which both item click listeners check.
     */
    RecyclerClickListener clickListener;

    public WalletAdapter(Context context) {
        this.context = context;
    }

    /**
     * Zero-pads values below 10, e.g. 5 gives "05", while 29 stays "29".
     */
    private String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    /**
     * Null or empty text hides the view, so a row without a description collapses instead of
     * showing text from a previous bind.
     */
    private void setTextOrHide(TextView text, String value) {
        if (TextUtils.isEmpty(value)) {
            ViewUtils.viewVisible(text, View.GONE);
        } else {
            ViewUtils.viewVisible(text, View.VISIBLE);
            text.setText(value);
        }
    }

    /**
     * Splits the balance into a whole part ending in "." and a two-digit fraction shown in a
     * separate view. For a balance of 12.29, yuan is 12, the fraction is about 0.29, and jiao is
     * 29, so the views read "12." and "29". Digits past the second are dropped by intValue, not
     * rounded.
     */
    private void bindBalance(WalletMainViewHolder viewHolder, double balance, double totalProfit, double qtProfit) {
        int yuan = (int) balance;
        double fraction = MoneyUtils.subtract(balance, yuan);
        // Shifted in decimal, so 0.29 gives 29 (as a double, 0.29 * 100 falls just below 29).
        int jiao = new BigDecimal(Double.toString(fraction)).movePointRight(2).intValue();

        viewHolder.balanceTv.setText(StringUtils.concat(String.valueOf(yuan), "."));
        viewHolder.balanceDecimalsTv.setText(jiao == 0 ? "00" : padTwoDigits(jiao));

        viewHolder.totalProfitTv.setText(StringUtils.buildTwoDecimalString(totalProfit));
        viewHolder.qtingProfitTv.setText(StringUtils.buildTwoDecimalString(qtProfit));
    }

    /**
     * A null walletModel shows 0.00 everywhere instead of failing, and a null creditsModel shows
     * "0" credits.
     */
    private void bindMainHolder(WalletMainViewHolder viewHolder, int position) {
        if (walletModel == null) {
            bindBalance(viewHolder, 0.0, 0.0, 0.0);
        } else {
            bindBalance(viewHolder, walletModel.getBalance(), walletModel.getProfit(), walletModel.getQtingProfit());
        }
        // This holder only sits at position 0, so the withdraw button reports 0 to clickListener.
        viewHolder.withdrawBtn.setOnClickListener(new MainItemClickListener(this, position));
        if (creditsModel != null) {
            viewHolder.creditsTv.setText(String.valueOf(creditsModel.getCredits()));
        } else {
            viewHolder.creditsTv.setText("0");
        }
        // The handler goes on the credits view's parent, so the whole surrounding area responds;
        // the cast requires that parent to be a ViewGroup.
        ViewGroup parent = (ViewGroup) viewHolder.creditsTv.getParent();
        parent.setOnClickListener(new CreditsClickListener(this));
    }

    private void bindSecondaryHolder(WalletSecondaryViewHolder holder, int position) {
        // Position 1 maps to menuItems index 0 and position 2 to index 1.
        MyCenterItem model = menuItems.get(position - 1);
        holder.iconIv.setImageResource(model.iconRes);
        holder.titleTv.setText(model.labelRes);

        // Row 1 shows firstDesc, which is setData's fDesc argument, and row 2 shows secondaryDesc,
        // which is sDesc.
        if (position == 1) {
            setTextOrHide(holder.descTv, firstDesc);
        } else {
            setTextOrHide(holder.descTv, secondaryDesc);
        }
        holder.itemView.setOnClickListener(new SecondaryItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Must equal one main row plus the two menuItems entries; a larger count would index past
        // the list in bindSecondaryHolder.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? mainViewType : secondaryViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; both come from the same
        // viewType choice in onCreateViewHolder.
        if (holder instanceof WalletMainViewHolder) {
            bindMainHolder((WalletMainViewHolder) holder, position);
        } else if (holder instanceof WalletSecondaryViewHolder) {
            bindSecondaryHolder((WalletSecondaryViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == mainViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_main_item, parent, false);
            holder = new WalletMainViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_secondary_item, parent, false);
            holder = new WalletSecondaryViewHolder(this, view);
        }
        return holder;
    }

    public void setClickListener(RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes the second row's description before the first row's. A single notifyDataSetChanged
     * call rebinds all three rows.
     */
    public void setData(WalletModel walletModel, CreditsModel creditsModel, String sDesc, String fDesc) {
        this.walletModel = walletModel;
        this.creditsModel = creditsModel;
        this.secondaryDesc = sDesc;
        this.firstDesc = fDesc;
        notifyDataSetChanged();
    }
}
