package com.galmevio.oneday.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * Returns count of wheel items
     * @return the count of wheel items
     */
    public abstract int getItemsCount();

	/**
	 * Returns a wheel item by index
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view or null
	 */
    public abstract View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the view for an empty item.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the view or null
     */
	public abstract View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	public abstract void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this 
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
