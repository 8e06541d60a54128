/*
 * Feeds a ListView of orders. getView inflates or recycles a row, fills in product, company,
 * plate, cashback and paid amount from an OrderModel, and wires up the pay button. The adapter
 * itself is the pay button's click listener: it reads the OrderModel stored in the button's tag
 * and opens PayActivity with that order's id.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.util.StringUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<OrderModel> orders;

    public OrderListAdapter(Context context, List<OrderModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any data is set.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        // This is only reached for indexes below getCount, so a null list is never read here.
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // Child views are looked up once per inflated row and cached in the row's tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.quote_order_list_item, null);
            holder.proNameView = (TextView) convertView.findViewById(R.id.quote_order_item_pro_tv);
            holder.compNameView = (TextView) convertView.findViewById(R.id.quote_order_item_comp_name_tv);
            holder.plateNoView = (TextView) convertView.findViewById(R.id.quote_order_item_plateNo_tv);
            holder.cashBackView = (TextView) convertView.findViewById(R.id.quote_order_item_cashback_tv);
            holder.paidView = (TextView) convertView.findViewById(R.id.quote_order_item_paid_tv);
            holder.payButton = convertView.findViewById(R.id.quote_order_item_pay_tv);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderModel model = (OrderModel) getItem(i);
        String paid = StringUtils.buildTwoDecimalString(model.getTotalFee());
        String cashback = StringUtils.buildTwoDecimalString(model.getDiscount());
        holder.proNameView.setText(model.getInsProductName());
        holder.compNameView.setText(model.getInsCompanyName());
        holder.plateNoView.setText(model.getVehiclePlateNo());
        holder.cashBackView.setText(cashback);
        holder.paidView.setText(paid);
        // The same listener instance serves every row. The tag set next tells it which order was
        // tapped, and the tag is overwritten whenever a recycled row is rebound.
        holder.payButton.setOnClickListener(this);
        holder.payButton.setTag(model);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quote_order_item_pay_tv:
                OrderModel model = (OrderModel) view.getTag();
                PayActivity.startActivity(context, model.getOrderId());
                break;
        }
    }

    public void setData(List<OrderModel> orders) {
        // Null or empty input is ignored, so the previous orders stay on screen instead of being
        // cleared.
        if (orders == null || orders.size() == 0) return;
        this.orders = orders;
        notifyDataSetChanged();
    }
}
