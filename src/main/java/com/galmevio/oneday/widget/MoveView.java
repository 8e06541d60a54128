/*
 * View that installs a MoveTouchListener, built with itself, in every constructor, and keeps a
 * movement range and a step of 5 in package-private fields.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拖动View，使View能在父容器内移动
 */
public class MoveView extends View {

  int scopeX;  //x轴移动范围
  int scopeY;  //y轴移动范围

  int moveStep =5;  //移动步长

  public MoveView(Context context) {
    super(context);
    initTouchListener();
  }

  public MoveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTouchListener();
  }

  public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initTouchListener();
  }

  private void initTouchListener() {
    setOnTouchListener(new MoveTouchListener(this));
  }

  /**
   * 设置View的移动范围
   * @param scopeX 移动范围X轴,父容器的宽度
   * @param scopeY 移动范围Y轴,父容器的高度
   */
  public void setMoveScope(int scopeX,int scopeY){
    // Only stores the range; the view is not moved here, and both values are 0 until this is
    // called.
    this.scopeX = scopeX;
    this.scopeY = scopeY;
  }
}
