package com.galmevio.oneday.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * Holder whose bound fields depend on kindType. Fields that the chosen type does not bind stay
 * null, so callers must check the type before using them.
 */
public class InsKindViewHolder extends RecyclerView.ViewHolder {

    public TextView contentView;
    public TextView kindNameView;
    public CheckBox kindCheckBox;
    public ImageView chooseIconView;
    public TextView leftNameView;
    public CheckBox leftCheckBox;
    public TextView rightNameView;
    public CheckBox rightCheckBox;

    public InsKindViewHolder(View view, int kindType) {
        super(view);
        // Type 1 binds checkbox, name, amount and arrow. Types 0 and 3 bind only contentView, each to
        // a different widget. Every other type binds the left and right non-deductible pairs.
        if (kindType == 1) {
            bindKindViews(view);
        } else if (kindType == 0) {
            contentView = (TextView) view.findViewById(R.id.custom_kind_item_title_tv);
        } else if (kindType == 3) {
            contentView = (TextView) view.findViewById(R.id.custom_kind_item_desc_tv);
        } else {
            // nonDeductible left/right items
            bindNonDeductibleViews(view);
        }
    }

    private void bindNonDeductibleViews(View view) {
        leftCheckBox = (CheckBox) view.findViewById(R.id.custom_kind_ins_nonDeductible_left_cb);
        leftNameView = (TextView) view.findViewById(R.id.custom_kind_ins_nonDeductible_left_name_tv);
        rightCheckBox = (CheckBox) view.findViewById(R.id.custom_kind_ins_nonDeductible_right_cb);
        rightNameView = (TextView) view.findViewById(R.id.custom_kind_ins_nonDeductible_right_name_tv);
    }

    private void bindKindViews(View view) {
        kindCheckBox = (CheckBox) view.findViewById(R.id.custom_kind_cb);
        kindNameView = (TextView) view.findViewById(R.id.custom_kind_name_tv);
        // Here contentView is the amount text. In types 0 and 3 the same field points at the title or
        // description view.
        contentView = (TextView) view.findViewById(R.id.custom_kind_amount_tv);
        chooseIconView = (ImageView) view.findViewById(R.id.custom_kind_arrow_iv);
    }
}
