/*
 * Base adapter that keeps the observer list behind registerDataSetObserver and lets subclasses
 * broadcast changes with notifyDataChanged or notifyInvalidated. getEmptyItem returns null unless
 * a subclass overrides it.
 */
package com.galmevio.oneday.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
	
	// Observers
	private List<DataSetObserver> observers;
	
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on the first registration, so unregister and both notify methods
		// treat a null list as having no observers.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are not checked: an observer registered twice is notified twice, and each
		// remove call drops only one entry.
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
	
	/**
	 * Notifies observers that the data changed
	 */
	protected void notifyDataChanged() {
		if (observers != null) {
		    for (DataSetObserver observer : observers) {
		        observer.onChanged();
		    }
		}
	}

	/**
	 * Notifies observers that the data was invalidated
	 */
	protected void notifyInvalidated() {
		if (observers != null) {
		    for (DataSetObserver observer : observers) {
		        observer.onInvalidated();
		    }
		}
	}
}
