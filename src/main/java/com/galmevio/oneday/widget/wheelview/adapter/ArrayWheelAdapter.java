package com.galmevio.oneday.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter backed by an array.
 */
public class ArrayWheelAdapter<T> extends WheelAdapterBase {
	/**
	 * Must be non-null with non-null elements: getItemsCount reads length, and non-CharSequence
	 * items go through toString().
	 */
	private T[] items;
	
	/**
	 * Constructor  
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
	    super(context);
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
	    CharSequence result = null;
        // Out-of-range indexes, including negatives, yield null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            result = item instanceof CharSequence ? (CharSequence)item : item.toString();
        }
		return result;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
