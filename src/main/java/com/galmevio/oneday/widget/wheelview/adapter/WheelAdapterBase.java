/*
 * Builds wheel rows as text views for an adapter whose subclass supplies the count and the text.
 * getItem makes or reuses a view from itemResourceId, finds its TextView through
 * itemTextResourceId, sets the text and applies configureTextView's style; getEmptyItem does the
 * same for padding rows from emptyItemResourceId. getView turns a resource id into a view: a
 * padded TextView, an inflated layout, or null.
 */
package com.galmevio.oneday.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text: either a plain TextView, or a layout (setItemResource) with
 * the TextView given by setItemTextResource. Subclasses supply getItemText and getItemsCount.
 */
public abstract class WheelAdapterBase extends AbstractWheelAdapter {

    /** Item resource meaning "a plain TextView made in code". */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** No resource: the item view itself is the TextView. */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * With the defaults each row is a TextView made in code that serves as its own text view, and
     * empty rows get no view.
     */
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    protected int itemTextResourceId = NO_RESOURCE;
    protected int emptyItemResourceId = NO_RESOURCE;

    protected WheelAdapterBase(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /** Text of the item at index, or null for none. */
    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices give null here; the wheel asks getEmptyItem for those instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // A new view is made only when none is passed in to reuse.
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text shows as an empty row.
            textView.setText(text == null ? "" : text);
            // The style is applied again on every call, replacing what an inflated layout set.
            configureTextView(textView);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // Only a view that is itself a TextView is styled; an empty layout is returned as
        // inflated.
        if (convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /** Styles an item's text; subclasses call super and change what they need. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(DEFAULT_TEXT_SIZE);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    private TextView getTextView(View view, int textResource) {
        if (view == null) {
            return null;
        }
        // NO_RESOURCE means the view itself must be the TextView; a layout with no text id gets
        // null, and getItem then leaves it untouched.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            // findViewById returns null when the id is not in the layout, and getItem then skips
            // the text.
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                TextView textView = new TextView(context);
                // 8 dp above and below converted to pixels: at density 2.0 that is 16 px.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
                return textView;
            default:
                // attachToRoot false gives the view the parent's layout params without adding it;
                // the wheel adds it itself.
                return inflater.inflate(resource, parent, false);
        }
    }
}
