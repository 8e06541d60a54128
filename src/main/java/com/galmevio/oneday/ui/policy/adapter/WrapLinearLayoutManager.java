/*
 * A LinearLayoutManager that sizes its RecyclerView to fit every item rather than the space on
 * offer. onMeasure walks all items and measures each through measureItem, using a view taken from
 * the recycler and handed back to it. It sums their extents along the orientation and takes the
 * cross size from the first item. The shared childSizes array carries each result from measureItem
 * back to onMeasure, so the loop reads it right after each call.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class WrapLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Reused for every item, so its contents are valid only right after a measureItem call.
	 */
	private int[] childSizes = new int[2];
	 
	public WrapLinearLayoutManager(Context context) {
		super(context);
	}

	public WrapLinearLayoutManager(Context context,
			int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public WrapLinearLayoutManager(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Measures the item at the given position and stores its width and
	 * height, margins included, in childDimens.
	 */
	private void measureItem(RecyclerView.Recycler recycler,
			int position, int widthMeasureSpec, int heightMeasureSpec,
			int[] childDimens) {
		try {
			final View view = recycler.getViewForPosition(position);

			if (null != view) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view
						.getLayoutParams();
				// Padding is taken off the parent spec, and the child's LayoutParams decide the
				// resulting mode and size.
				int childWidthSpec = ViewGroup.getChildMeasureSpec(
						widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
						p.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(
						heightMeasureSpec, getPaddingTop()
								+ getPaddingBottom(), p.height);
				view.measure(childWidthSpec, childHeightSpec);
				childDimens[0] = view.getMeasuredWidth()+p.leftMargin + p.rightMargin;
				childDimens[1] = view.getMeasuredHeight()+p.topMargin + p.bottomMargin;
				// The view goes back to the recycler so that layout can reuse it.
				recycler.recycleView(view);
			}
		} catch(Exception e) {
			// Failures are logged and swallowed, which leaves childDimens unchanged.
			e.printStackTrace();
		}
		
	}
 

	/**
	 * Off, so RecyclerView sizes the list through onMeasure below (with auto-measure it lays out
	 * only the items that fit the space left on screen).
	 */
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
			int heightSpec) {
		
		int widthMode = MeasureSpec.getMode(widthSpec);
		int heightMode = MeasureSpec.getMode(heightSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;

		for (int i = 0; i < getItemCount(); i++) {
			measureItem(recycler, i,
					MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
					childSizes);
			
			// Horizontal widths add up and the height is the first item's; vertical is the
			// reverse. E.g. three vertical items 40, 50 and 60 px high give height 150 and the
			// first item's width.
			if (getOrientation() == HORIZONTAL){
				width += childSizes[0];
				if (i == 0)
					height = childSizes[1];
				
		    } else {
		    	height += childSizes[1];
				if (i == 0)
					width = childSizes[0];
		    }
		}
		 
		// An EXACTLY spec overrides the summed size; AT_MOST and UNSPECIFIED keep the summed size
		// as it is.
		switch(widthMode){
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		}

		switch(heightMode){
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		}
		
		setMeasuredDimension(width, height);
	}
}
