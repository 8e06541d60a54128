/*
 * Caches the balance card's views once from the row view: the whole and decimal balance text, two
 * profit figures, the credits count, a help icon and the withdraw button. WalletAdapter's
 * bindMainHolder then fills them on each bind without searching the view tree. The fields are
 * package-visible so the adapter reads them directly.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class WalletMainViewHolder extends RecyclerView.ViewHolder {

    final WalletAdapter owner;
    TextView balanceTv, balanceDecimalsTv, totalProfitTv, qtingProfitTv, creditsTv;
    ImageView helpIv;
    Button withdrawBtn;

    public WalletMainViewHolder(WalletAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        balanceTv = (TextView) itemView.findViewById(R.id.wallet_balance_view);
        balanceDecimalsTv = (TextView) itemView.findViewById(R.id.wallet_balance_decimals_view);
        helpIv = (ImageView) itemView.findViewById(R.id.wallet_help_view);
        withdrawBtn = (Button) itemView.findViewById(R.id.wallet_withdraw_btn);
        totalProfitTv = (TextView) itemView.findViewById(R.id.wallet_total_profit);
        qtingProfitTv = (TextView) itemView.findViewById(R.id.wallet_qting_profit);
        // The adapter attaches the credits click handler to this view's parent, so that parent
        // must be a ViewGroup.
        creditsTv = (TextView) itemView.findViewById(R.id.wallet_credits);
    }
}
