/*
 * Wheel adapter that shows an array of strings and restyles each item as 15 sp sans-serif text.
 * Item views themselves come unchanged from ArrayWheelAdapter.
 */
package com.galmevio.oneday.ui.quote;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.widget.wheelview.adapter.ArrayWheelAdapter;

class KindChooseAmountAdapter extends ArrayWheelAdapter<String> {
	private KindChooseAmountActivity activity;
	
	public KindChooseAmountAdapter(KindChooseAmountActivity activity,
			Context context, String[] items, int currentItem) {
		super(context, items);
		this.activity = activity;
	}
	
	

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale setting.
		view.setTextSize(2, 15);
		view.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}
}
