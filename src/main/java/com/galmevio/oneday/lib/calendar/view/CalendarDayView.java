/*
 * One calendar day cell: a vertical LinearLayout holding a square day-number TextView above a 15dp
 * sub-label, with content and look driven by a CellRenderer. create binds the DayCell and renderer
 * and lets the renderer initialize the view. A click asks the renderer to display the cell again,
 * then refreshes the title of the enclosing CalendarMonthView.
 */
package com.galmevio.oneday.lib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.calendar.CalendarUtils;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.renderer.CellRenderer;
import com.galmevio.oneday.util.DensityUtils;

public class CalendarDayView extends LinearLayout implements View.OnClickListener {

    private CellRenderer displayView;//当前渲染器

    public TextView dayText;// 天的数字

    public TextView subText;

    private DayCell cell;// 天的数据

    public CalendarDayView(final Context context) {
        super(context);

        initViews(context);
    }

    public CalendarDayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public CalendarDayView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(final Context context) {

        // Ensures the layout holds only the two text views built below.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The day number is a square sized from the calendar_day_cell_size dimension, while the
        // sub-label spans the full width.
        final int wh = getResources().getDimensionPixelSize(R.dimen.calendar_day_cell_size);
        LayoutParams params = new LayoutParams(wh, wh);

        dayText = new TextView(context);
        dayText.setTextSize(14);
        dayText.setGravity(Gravity.CENTER);
        addView(dayText, params);

        final int h = DensityUtils.dp2px(context, 15.0F);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        subText = new TextView(context);
        subText.setTextSize(12);
        subText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(subText, params);

    }

    /**
     * index is the month position passed in by CalendarMonthContentView. The cell and renderer are
     * stored before init so the renderer can read them back from the view.
     */
    public void create(final CellRenderer displayView, final DayCell cell, final int index) {
        setCell(cell);
        setDisplayView(displayView);
        setOnClickListener(this);
        if (displayView != null) {
            displayView.init(this, cell, index);
        }
    }

    public DayCell getCell() {
        return cell;
    }

    public CellRenderer getDisplayView() {
        return displayView;
    }

    @Override
    public void onClick(final View v) {
        if (dayText == null) {
            return;
        }
        final DayCell cell = getCell();
        if (cell == null) {
            return;
        }
        // After the renderer reacts to the tap, the month title is refreshed so its select-all
        // style matches the month's current activeCount and qtingCount.
        final CellRenderer displayView = getDisplayView();
        if (displayView != null) {
            displayView.display(this, cell);
        }
        // v is this view, so the lookup starts from its parent row and uses CalendarUtils to reach
        // the month view.
        final CalendarMonthView monthView = CalendarUtils.findCalendarMonthView(v.getParent());
        monthView.updateTitle();
    }

    public void setCell(final DayCell cell) {
        this.cell = cell;
    }

    public void setDisplayView(final CellRenderer displayView) {
        this.displayView = displayView;
    }
}
