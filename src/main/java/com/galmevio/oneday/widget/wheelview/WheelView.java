/*
 * Draws a vertical picker of adapter rows around currentItem and turns scroll distances into row
 * changes. scrollingOffset holds the pixels the rows are shifted from rest; doScroll adds to it
 * and moves currentItem by one for each whole row passed, keeping the remainder. On each draw
 * updateView rebuilds itemsLayout with the rows that fill the height plus those the offset brings
 * in, and drawItems translates the canvas so currentItem's row sits centred, shifted by the
 * offset. Measuring first builds visibleItems rows to learn the row height and width. Motion comes
 * from the WheelScroller made in initData, which onTouchEvent and scroll feed.
 */
package com.galmevio.oneday.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmevio.oneday.widget.wheelview.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter around currentItem, scrolls by
 * drag or fling and snaps to the nearest row. Scrolling listeners are told when it starts and
 * stops.
 */
public class WheelView extends View {

    /** Fades from the edges so the outer rows look turned away. */
    private static final int[] SHADOWS_COLORS = new int[]{0xEFFFFFFF, 0xCFFFFFFF, 0x3FFFFFFF};

    /** Top and bottom rows are cut by this percent of a row height. */
    private static final int ITEM_OFFSET_PERCENT = 10;
    /**
     * Horizontal space in pixels on each side of the rows; drawItems shifts the canvas by it and
     * the rows' measured width leaves it out.
     */
    private static final int PADDING = 10;
    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Row height in pixels, cached from the first measured row; 0 until a row has been measured.
     */
    private int itemHeight = 0;

    private GradientDrawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private boolean drawShadows = true;

    WheelScroller scroller;
    boolean scrollingPerformed;
    /**
     * Pixels the rows are shifted from rest; a positive value moves them down, bringing earlier
     * items in from the top.
     */
    int scrollingOffset;

    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; drawItems needs it to find currentItem's row.
     */
    private int firstItem;

    private WheelAdapter viewAdapter;
    /**
     * One observer for the view's lifetime, moved between adapters by setViewAdapter.
     */
    private final WheelDataObserver dataObserver = new WheelDataObserver(this);
    private final List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new WheelScroller(context, new WheelScrollHandler(this));
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        // Unregistering from the old adapter first means its data changes no longer reach this
        // wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Drops the old rows and the offset, since they came from the previous adapter.
        invalidateWheel(true);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(WheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    void notifyScrollingStarted() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollingFinished() {
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to index without animation. An index outside the adapter's range is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            // The offset is reset so the new item is drawn exactly centred; doScroll saves the
            // offset before calling this and sets it again afterwards.
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public boolean drawShadows() {
        return drawShadows;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
    }

    /**
     * Redraws the wheel. With clearCaches the item views are dropped and the offset reset (the
     * adapter's data was invalidated); a current item past the new end moves to the last one.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        }
        // Example: currentItem 9 with an adapter now holding 4 items gives 3; with 0 items it
        // gives 0.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    private void initResourcesIfNecessary() {
        // The drawables are made on first measure or draw and then kept.
        if (centerDrawable == null) {
            centerDrawable = new GradientDrawable();
            centerDrawable.setColor(0x1437A473);
            centerDrawable.setStroke(1, 0xFFC6C6C6);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
    }

    private int getDesiredHeight(LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) != null) {
            // The first row's measured height is cached here, and getItemHeight returns it from
            // then on.
            itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }
        // Dividing by 50 takes the percent off both top and bottom: itemHeight 40 and visibleItems
        // 5 give 200 - 8 = 192.
        int desired = itemHeight * visibleItems - itemHeight * ITEM_OFFSET_PERCENT / 50;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        // Fallback spreads the view height over visibleItems, at least 1, so doScroll's division
        // and modulo get a nonzero divisor.
        return Math.max(1, getHeight() / visibleItems);
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        initResourcesIfNecessary();
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // First pass: an unconstrained width gives the rows' natural width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        // Example: natural width 100 under AT_MOST 110 gives 100 + 20 = 120, cut to 110, and the
        // second pass then fixes the rows at 90.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += 2 * PADDING;
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        // Second pass measures the rows at the chosen width minus padding, so every row gets that
        // width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * PADDING), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Fills itemsLayout before measuring, so the row height and width come from real adapter
        // views.
        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(itemsLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        int itemsWidth = width - 2 * PADDING;
        // Laid out at the origin; the PADDING shift is applied when drawing.
        itemsLayout.layout(0, 0, itemsWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // updateView runs on every draw, so the rows follow the current item and offset.
            updateView();
            drawItems(canvas);
            drawCenterRect(canvas);
        }
        if (drawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawShadows(Canvas canvas) {
        initResourcesIfNecessary();
        // Each shadow covers one and a half rows, e.g. 60 px for 40 px rows.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // top is how far itemsLayout must move up to centre currentItem's row: currentItem 5,
        // firstItem 3, rows 40 and height 192 give 80 + (40 - 192) / 2 = 4, putting that row at
        // 76..116, centred on 96, before the offset moves it.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterRect(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        // Matches the centred row: height 192 and rows 40 give 76..116.
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // A disabled wheel or one with no adapter still consumes the touch.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once dragging, the parent is kept from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Adds delta to the offset; each whole row scrolled moves currentItem by one, stopping at the
     * first and last item.
     */
    void doScroll(int delta) {
        scrollingOffset += delta;

        int itemHeight = getItemHeight();
        // count is the whole rows in the offset; fixPos is the remainder, kept only when past half
        // a row, so the item rounds to the nearest row.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getItemsCount();

        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        // Past either end the item stops at the first or last one and the rest of the offset
        // stays: currentItem 1, offset 150 and rows 50 give count 1, item 0 and offset 100.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }

        // Saved because setCurrentItem sets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }

        scrollingOffset = offset - count * itemHeight;
        if (getHeight() > 0 && scrollingOffset > getHeight()) {
            // An offset above the view height is folded to between one and two heights: height 192
            // and offset 500 give 116 + 192 = 308.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /** Scrolls by itemsToScroll rows over time ms. */
    public void scroll(int itemsToScroll, int time) {
        // The current offset is taken off so the motion lands on a row edge; WheelScroller reports
        // the animation's progress negated, so the deltas it passes on have the opposite sign of
        // distance.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.scroll(distance, time);
    }

    public void stopScrolling() {
        scroller.stopScrolling();
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /** Fills the item layout with the rows around currentItem for measuring. */
    private void buildViewForMeasuring() {
        createItemsLayout();
        itemsLayout.removeAllViews();
        // visibleItems / 2 rows on each side: 5 gives currentItem - 2 to currentItem + 2; built
        // from the last index down, firstItem ends at the lowest index that produced a view.
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    /** Rebuilds the rows the wheel shows now, including those the offset scrolls in. */
    private void updateView() {
        if (getItemHeight() == 0) {
            return;
        }
        int first = currentItem;
        int count = 1;
        // A row is added above and below until the rows cover the height: rows 40 and height 192
        // give count 5 and first currentItem - 2.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        if (scrollingOffset != 0) {
            // A positive offset gets one more row above, a negative one a row below, and the range
            // shifts by each whole row in the offset.
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        createItemsLayout();
        itemsLayout.removeAllViews();
        int shownFirst = first;
        for (int i = 0; i < count; i++) {
            // Indices with no view are skipped; only those before the first child move shownFirst,
            // so firstItem stays the index of child 0.
            if (!addViewItem(first + i, false) && itemsLayout.getChildCount() == 0) {
                shownFirst++;
            }
        }
        firstItem = shownFirst;
        // The rebuilt rows are measured and laid out again at the view's current size.
        calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
        layoutItems(getWidth(), getHeight());
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                // Measuring builds from the last index down, so each view goes to the front and
                // the children end in index order.
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            // Out-of-range indices pad the ends with the adapter's empty item, which may be null.
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        return viewAdapter.getItem(index, null, itemsLayout);
    }
}
