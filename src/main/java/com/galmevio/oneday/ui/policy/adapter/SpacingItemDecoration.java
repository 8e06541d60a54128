/*
 * Adds blank space around list items as item offsets, with the size given in dp and converted to
 * pixels once.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevio.oneday.util.DensityUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private PolicyLayoutType layoutType = PolicyLayoutType.List;
	private int spacing; // 条目间距，单位px

	public SpacingItemDecoration(Context context, PolicyLayoutType layoutType, int spacing) {
		this.layoutType = layoutType;
		// The spacing argument is in dp; from here on the field holds the px value returned by
		// DensityUtils.dp2px.
		this.spacing = DensityUtils.dp2px(context, spacing);
	}

	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	    // Gird pads every side, so neighbouring grid items end up 2×spacing apart; List pads only
	    // the top, so the first item is also offset from the list's top edge.
	    if (layoutType == PolicyLayoutType.Gird) {
	    	outRect.left = spacing;
	    	outRect.top = spacing;
	    	outRect.right = spacing;
	    	outRect.bottom = spacing;
	    } else if (layoutType == PolicyLayoutType.List) {
	    	outRect.top = spacing;
	    }
	}

}
