/*
 * Binds order rows: plate number, insurer and product names, joined insurance kinds, allowance,
 * total fee and a status label whose text and colors depend on the status code. A controller with
 * delete and pay views shows only for some statuses, and clicks on those views pass through the
 * adapter to the single OnClickViewListener set by setOnClickViewListener. Each clickable view
 * carries its row position as its tag, so the listener can map the clicked view back to an order.
 * Rows reuse cached views through OrderItemHolder.
 */
package com.galmevio.oneday.ui.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<OrderModel> orders;
    /**
     * Null until setOnClickViewListener is called; clicks before that are dropped.
     */
    private OnClickViewListener listener;

    public OrderListAdapter(Context context, List<OrderModel> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        // Inflated rows keep their OrderItemHolder as the tag; a recycled convertView reuses it,
        // so every field below must be rebound for each position.
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);

            holder.plateNoView = (TextView) convertView.findViewById(R.id.order_list_item_plateNo_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_list_item_status_view);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.order_list_item_compName_view);
            holder.productNameView = (TextView) convertView.findViewById(R.id.order_list_item_proName_view);
            holder.kindView = (TextView) convertView.findViewById(R.id.order_list_item_kind_view);
            holder.cashbackView = (TextView) convertView.findViewById(R.id.order_list_item_cashback_view);
            holder.priceView = (TextView) convertView.findViewById(R.id.order_list_item_price_view);

            holder.controllerLayout = convertView.findViewById(R.id.order_list_controller_layout);
            holder.controllerDivision = convertView.findViewById(R.id.order_list_controller_division_view);
            holder.deleteView = (TextView) convertView.findViewById(R.id.delete_order_view);
            holder.payView = (TextView) convertView.findViewById(R.id.pay_order_view);

            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        OrderModel item = (OrderModel) getItem(position);

        // Both amounts are formatted by StringUtils.buildTwoDecimalString: the discount goes into
        // the allowance text and the total fee into the order_item_price format string.
        String discount = StringUtils.buildTwoDecimalString(item.getDiscount());
        String totalFee = StringUtils.buildTwoDecimalString(item.getTotalFee());

        holder.plateNoView.setText(item.getVehiclePlateNo());
        holder.companyNameView.setText(item.getInsCompanyName());
        holder.productNameView.setText(item.getInsProductName());
        // Only status codes 0, 3, 4, 5, 6 and 10 set text and colors. For any other code the
        // status text is cleared.
        bindStatus(holder, item);
        holder.kindView.setText(joinItems(item.getInsKindItems()));
        // The allowance text is the green_allowance label, then the rmb symbol, then the formatted
        // discount, concatenated with no separator added here.
        holder.cashbackView.setText(StringUtils.concat(
                context.getString(R.string.green_allowance), context.getString(R.string.rmb_symbol), discount));
        holder.priceView.setText(context.getString(R.string.order_item_price, totalFee));

        // bind controller
        if (isControllerVisible(item.getStatus())) {
            ViewUtils.viewVisible(holder.controllerLayout, View.VISIBLE);
            // Only status 0 shows the pay view and its divider; statuses 5, 6 and 10 show the
            // controller with just the delete view. Both states are set explicitly because a
            // recycled row may carry the other one.
            if (item.getStatus() == 0) {
                ViewUtils.viewVisible(holder.payView, View.VISIBLE);
                ViewUtils.viewVisible(holder.controllerDivision, View.VISIBLE);
            } else {
                ViewUtils.viewVisible(holder.payView, View.GONE);
                ViewUtils.viewVisible(holder.controllerDivision, View.GONE);
            }
        } else {
            // Other statuses hide the whole controller, including the delete view.
            ViewUtils.viewVisible(holder.controllerLayout, View.GONE);
        }
        // Positions are re-tagged on every bind because a recycled row may have shown a different
        // position; the listener reads the tag to find the order.
        holder.deleteView.setTag(position);
        holder.payView.setTag(position);
        // Both views route to this adapter's onClick, which forwards to the registered listener.
        holder.deleteView.setOnClickListener(this);
        holder.payView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The raw clicked view is forwarded; telling delete from pay is up to the listener, for
        // example by view id.
        if (listener != null) {
            listener.onClickView(v);
        }
    }

    public void setData(List<OrderModel> orders) {
        // A null list is ignored. The current rows stay and no refresh is sent.
        if (orders == null) return;
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnClickViewListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    // join insurance kind names
    private String joinItems(String[] items) {
        // Null or empty arrays give an empty string. Otherwise names are joined with the '、'
        // separator and none trails: {"A","B","C"} gives "A、B、C", and a single name comes back
        // unchanged.
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int count = items.length;
        for (int i = 0; i < count; i++) {
            builder.append(items[i]);
            if (i != count - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    // bind order status
    private void bindStatus(OrderItemHolder holder, OrderModel item) {
        // The kind text color is set here too, to the same grey for every known status. In the
        // default case neither color is touched, so a recycled row keeps the colors of the order
        // it last showed.
        switch (item.getStatus()) {
            case 0:
                holder.statusView.setText(context.getResources().getString(R.string.wait_for_payoff));
                holder.statusView.setTextColor(resolveColor(R.color.color_FF5C5B));
                holder.kindView.setTextColor(resolveColor(R.color.color_999999));
                break;
            case 3:
                holder.statusView.setText(context.getResources().getString(R.string.trading));
                holder.statusView.setTextColor(resolveColor(R.color.color_4A90E2));
                holder.kindView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            case 4:
                holder.statusView.setText(context.getResources().getString(R.string.had_payment));
                holder.statusView.setTextColor(resolveColor(R.color.color_37A473));
                holder.kindView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            case 5:
                holder.statusView.setText(context.getResources().getString(R.string.order_was_canceled));
                holder.statusView.setTextColor(resolveColor(R.color.color_999999));
                holder.kindView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            case 6:
                holder.statusView.setText(context.getResources().getString(R.string.order_was_overdue));
                holder.statusView.setTextColor(resolveColor(R.color.color_999999));
                holder.kindView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            case 10:
                holder.statusView.setText(context.getResources().getString(R.string.vehicle_was_surrender));
                holder.statusView.setTextColor(resolveColor(R.color.color_999999));
                holder.kindView.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            default:
                holder.statusView.setText("");
                break;
        }
    }

    // is controller visible
    private boolean isControllerVisible(int status) {
        // Statuses 3 and 4 and any unknown code return false, which hides the delete and pay
        // controls.
        return status == 0 || status == 5 || status == 6 || status == 10;
    }

    // get color
    private int resolveColor(int resourceId) {
        // Colors go through AppUtils.getColor with the adapter's context; bindStatus also reads
        // some colors straight from Resources.getColor.
        return AppUtils.getColor(context, resourceId);
    }

}
