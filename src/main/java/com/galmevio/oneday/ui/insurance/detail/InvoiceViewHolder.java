/*
 * Shared holder for view types 6 and 7: isInvoice chooses which view id detailView is looked up
 * by, and bindInvoiceHolder writes text only when it is true, leaving the commercial-detail layout
 * as inflated.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 发票或商业险明细
 */
class InvoiceViewHolder extends RecyclerView.ViewHolder {
    final InsDetailAdapter adapter;
    public TextView detailView;
    public boolean isInvoice;

    public InvoiceViewHolder(InsDetailAdapter adapter, View view, boolean isInvoice){
        super(view);
        this.adapter = adapter;
        this.isInvoice = isInvoice;
        if(isInvoice){
            detailView = (TextView) view.findViewById(R.id.ins_detail_invoice_tv);
        }else{
            detailView = (TextView) view.findViewById(R.id.ins_detail_bus_detail_tv);
        }
    }
}
