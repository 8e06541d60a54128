/*
 * Builds a horizontal row of tab TextViews, one per vehicle plate number followed by an add
 * button, intended to sit inside a HorizontalScrollView. setColumnData stores the list, and
 * updateTabColumn rebuilds every child from it. setSelected moves the selected state between
 * children, requests a scroll and notifies the listener. selectedIndex is the child position
 * shared by these methods and should point at a vehicle tab.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.util.DensityUtils;

import java.util.List;

public class ColumnHorizontalScrollView extends LinearLayout {
	
	OnVehicleItemSelectListener onSelectVehicleItemListener;

	private Context context;
	private List<VehicleModel> vehicleList;
	int selectedIndex = 0;
	
	public ColumnHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}
	
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public void setColumnData(List<VehicleModel> vehicles) {
		this.vehicleList = vehicles;
	}
	
	public void setOnSelectVehicleItemListener(OnVehicleItemSelectListener vehicleItemSelectListener) {
		this.onSelectVehicleItemListener = vehicleItemSelectListener;
	}
	
	/**
	 * Valid indices run from 0 to getChildCount() - 2, e.g. three vehicles make four children, so
	 * 0 to 2. The previous child is looked up through the old selectedIndex before that index is
	 * overwritten.
	 */
	public void setSelected(int paramInt){
		// The last child is the "add" button and cannot be selected
		if ((this.vehicleList != null) && (paramInt >= 0) && (paramInt <= -2 + getChildCount())) {
			View localView1 = getChildAt(selectedIndex);
			View localView2 = getChildAt(paramInt);
			if ((localView1 != null) && (localView2 != null)){
				setSelection(paramInt);
				localView1.setSelected(false);
				localView2.setSelected(true);
				selectedIndex = paramInt;
				if (this.onSelectVehicleItemListener != null){
					onSelectVehicleItemListener.onSelectVehicleItem(localView2, paramInt);
				}
			}
		}
	}
	
	public void setSelectedIndex(int paramInt) {
		// Only stores the index; no child's selected state changes until updateTabColumn rebuilds
		// the row.
		this.selectedIndex = paramInt;
	}
	
	/**
	 * Acts only when the parent is a HorizontalScrollView. It resets the scroll to the start, then
	 * hands the target index to an InitialScrollListener that runs on the first child's next
	 * global layout.
	 */
	public void setSelection(int paramInt)
	{
		if ((vehicleList != null) && (paramInt >= 0) && (paramInt <= -2 + getChildCount())) {
			View firstChild = getChildAt(0);
			ViewGroup vg = (ViewGroup)getParent();
			if ((vg instanceof HorizontalScrollView)) {
				vg.scrollTo(0, 0);
				firstChild.getViewTreeObserver().addOnGlobalLayoutListener(new InitialScrollListener(this, firstChild, vg, paramInt));
			}
		}
	}
	
	public void updateTabColumn() {
		// vehicleList must be set before this call, because a null list throws here.
		removeAllViews();
		int count = vehicleList.size();
		// One tab per vehicle plus a trailing "add" button
		for(int i = 0;i <= count; i++){
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            if (i == count) {
            	textView.setBackgroundResource(R.drawable.home_vehicle_add);
            	// Negative left margins of -2dp for the add button and -1dp for every tab after
            	// the first pull each view over its left neighbour.
            	lp.leftMargin = DensityUtils.dp2px(getContext(), -2);
            } else {
                textView.setText(vehicleList.get(i).getPlateNo());
                textView.setTextSize(12);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(10, 0, 10, 0);
                textView.setBackgroundResource(R.drawable.select_vechilet);
                if (i != 0) {
                    lp.leftMargin = DensityUtils.dp2px(getContext(), -1);
                }
            }
            textView.setGravity(Gravity.CENTER);
            // Ids equal positions, so vehicle tabs get 0 to count - 1 and the add button gets
            // count.
            textView.setId(i);
            if (selectedIndex == i) {
            	textView.setSelected(true);
            }
            textView.setOnClickListener(new VehicleItemClickListener(this));
            addView(textView, i, lp);
		}
		// Re-applies the scroll for the stored selection once the row is rebuilt.
		setSelection(selectedIndex);
	}

}
