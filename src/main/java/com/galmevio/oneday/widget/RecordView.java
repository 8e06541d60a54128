/*
 * Horizontal row of two equal-width panels separated by a 2 dp red line, built fully in code. Each
 * panel holds two yellow text views with no text or id: a 14 sp one centred vertically at the left
 * and an 18 sp one aligned right. Callers reach them through getLeftLayout or getRightLayout and
 * child index 0 or 1, in the order addTextViews adds them.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.DensityUtils;

public class RecordView extends LinearLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    public RecordView(Context context) {
        super(context);
        initView(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(context.getResources().getColor(R.color.color_white));
        int leftMargin = DensityUtils.dp2px(context, 10f);
        int topMargin = DensityUtils.dp2px(context, 10f);

        leftLayout = new RelativeLayout(context);
        rightLayout = new RelativeLayout(context);

        // Zero width with weight 1 on both panels splits the width left after the line and the
        // margins evenly between them.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.weight = 1;
        params1.leftMargin = leftMargin;
        params1.rightMargin = leftMargin;
        params1.topMargin = topMargin;
        params1.bottomMargin = topMargin;
        leftLayout.setLayoutParams(params1);
        // Both panels share this single params object, so a change to one panel's params also
        // changes the other.
        rightLayout.setLayoutParams(params1);

        View line = new View(context);
        // The divider has a fixed 2 dp width and fills the row height less 5 dp at the top and
        // bottom.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 2f),
                LinearLayout.LayoutParams.MATCH_PARENT);
        params2.topMargin = DensityUtils.dp2px(context, 5f);
        params2.bottomMargin = params2.topMargin;
        line.setBackgroundColor(context.getResources().getColor(R.color.color_red));
        line.setLayoutParams(params2);

        // The text views are added before the panels join the row; the order of addView fixes the
        // row as left panel, line, right panel.
        addTextViews(context, leftLayout);
        addTextViews(context, rightLayout);

        addView(leftLayout);
        addView(line);
        addView(rightLayout);

    }

    /**
     * 添加左右两个文本
     */
    private void addTextViews(Context context, RelativeLayout layout) {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // This first child, index 0, sits at the panel's left edge because it has no alignment
        // rule.
        TextView desTv = new TextView(context);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        desTv.setTextColor(context.getResources().getColor(R.color.color_yellow));
        desTv.setTextSize(14f);
        desTv.setGravity(Gravity.CENTER);
        layout.addView(desTv, params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        TextView hourTv = new TextView(context);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        // ALIGN_PARENT_RIGHT puts this second child, index 1, at the panel's right edge.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hourTv.setTextColor(context.getResources().getColor(R.color.color_yellow));
        hourTv.setTextSize(18f);
        hourTv.setGravity(Gravity.CENTER);
        layout.addView(hourTv, params2);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }
}
