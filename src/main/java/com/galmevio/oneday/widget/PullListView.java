/*
 * Extends ListView with pull-down refresh through a header and automatic load-more through a
 * footer, chosen by mode: 1 enables load-more, 2 pull refresh, 3 both. onTouchEvent moves the list
 * between the pulling, release-ready and refreshing states and shifts the header's negative top
 * padding, and updateHeaderView draws each state. onScrollStateChanged starts a load when the last
 * row is visible and scrolling has stopped. Callers end each cycle with onRefreshComplete or
 * onLoadComplete, which return the list to its resting state and allow loading again.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

    private final int stateNormal = 0; // 显示释放状态
    private final int statePulling = 1; // 显示下拉状态
    private final int stateRefreshing = 2; // 显示刷新状态
    private final int stateReleased = 3; // 显示刷新完成状态
    /**
     * stateReleased and stateDone share the value 3, so the resting state and the just-released
     * state are the same, and both are drawn by the stateReleased case in updateHeaderView.
     */
    private final int stateDone = 3; // 显示刷新完成状态
    /**
     * True from the first touch seen at the top of the list until UP or CANCEL; only while it is
     * true is the header drag tracked.
     */
    private boolean pulling; // 是否处于下拉
    /**
     * The default 0 leaves touches and scrolling to ListView alone, with neither refresh nor
     * load-more.
     */
    private int mode = 0;
    private LayoutInflater inflater;
    /**
     * Measured once in initView. The hidden header's top padding is its negative, and a drag
     * distance divided by 3 is compared against it.
     */
    private int headerHeight; // header高度
    private View headerView; // header view
    private ImageView arrowView; // 下拉or上松动画箭头
    private ProgressBar headerProgressBar; // 刷新转动条
    private TextView headerTipsView; // 提示
    private TextView refreshTimeView; // 刷新时间
    private RotateAnimation pullDownAnimation; // 转为释放状态的箭头动画
    private RotateAnimation releaseUpAnimation; // 转回下拉状态的箭头动画
    /**
     * Y of the touch where the pull began, in list coordinates; each drag distance is tempY -
     * startY.
     */
    private int startY;
    private int state = stateDone; // 刷新状态
    private boolean hasMore = false; // 是否可以加载更多

    private boolean loadable = true; // 在加载过程中为false, 防止多次加载
    private boolean loading = false; // 正在加载
    private OnRefreshListener refreshListener;

    // 标志是否应该转换箭头的方向
    private boolean shouldAnimateArrow;

    // 加载更多
    private OnLoadListener loadListener;
    private View footerView;
    private View noMoreView;
    private TextView footerTipsView;

    public PullListView(Context context) {
        super(context);
        initView(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 更新header view状态
     * 0: 释放更新
     * 1: 下拉刷新
     * 2: 正在刷新
     * 3: 刷新完成
     */
    private void updateHeaderView() {
        switch (state) {
            // State 0 means the drag has passed headerHeight times 3. The arrow flips with
            // fillAfter, so it stays reversed until the animation is cleared.
            case stateNormal:
                arrowView.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();// 清除动画
                arrowView.startAnimation(pullDownAnimation);// 开始动画效果

                headerProgressBar.setVisibility(View.GONE);
                headerTipsView.setVisibility(View.VISIBLE);
                headerTipsView.setText("放开即可更新");

                break;
            case statePulling:
                arrowView.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();// 清除动画
                arrowView.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                headerTipsView.setVisibility(View.VISIBLE);

                headerTipsView.setText("下拉更新");
                // The flip-back plays only if a release-ready state flipped the arrow first; a
                // fresh pull from rest leaves the arrow unrotated.
                if (shouldAnimateArrow) {
                    shouldAnimateArrow = false;
                    arrowView.startAnimation(releaseUpAnimation);// 开始动画效果
                }


                break;
            case stateRefreshing:

                headerProgressBar.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
                headerTipsView.setText("正在更新...");
                // Zero top padding shows the whole header while the listener works.
                headerView.setPadding(0, 0, 0, 0);
                break;
            case stateReleased:
                headerProgressBar.setVisibility(GONE);
                arrowView.clearAnimation();
                arrowView.setImageResource(R.drawable.arrow);
                headerTipsView.setText("下拉更新");
                // Padding equal to the negative measured height hides the header above the list
                // top again; clearAnimation drops the rotation that fillAfter kept.
                headerView.setPadding(0, -headerHeight, 0, 0);
                break;
        }
    }

    /**
     * 初始化header和footer view
     */
    private void initView(Context context) {
        // A zero cache colour hint makes the scrolling cache transparent.
        setCacheColorHint(0);

        inflater = LayoutInflater.from(context);
        // header view
        headerView = inflater.inflate(R.layout.pulllistview_header, null);
        arrowView = (ImageView) headerView.findViewById(R.id.header_arrow);
        headerTipsView = (TextView) headerView.findViewById(R.id.header_tips);
        refreshTimeView = (TextView) headerView.findViewById(R.id.header_refresh_time);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.header_progressBar);

        // The header is measured before it is attached because headerHeight is needed at once to
        // hide it, and getHeight would still be 0.
        measureView(headerView);

        headerHeight = headerView.getMeasuredHeight();
        // 设置上边距坐标，隐藏在界面顶部
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        headerView.invalidate();
        // Added with isSelectable false, so the header is never selectable as a row.
        addHeaderView(headerView, null, false);
        // 滚动监听
        setOnScrollListener(this);

        // 逆时针旋转180度
        this.pullDownAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.pullDownAnimation.setInterpolator(new LinearInterpolator());
        this.pullDownAnimation.setDuration(250);
        // fillAfter keeps the arrow at its end rotation after the 250 ms flip, until
        // clearAnimation is called.
        this.pullDownAnimation.setFillAfter(true);
        // 顺时针旋转180度
        this.releaseUpAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        this.releaseUpAnimation.setInterpolator(new LinearInterpolator());
        this.releaseUpAnimation.setDuration(200);
        this.releaseUpAnimation.setFillAfter(true);

        // footer view
        View footer = inflater.inflate(R.layout.pulllistview_footer, null);
        footerTipsView = (TextView) footer
                .findViewById(R.id.tv_footer_tips);
        footerView = footer.findViewById(R.id.relative_footer);
        // Stays hidden until onLoadComplete or onRefreshComplete reports that more pages remain.
        footerView.setVisibility(View.GONE);
        noMoreView = footer.findViewById(R.id.relative_no_more);
        addFooterView(footer);
        setOnScrollListener(this);
        setFooterDividersEnabled(false);
    }

    /**
     * 计算header view 高度
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is measured from the params
        // alone, without a real parent width.
        int childWidth = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeight;
        // Only a fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so they fall through to UNSPECIFIED and the header reports its
        // natural height.
        if (lpHeight > 0) {
            childHeight = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeight = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidth, childHeight);
    }

    public TextView getRefreshTimeView() {
        return refreshTimeView;
    }

    /**
     * 返回是否有更多的页面.
     *
     * @return boolean true 有更多的页面; false 没有更多的页面
     */
    public boolean hasMorePage() {
        return hasMore;
    }

    /**
     * Ends a load-more cycle that startLoadMore began. It allows automatic loading again, shows
     * the footer only if more pages remain, and updates the no-more hint. If it is not called
     * after each onLoad, loadable stays false and no further loads start.
     */
    public void onLoadComplete(boolean hasMore) {
        this.hasMore = hasMore;
        this.loadable = true;
        this.loading = false;
        setFooterVisible(hasMore);
        setNoMoreVisible(hasMore);
    }

    /**
     * 下拉刷新完成后处理
     */
    public void onRefreshComplete() {
        // The value 3 selects the stateReleased branch, which hides the header again.
        state = stateDone;
        updateHeaderView();
    }

    /**
     * 下拉刷新完成后处理
     */
    public void onRefreshComplete(boolean hasMore) {
        // Unlike onLoadComplete, this leaves loadable, loading and the no-more hint unchanged.
        this.hasMore = hasMore;
        setFooterVisible(hasMore);
        state = stateDone;
        updateHeaderView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /*
     * 滚动事件
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 到底部时自动上拉加载更多
        if ((view.getLastVisiblePosition() + 1) == view.getCount()
                && this.loadable && hasMore && state == stateDone) {

            // 仅在停止滚动时加载
            if ((mode == 1 || mode == 3)
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                // This runs only when the last row is visible, loadable and hasMore are true and
                // state is 3. For example, with a count of 22, a last visible position of 21
                // matches.
                startLoadMore();
            }
        }
    }

    /*
     * 触摸事件
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull handling runs only in modes 2 and 3, and every event still goes on to ListView so
        // normal scrolling works.
        if (mode == 2 || mode == 3) {
            switch (event.getAction()) {
                // 点击
                case MotionEvent.ACTION_DOWN:
                    // A DOWN away from the top does not start a pull; a later MOVE can start one
                    // once the list reaches the top.
                    if (isListAtTop() && !pulling) {
                        pulling = true;
                        // 点击时记录起始坐标
                        startY = (int) event.getY();
                    }

                    break;
                // 抬起
                case MotionEvent.ACTION_UP:
                    // Releasing before the threshold hides the header again; releasing in state 0,
                    // past the threshold, starts the refresh.
                    if (state == statePulling) {
                        state = stateReleased;
                        updateHeaderView();
                    } else if (state == stateNormal) {
                        state = stateRefreshing;
                        updateHeaderView();
                        invokeRefreshListener();
                    }
                    pulling = false;
                    shouldAnimateArrow = false;
                    break;
                // 移动
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();

                    if (isListAtTop() && !pulling) {
                        pulling = true;
                        startY = tempY;
                    }
                    // Dragging is ignored during a refresh and during a load, so the two cycles
                    // never overlap.
                    if (state != stateRefreshing && pulling && !loading) {

                        // 释放--变下拉
                        if (state == stateNormal) {
                            // setSelection(0) keeps the first row pinned while the finger moves,
                            // so the drag reveals the header instead of scrolling the list.
                            setSelection(0);

                            // 下拉表现
                            // 若移动的距离小于header view的height
                            // 且移动的方向为向下
                            if ((tempY - startY) / 3 < headerHeight
                                    && tempY - startY > 0) {
                                // Dragging back under the threshold returns to pulling, and that
                                // state is then handled by the next check in the same event.
                                state = statePulling;
                                updateHeaderView();
                            }

                        }
                        // 下拉--变释放
                        if (state == statePulling) {
                            setSelection(0);

                            // The distance is divided by 3. With headerHeight 90, a 270 px drag
                            // gives 90 and reaches release-ready, and dragging back to or above
                            // the start point returns to rest.
                            if ((tempY - startY) / 3 >= headerHeight) {
                                state = stateNormal;
                                shouldAnimateArrow = true;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = stateDone;
                                updateHeaderView();
                            }

                        }

                        // 正常--变下拉
                        if (state == stateDone) {
                            // From rest, any downward move starts a pull. For example, a 30 px
                            // drag with headerHeight 90 sets the top padding to -90 + 10 = -80.
                            if (tempY - startY > 0) {
                                state = statePulling;
                                updateHeaderView();
                            }

                        }

                        // 下拉或释放状态
                        if (state == statePulling || state == stateNormal) {
                            // 改变padding.top来实现下拉刷新效果
                            headerView.setPadding(0, -headerHeight
                                    + (tempY - startY) / 3, 0, 0);
                        }
                    }
                    break;
                // 取消
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never refreshes; it hides the header like an early
                    // release.
                    if (state == statePulling || state == stateNormal) {
                        state = stateReleased;
                        updateHeaderView();
                    }
                    pulling = false;
                    shouldAnimateArrow = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void invokeRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 判断当前列表是否在顶部位置
     *
     * @return boolean
     */
    private boolean isListAtTop() {
        // The list counts as at the top only when position 0 is visible first and its screen top
        // sits at the list's top padding, so it is not partly scrolled off.
        if (getFirstVisiblePosition() == 0) {
            int[] locations = new int[2];
            int[] childLocations = new int[2];
            getLocationOnScreen(locations);
            getChildAt(0).getLocationOnScreen(childLocations);
            if (locations[1] == childLocations[1]
                    - this.getPaddingTop()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示“载入中...”, 并触发加载监听的onLoad()方法
     */
    private void startLoadMore() {
        footerTipsView.setText("载入中...");
        this.loading = true;
        this.loadable = false; // 防止自动加载
        // setOnLoadListener must be called before mode 1 or 3 can reach this point. loadable stays
        // false until onLoadComplete.
        loadListener.onLoad();
    }

    /**
     * 显示或隐藏底部加载条
     *
     * @param visible whether visible
     */
    private void setFooterVisible(boolean visible) {
        // Replaces the loading message with the idle footer text on each call.
        footerTipsView.setText("加载更多");

        if (visible) {
            this.setFooterDividersEnabled(false);
            footerView.setVisibility(View.VISIBLE);
        } else {
            this.setFooterDividersEnabled(false);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无更多页面的提示
     *
     * @param visible whether visible
     */
    private void setNoMoreVisible(boolean visible) {
        // Lists with fewer than 12 adapter items never show the no-more hint; longer lists show it
        // only when no more pages remain.
        if (this.getAdapter().getCount() < 12) {
            noMoreView.setVisibility(View.GONE);
        } else {
            if (visible) {
                noMoreView.setVisibility(View.GONE);
            } else {
                noMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 手动调用手动下拉刷新
     */
    public void refresh() {
        // Sets the refreshing display directly, not through updateHeaderView, then calls the
        // listener; the header stays open until onRefreshComplete.
        headerProgressBar.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        headerTipsView.setText("正在更新...");
        headerView.setPadding(0, 0, 0, 0);
        state = stateRefreshing;
        invokeRefreshListener();
    }

    /**
     * 设置功能模式，上拉或下拉
     */
    public void setMode(int mode) {
        // Read on each touch and scroll-state change, so it can be changed at any time; values
        // outside 1 to 3 turn off both features.
        this.mode = mode;
    }

    /**
     * 设置加载监听
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 下拉刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
