/*
 * Supplies display text for a wheel picker from a generic list, using a shared item layout with
 * 15sp sans-serif text. Each item's runtime type picks its text: region name, bank name, province
 * code, plate number, amount label, or the string itself.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsAmountModel;
import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.widget.wheelview.adapter.WheelAdapterBase;

import java.util.List;

public class WheelItemAdapter<T> extends WheelAdapterBase {
    private List<T> items;

    public WheelItemAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
        setItemResource(R.layout.date_year);
        setItemTextResource(R.id.tv_year);
    }

    @Override
    protected void configureTextView(TextView v) {
        super.configureTextView(v);
        // Applied after the base styling, so this size and typeface win.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        v.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence text = null;
        // An index outside the list, or an item of any other type, yields null text.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof RegionModel) {
                text = ((RegionModel) item).getRegionName();
            } else if (item instanceof BankModel) {
                text = ((BankModel) item).getBankName();
            } else if (item instanceof ProvinceCodeModel) {
                text = ((ProvinceCodeModel) item).getProvinceCode();
            } else if (item instanceof VehicleModel) {
                text = ((VehicleModel) item).getPlateNo();
            } else if (item instanceof InsAmountModel) {
                text = ((InsAmountModel) item).getLabel();
            } else if (item instanceof String) {
                text = item.toString();
            }
        }
        return text;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    public void setData(List<T> data) {
        // notifyDataChanged makes the wheel redraw with the new list, which is held rather than
        // copied.
        this.items = data;
        notifyDataChanged();
    }
}
