/*
 * Touch listener that lets the user drag a view by re-laying it out at an offset from the
 * touch-down point. The step and bounds come from MoveView. Its return value decides whether the
 * event is consumed. A gesture whose total travel stays under moveStep on both axes is not
 * consumed, so the view's normal click handling still runs.
 */
package com.galmevio.oneday.widget;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {

    final MoveView moveView;

    /** 按下的x坐标 */
    private float downX;
    /** 按下的y坐标 */
    private float downY;

    /** 按下的x坐标(绝对坐标) */
    private float rawDownX;
    /** 按下的y坐标(绝对坐标) */
    private float rawDownY;

    /** 是否是移动状态 */
    private boolean moved;

    MoveTouchListener(MoveView moveview)
    {
        moveView = moveview;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触屏点的坐标
                moved = false;
                downX = event.getX();
                downY = event.getY();
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                // 视图自身不处理按下时由这里消费,保证后续移动事件能收到
                if (!v.isClickable() && !v.isLongClickable())
                    return true;
                break;

            case MotionEvent.ACTION_MOVE:

                // 移动之后重新布局位置
                float moveX = event.getX() - downX; // x轴移动
                float moveY = event.getY() - downY; // y轴移动

                int left00 = v.getLeft(); // 原始坐标
                int top00 = v.getTop(); // 原始坐标

                // 只有按一定步进移动
                if (Math.abs(moveX) > moveView.moveStep || Math.abs(moveY) > moveView.moveStep) {

                    int left = (int) (moveX + left00);
                    int top = (int) (moveY + top00);
                    int right = left + v.getWidth();
                    int bottom = top + v.getHeight();

                    // 未设置范围或在范围内时才重新布局
                    if ((moveView.scopeX == 0 && moveView.scopeY == 0)
                            || (left >= 0 && top >= 0 && right <= moveView.scopeX
                            && bottom <= moveView.scopeY)) {
                        v.layout(left, top, right, bottom);
                        moveView.invalidate(); // 保证view清洁
                    }
                    // This is set even when the bounds check skipped the layout.
                    moved = true;
                } else
                    moved = false;

                break;

            case MotionEvent.ACTION_UP:
                // 根据抬起时的总位移判断是否移动
                float rawMoveX = event.getRawX() - rawDownX;
                float rawMoveY = event.getRawY() - rawDownY;
                if (Math.abs(rawMoveX) < moveView.moveStep && Math.abs(rawMoveY) < moveView.moveStep)
                    moved = false;
                else
                    moved = true;

                break;

        }

        // Returning true on UP consumes it, so a drag does not also fire the view's click; for
        // other actions this returns the last computed flag.
        return moved;

    }

}
