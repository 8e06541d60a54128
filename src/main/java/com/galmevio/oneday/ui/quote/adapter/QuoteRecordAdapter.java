/*
 * Shows quote records in a RecyclerView from a mixed list of String group titles, QuoteModel
 * quotes and OrderModel orders, with a create row at position 0 whenever data is non-empty. Every
 * other position maps to data index position minus one. getItemViewType picks the row kind from
 * the object's class and, for quotes, from its status; onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends each holder class to its bind method. Taps and long presses
 * go to per-row listener objects that receive this adapter and a position.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.core.callback2.RecyclerLongClickListener;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.StringUtils;

import java.util.List;

public class QuoteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Mixed list set by setData, which keeps the reference.
     */
    private List<Object> data;
    /**
     * Set through setClickListener and setLongClickListener, and may stay null.
     */
    RecyclerClickListener clickListener;
    RecyclerLongClickListener longClickListener;

    /**
     * data 数据源可包含以下类型
     * <p/>
     * 分组标题 String
     * <p/>
     * 报价记录 QuoteModel
     * <p/>
     * 已出单 OrderModel
     */
    public QuoteRecordAdapter(Context context) {
        this.context = context;
    }

    private void bindBlank(BlankViewHolder blankViewHolder, int position) {
        // The create row passes its adapter position, which is 0, not a data index.
        blankViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    private void bindNormalRecord(final NormalRecordViewHolder holder, int position) {
        // Precondition: discount and total fee are non-null, since doubleValue is called on both.
        OrderModel item = (OrderModel) data.get(position);
        holder.plateNoView.setText(item.getVehiclePlateNo());
        holder.compNameView.setText(item.getInsCompanyName());
        holder.proNameView.setText(item.getInsProductName());
        // Cash-back text joins the allowance label, the currency symbol and the discount with two
        // decimals, in that order.
        holder.cashBackView.setText(StringUtils.concat(context.getString(R.string.green_allowance), context.getString(R.string.rmb_symbol), StringUtils.buildTwoDecimalString(item.getDiscount().doubleValue())));
        holder.invoiceView.setText(context.getString(R.string.order_item_price, StringUtils.buildTwoDecimalString((item.getTotalFee().doubleValue()))));
        // The pay view and the row are separate targets: the pay view's listener gets the order
        // itself, and the row's gets its data index.
        holder.payOffView.setOnClickListener(new PayClickListener(this, item));
        holder.itemView.setOnClickListener(new ItemClickHandler(this, position));
    }

    private void bindStatusRecord(RecordStatusViewHolder holder, int position) {
        QuoteModel item = (QuoteModel) data.get(position);
        if (item.getVehicle() != null) {
            holder.plateNoView.setText(item.getVehicle().getPlateNo());
        } else {
            holder.plateNoView.setText("");
        }
        if (item.getInsProduct() != null) {
            holder.proNameView.setText(item.getInsProduct().getName());
        } else {
            holder.proNameView.setText("");
        }
        holder.timeView.setText(DateUtils.format(item.getCreatedDate(), "yyyy/MM/dd"));
        // Without an error message the description is cleared.
        if (item.getErrorMessage() != null) {
            holder.descView.setText(item.getErrorMessage());
        } else {
            holder.descView.setText("");
        }
        // Failed quotes (type 5) get both a click and a long-click handler with the data index.
        holder.itemView.setOnClickListener(new ItemClickHandler2(this, position));
        holder.itemView.setOnLongClickListener(new ItemLongClickHandler(this, position));
    }

    private void bindFinishedRecord(RecordBuyViewHolder holder, int position) {
        QuoteModel item = (QuoteModel) data.get(position);
        if (item.getVehicle() != null) {
            holder.plateNoView.setText(item.getVehicle().getPlateNo());
        } else {
            holder.plateNoView.setText("");
        }
        if (item.getInsProduct() != null) {
            holder.proNameView.setText(item.getInsProduct().getName());
        } else {
            holder.proNameView.setText("");
        }
        holder.timeView.setText(DateUtils.format(item.getCreatedDate(), "yyyy/MM/dd"));
        // Finished quotes get their own click and long-click listener classes, also with the data
        // index.
        holder.itemView.setOnClickListener(new ItemClickListener2(this, position));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    /**
     * In-progress quotes get no listeners, so these rows do not react to taps.
     */
    private void bindIngRecord(RecordViewHolder holder, int position) {
        QuoteModel item = (QuoteModel) data.get(position);
        if (item.getVehicle() != null) {
            holder.plateNoView.setText(item.getVehicle().getPlateNo());
        } else {
            holder.plateNoView.setText("");
        }
        if (item.getInsProduct() != null) {
            holder.proNameView.setText(item.getInsProduct().getName());
        } else {
            holder.proNameView.setText("");
        }
        holder.timeView.setText(DateUtils.format(item.getCreatedDate(), "yyyy/MM/dd"));
    }

    private void bindTitle(TitleViewHolder holder, int pos) {
        Object item = data.get(pos);
        // Title rows show the String's own text.
        holder.titleView.setText(item.toString());
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // The extra row is the create entry; with no data even that row is hidden.
        return AppUtils.listIsEmpty(data) ? 0 : data.size() + 1;
    }

    // 0 新建，1 订单，2 标题，3 报价中，4 已完成，5 失败
    @Override
    public int getItemViewType(int position) {
        int itemType;
        if (position == 0) {
            itemType = 0;
        } else {
            Object item = data.get(position - 1);
            if (item instanceof String) {
                itemType = 2;
            } else if (item instanceof QuoteModel) {
                QuoteModel quoteItem = (QuoteModel) item;
                // Status 0 is finished (type 4), 1 or 5 is in progress (type 3), and any other
                // status is failed (type 5); status 2, for example, gives type 5.
                if (quoteItem.getStatus() == 0) {
                    itemType = 4;
                } else if (quoteItem.getStatus() == 1 || quoteItem.getStatus() == 5) {
                    itemType = 3;
                } else {
                    itemType = 5;
                }
            } else if (item instanceof OrderModel) {
                itemType = 1;
            } else {
                // Any other object type falls back to RecyclerView's default of 0, so it gets the
                // create layout and binds as a create row.
                itemType = super.getItemViewType(position);
            }
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class; every branch except the create row subtracts one to turn
        // the position into a data index.
        if (holder instanceof BlankViewHolder) {
            bindBlank((BlankViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position - 1);
        } else if (holder instanceof NormalRecordViewHolder) {
            bindNormalRecord((NormalRecordViewHolder) holder, position - 1);
        } else if (holder instanceof RecordBuyViewHolder) {
            bindFinishedRecord((RecordBuyViewHolder) holder, position - 1);
        } else if (holder instanceof RecordViewHolder) {
            bindIngRecord((RecordViewHolder) holder, position - 1);
        } else if (holder instanceof RecordStatusViewHolder) {
            bindStatusRecord((RecordStatusViewHolder) holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder convertView = null;
        // Each type that getItemViewType returns has a case; an unknown type returns null.
        switch (viewType) {
            case 0:
                View createView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_create_layout, parent, false);
                convertView = new BlankViewHolder(this, createView);
                break;
            case 1:
                View orderView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_order_layout, parent, false);
                convertView = new NormalRecordViewHolder(this, orderView);
                break;
            case 2:
                View titleView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_title_layout, parent, false);
                convertView = new TitleViewHolder(this, titleView);
                break;
            case 5:
                View statusView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_fail_layout, parent, false);
                convertView = new RecordStatusViewHolder(this, statusView);
                break;
            case 3:
                View ingView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_ing_layout, parent, false);
                convertView = new RecordViewHolder(this, ingView);
                break;
            case 4:
                View finishedView = LayoutInflater.from(context).inflate(R.layout.quote_record_n_finish_layout, parent, false);
                convertView = new RecordBuyViewHolder(this, finishedView);
                break;
        }
        return convertView;
    }

    public void setClickListener(RecyclerClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(List<Object> data) {
        // The list is kept, not copied, and the whole list redraws.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setLongClickListener(RecyclerLongClickListener listener) {
        this.longClickListener = listener;
    }
}
