/*
 * Draws a row of equal circles, one in the chosen colour and the rest in another, and reports taps
 * on individual dots. The radius, spacing and count come from styled attributes or setters. offset
 * places the first centre and the shared y, so the dots fit inside the measured size. Touches are
 * handled in dispatchTouchEvent: the down position is remembered, and if the up position lies
 * within the touch slop, every dot it hits is passed to the listener. The setters only store
 * values, and redraw must be called to repaint.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galmevio.oneday.Styleables;

public class DotView extends View {
	private int chooseColor;
	private int chooseIndex = 0;
	private float dotRadius;
	private int dotCount;
	private Paint paint;
	private float dotSpace;
	private int unChooseColor;
	private float offset;
	
	private float downX;
	private float downY;

	private int touchSlop;

	private OnDotViewClickListener clickListener;

	public DotView(Context paramContext) {
		this(paramContext, null);
	}

	public DotView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public DotView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initAttributes(paramContext, paramAttributeSet);
	}

	private void initAttributes(Context paramContext, AttributeSet paramAttributeSet) {
		
		ViewConfiguration vconfiguration = ViewConfiguration.get(paramContext);  
		touchSlop = vconfiguration.getScaledTouchSlop(); 
		this.paint = new Paint();
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
				Styleables.DotView);

		// Only attributes present in the XML are visited, so any attribute left out keeps its
		// field at zero; for example, a missing dot count means nothing is drawn.
		int count = localTypedArray.getIndexCount();

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int j = localTypedArray.getIndex(i);
				switch (j) {
				case 0:
					this.unChooseColor = localTypedArray.getColor(0, Color.RED);
					break;
				case 1:
					this.chooseColor = localTypedArray.getColor(1,
							Color.CYAN);
					break;
				case 2:
					this.dotRadius = localTypedArray.getDimension(2, 5.0F);
					break;
				case 3:
					this.dotCount = localTypedArray.getInt(3, 1);
					break;
				case 4:
					this.dotSpace = localTypedArray.getDimension(4, 12.0F);
					break;
				}
			}
		}

		localTypedArray.recycle();

		// Keep neighbouring dots from overlapping
		if (dotSpace < 2.0F * dotRadius) {
			// E.g. a radius of 5 with a spacing of 8 becomes a spacing of 20.
			dotSpace = (10.0F + 2.0F * dotRadius);
		}

		// offset = radius + 5 is both the x of the first centre and the y of every centre, leaving
		// a 5px margin; a radius of 5 gives an offset of 10.
		this.offset = (5.0F + this.dotRadius);
	}
	
	/**
	 * Tests against the dot's bounding square, not its circle. Dot index is centred at x = offset
	 * + index * dotSpace, y = offset.
	 */
	private boolean isHitDot(int index, float x, float y) {
		if (x >= (offset + index * dotSpace - dotRadius)
				&& x <= (offset + index * dotSpace + dotRadius)
				&& y >= (offset - dotRadius) && y <= (offset + dotRadius)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super.dispatchTouchEvent is never called, so onTouchEvent and any OnClickListener are
		// bypassed. Returning true for every action keeps the whole gesture.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			float upX = ev.getX();
			float upY = ev.getY();
			// A tap counts only when the finger moved no more than touchSlop on both axes between
			// down and up.
			if (this.clickListener != null && Math.abs(upX - downX) <= touchSlop
					&& Math.abs(upY - downY) <= touchSlop) {
				for (int index = 0; index < this.dotCount; index++) {
					if (isHitDot(index, upX, upY)) {
						this.clickListener.OnDotViewClick(this, index);
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);

		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(1.0F);

		// A chooseIndex outside 0 to dotCount - 1 leaves every dot in the unchosen colour.
		for (int i = 0; i < this.dotCount; i++) {
			if (i == this.chooseIndex) {
				this.paint.setColor(this.chooseColor);
			} else {
				this.paint.setColor(this.unChooseColor);
			}

			paramCanvas.drawCircle(offset + i * dotSpace, this.offset,
					this.dotRadius, this.paint);
		}
	}

	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Size comes only from the dot layout; the parent's sizes are discarded and only its modes
		// are kept. For example, radius 5, spacing 20 and 3 dots give offset 10, width 2 * 10 + 20
		// * 2 = 60 and height 20, with 0.5 added to round.
		int viewHeight = (int) (2.0F * offset + 0.5F);
		int viewWidth = (int) (2.0F * this.offset + this.dotSpace
				* (-1 + this.dotCount) + 0.5F);
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, widthMode),
				MeasureSpec.makeMeasureSpec(viewHeight, heightMode));
	}

	public void redraw() {
		invalidate();
	}

	public void setChooseColor(int paramInt) {
		this.chooseColor = paramInt;
	}

	public void setChooseIndex(int paramInt) {
		this.chooseIndex = paramInt;
	}

	public void setDotCount(int paramInt) {
		this.dotCount = paramInt;
	}

	public void setDotRadius(float paramFloat) {
		this.dotRadius = paramFloat;
	}

	public void setDotSpace(float paramFloat) {
		this.dotSpace = paramFloat;
	}
	
	public void setOnDotViewClickListener(OnDotViewClickListener onDotViewClickListener) {
		this.clickListener = onDotViewClickListener;
	}

	public void setUnChooseColor(int paramInt) {
		this.unChooseColor = paramInt;
	}
}
