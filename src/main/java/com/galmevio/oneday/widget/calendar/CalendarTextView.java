/*
 * A day cell's text view that restyles its background and text color from a numeric day status.
 * The constructor keeps the context so the color resources for the plain states can be looked up.
 */
package com.galmevio.oneday.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galmevio.oneday.R;

/**
 * 日历中每天的按钮
 */
public class CalendarTextView extends TextView {
    /**
     * Kept only for the color resource lookups in setBgAndTextColor.
     */
    private Context context;

    public CalendarTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CalendarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 根据不同的状态设置背景
     */
    public void setBgAndTextColor(int status) {
        // Statuses 0 to 3 are the values produced by QTingCalendarView.getDayStatus. Any other
        // value leaves the background and text color as they were, which matters because MonthView
        // reuses the same cells across months.
        switch (status) {
            case 0:// 已轻听
                this.setBackgroundResource(R.drawable.calendar_qtinged);
                this.setTextColor(Color.WHITE);
                break;
            case 1:// 之前已轻听
                this.setBackgroundResource(R.drawable.calendar_gray);
                this.setTextColor(Color.WHITE);
                break;
            case 2:// 不可点击
                // The two transparent states clear any drawable that a previous status may have
                // set, then change only the text color.
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setTextColor(context.getResources().getColor(R.color.color_999999));
                break;
            case 3:// 可轻听
                this.setBackgroundColor(Color.TRANSPARENT);
                this.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            case 4:// 付款未完成
                this.setBackgroundResource(R.drawable.calendar_cancel);
                this.setTextColor(Color.WHITE);
                break;
            case 5:// 当天正在轻听
                this.setBackgroundResource(R.drawable.calendar_qtinging);
                this.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }
}
