/*
 * Shows insurance kinds in a RecyclerView as two groups, main kinds (empty parent id) and then sub
 * kinds, with a title row before each group. The adapter position is therefore the data index plus
 * one in the first group and plus two in the second, which assumes data lists every main kind
 * before any sub kind. selectedMap holds the chosen kinds by kind id, and its contents decide each
 * row's style, the amount label shown and whether a sub kind is enabled. Row clicks go through
 * InsItemClickListener, which maps the position back to a data index, records it in selectedPos,
 * and then either calls clickListener or toggles the non-deductible flag.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsAmountModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class InsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by setData; a null or empty list gives no rows at all, not even the titles.
     */
    List<InsItemKind> data;
    /**
     * Chosen kinds keyed by kind id. The stored objects carry the chosen option index and the
     * non-deductible flag, and InsItemClickListener changes them in place.
     */
    HashMap<String, InsItemKind> selectedMap = new HashMap<>();
    /**
     * Data index of the last clicked row, written by InsItemClickListener before its callbacks
     * run.
     */
    int selectedPos;
    RecyclerClickListener clickListener;
    NonDeductibleChangeListener nonDeductibleChangeListener;

    public InsItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 获取主险种数量
     */
    final int countParentItems() {
        // Scans the whole list on every call; getItemViewType, bindItem and the click listener
        // each recount instead of caching the result.
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i).getParentId())) count++;
        }
        return count;
    }

    private String amountLabel(InsAmountModel model) {
        // A kind with no default option shows the no-insurance text.
        return model == null ? context.getString(R.string.no_insurance) : model.getLabel();
    }

    private String selectedAmountLabel(InsItemKind item) {
        // Precondition: the kind id is a key in selectedMap. The selected copy's current-item
        // index picks the label from this row's own option list.
        InsItemKind selectedItem = selectedMap.get(item.getInsItemKindId());
        return item.getOptions().get(selectedItem.getCurrentItem()).getLabel();
    }

    private void setNonDeductibleStyle(TextView nonDeductibleView, String key) {
        // Green only when the kind is selected and its flag is true; a null flag counts as off,
        // the same as false.
        if (selectedMap.containsKey(key)) {
            InsItemKind selectItem = selectedMap.get(key);
            if (selectItem.getNonDeductible() != null && selectItem.getNonDeductible()) {
                nonDeductibleView.setBackgroundResource(R.drawable.shape_w_green);
                nonDeductibleView.setTextColor(AppUtils.getColor(context, R.color.color_37A473));
                return;
            }
        }
        nonDeductibleView.setBackgroundResource(R.drawable.shape_w_gray);
        nonDeductibleView.setTextColor(AppUtils.getColor(context, R.color.color_666666));
    }

    private void bindTitle(InsItemTitleViewHolder holder, int position) {
        // Position 0 is the main-kind title; the only other title row sits at parentCount + 1.
        if (position == 0) {
            holder.titleView.setText(R.string.bus_main_ins);
        } else {
            holder.titleView.setText(R.string.need_choose_main_ins);
        }
    }

    private void bindItem(InsItemViewHolder holder, int position) {
        int index;
        // With 3 main and 2 sub kinds, positions 1 to 3 map to data 0 to 2, position 4 is the
        // second title, and positions 5 and 6 map to data 3 and 4.
        if (position > countParentItems()) {
            index = position - 2;
        } else {
            index = position - 1;
        }
        // A row past the end of the data is left unbound instead of throwing.
        if (index < data.size()) {
            InsItemKind item = data.get(index);
            // The header is bound first because it re-enables the non-deductible view;
            // bindDisabledKind then overrides that for a sub kind whose main kind is not selected.
            bindKindHeader(holder, item, position);
            // A null or empty parent id binds as a main kind; anything else binds as a sub kind.
            if (TextUtils.isEmpty(item.getParentId())) {
                bindMainKind(holder, item, position);
            } else {
                bindSubKind(holder, item, position);
            }
        }
    }

    private void bindDisabledKind(InsItemViewHolder holder, InsItemKind item) {
        int disableColor = AppUtils.getColor(context, R.color.color_DDDDDD);
        holder.nameView.setTextColor(disableColor);
        holder.amountView.setText(amountLabel(item.getDefaultOption()));
        holder.nonDeductibleView.setTextColor(disableColor);
        holder.nonDeductibleView.setBackgroundResource(R.drawable.shape_w_gray_light);
        holder.nonDeductibleView.setEnabled(false);
        holder.amountView.setTextColor(disableColor);
        holder.descView.setTextColor(disableColor);
        holder.arrowView.setImageResource(R.drawable.arrow_down_grey);
    }

    private void bindKindHeader(InsItemViewHolder holder, InsItemKind item, int position) {
        holder.nameView.setText(item.getName());
        if (item.getHasNonDeductible() == 1) {
            ViewUtils.viewVisible(holder.nonDeductibleView, View.VISIBLE);
            holder.nonDeductibleView.setEnabled(true);
            // The listener keeps the layout position from bind time. A tap here flips the flag
            // when the kind is selected, and otherwise acts as a normal row click.
            holder.nonDeductibleView.setOnClickListener(new InsItemClickListener(this, holder.getLayoutPosition(), true));
            setNonDeductibleStyle(holder.nonDeductibleView, item.getInsItemKindId());
        } else {
            ViewUtils.viewVisible(holder.nonDeductibleView, View.GONE);
        }
        if (TextUtils.isEmpty(item.getDescription())) {
            ViewUtils.viewVisible(holder.descView, View.GONE);
        } else {
            holder.descView.setText(item.getDescription());
            ViewUtils.viewVisible(holder.descView, View.VISIBLE);
        }
    }

    private boolean isEdgePosition(int position) {
        // With 3 main kinds the title rows are positions 0 and 4.
        return position == 0 || position == countParentItems() + 1;
    }

    private void bindKindState(InsItemViewHolder holder, InsItemKind item) {
        // Both branches set every color, the amount text and the arrow, so a recycled holder
        // carries no style over from another kind.
        if (selectedMap.containsKey(item.getInsItemKindId())) {
            //险种被选择时样式
            holder.nameView.setTextColor(AppUtils.getColor(context, R.color.color_333333));
            holder.amountView.setText(selectedAmountLabel(item));
            holder.amountView.setTextColor(AppUtils.getColor(context, R.color.color_4A90E2));
            holder.arrowView.setImageResource(R.drawable.arrow_down_blue);
            holder.descView.setTextColor(AppUtils.getColor(context, R.color.color_666666));
        } else {
            //未选择时样式
            holder.nameView.setTextColor(AppUtils.getColor(context, R.color.color_333333));
            holder.amountView.setText(amountLabel(item.getDefaultOption()));
            holder.amountView.setTextColor(AppUtils.getColor(context, R.color.color_666666));
            holder.arrowView.setImageResource(R.drawable.arrow_down_gray);
            holder.descView.setTextColor(AppUtils.getColor(context, R.color.color_666666));
        }
    }

    /**
     * 主险种处理逻辑
     */
    private void bindMainKind(InsItemViewHolder holder, InsItemKind item, int position) {
        // Main kinds are always enabled; the click target is the amount view's parent, not the
        // whole row.
        bindKindState(holder, item);
        ((View) holder.amountView.getParent()).setOnClickListener(new InsItemClickListener(this, holder.getLayoutPosition(), false));
    }

    /**
     * 附加险种处理逻辑
     */
    private void bindSubKind(InsItemViewHolder holder, InsItemKind item, int position) {
        // A sub kind can be used only while its main kind's id is a key in selectedMap; otherwise
        // it is grayed out and its click listener is removed.
        if (selectedMap.containsKey(item.getParentId())) {
            //显示正常样式
            bindKindState(holder, item);
            ((View) holder.amountView.getParent()).setOnClickListener(new InsItemClickListener(this, holder.getLayoutPosition(), false));
        } else {
            //主险种选择之前禁用样式
            bindDisabledKind(holder, item);
            ((View) holder.amountView.getParent()).setOnClickListener(null);
        }
    }

    public int getCurPos() {
        return selectedPos;
    }

    public List<InsItemKind> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the group titles.
        return (this.data == null || this.data.size() == 0) ? 0 : this.data.size() + 2;
    }

    // 0 标题，1 中间项，2 末项，3 特殊险种项
    @Override
    public int getItemViewType(int position) {
        int itemType;
        if (isEdgePosition(position)) {
            itemType = 0;
        } else {
            int parentCount = countParentItems();
            // A main kind with this fixed kind id gets its own layout. The check runs before the
            // middle/last split, so that kind is never type 1 or 2.
            if (position <= parentCount && "0101001".equals(data.get(position - 1).getInsItemKindId())) {
                itemType = 3;
            } else if (position > 0 && position < parentCount) {
                itemType = 1;
            } else if (position == parentCount) {
                itemType = 2;
            } else {
                // Sub rows: with 3 main and 2 sub kinds, positions 5 and 6 give tmpPos 0 and 1, so
                // 5 is a middle row and 6, the last one, is type 2.
                int subCount = data.size() - parentCount;
                int tmpPos = position - 2 - parentCount;
                if (tmpPos >= 0 && tmpPos < subCount - 1) {
                    itemType = 1;
                } else {
                    itemType = 2;
                }
            }
        }
        return itemType;
    }

    public HashMap<String, InsItemKind> getSelectedMap() {
        return this.selectedMap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InsItemTitleViewHolder) {
            bindTitle((InsItemTitleViewHolder) holder, position);
        } else if (holder instanceof InsItemViewHolder) {
            bindItem((InsItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1, 2 and 3 all use InsItemViewHolder and differ only in layout; any other type
        // returns null.
        switch (viewType) {
            case 0:
                View titleView = inflater.inflate(R.layout.quote_ins_item_title_layout, parent, false);
                holder = new InsItemTitleViewHolder(this, titleView);
                break;
            case 3:
                View xView = inflater.inflate(R.layout.quote_ins_item_3_layout, parent, false);
                holder = new InsItemViewHolder(this, xView);
                break;
            case 1:
                View middleView = inflater.inflate(R.layout.quote_ins_item_1_layout, parent, false);
                holder = new InsItemViewHolder(this, middleView);
                break;
            case 2:
                View lastView = inflater.inflate(R.layout.quote_ins_item_2_layout, parent, false);
                holder = new InsItemViewHolder(this, lastView);
                break;
        }
        return holder;
    }

    public void putSelectedMap(InsItemKind item) {
        // Adding a kind whose id is already present replaces the stored object.
        selectedMap.put(item.getInsItemKindId(), item);
    }

    /**
     * set OnclickListener
     */
    public void setClickListener(RecyclerClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(List<InsItemKind> data) {
        this.data = data;
    }

    public void setNonDeductibleChangeListener(NonDeductibleChangeListener listener) {
        this.nonDeductibleChangeListener = listener;
    }

    public void setSelectedMap(HashMap<String, InsItemKind> selectedMap) {
        // Merges into the existing map: entries are added or replaced by key, and none are
        // removed.
        this.selectedMap.putAll(selectedMap);
    }
}
