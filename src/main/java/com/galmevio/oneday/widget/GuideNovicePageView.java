/*
 * Draws a full-screen guide overlay: a background image stretched to the screen, a circle icon
 * composited onto it at a target position, and a hint image placed near that target. Callers set
 * the target's position and size, the hint resource and a type from 0 to 3 before the view draws,
 * and the type decides where the icon and hint go. setKnowResId must have been called before
 * drawing with types 0 to 3, since those branches draw knowBitmap. Drawing happens in an offscreen
 * layer, so the transfer mode only combines the icon with the background drawn in that same layer.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ScreenUtils;

public class GuideNovicePageView extends View {

	private Bitmap backgroundBitmap;
	private int screenWidth;
	private int screenHeight;
	private int locationX;
	private int locationY;
	private int sizeW;
	private int sizeH;
	private int knowType;
	private Bitmap iconBitmap;
	private Paint paint;
	private PorterDuffXfermode xfermode;
	private Context context;
	private Bitmap knowBitmap;

	public GuideNovicePageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initContext(context);
		initPaint();
		loadBitmaps();
	}

	public GuideNovicePageView(Context context, AttributeSet attr) {
		super(context, attr);
		initContext(context);
		initPaint();
		loadBitmaps();
	}

	public GuideNovicePageView(Context context) {
		super(context);
		initContext(context);
		initPaint();
		loadBitmaps();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private void initContext(Context context) {
		// With DST_ATOP the result takes the icon's alpha and shows the already-drawn background
		// over the icon where both are present.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		this.context = context;
	}

	/**
	 * Decodes both bitmaps once per view and stretches the background to the screen size, so its
	 * aspect ratio follows the screen.
	 */
	private void loadBitmaps() {
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.guide_novice_bg_icon);
		iconBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.guide_novice_cricle_icon);
		screenHeight = ScreenUtils.getScreenHeight(getContext());
		screenWidth = ScreenUtils.getScreenWidth(getContext());
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
				screenWidth, screenHeight, true);
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);

		paramCanvas.drawColor(Color.TRANSPARENT);

		// The layer spans the screen area, so the transfer mode only sees pixels drawn into this
		// layer, not what lies behind the view. restoreToCount at the end composites the layer
		// back.
		int layer = paramCanvas.saveLayer(0, 0, screenWidth, screenHeight,
				null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		paramCanvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		// The circle icon cuts a highlight hole into the background
		paint.setXfermode(xfermode);
		// offsetX centres the icon horizontally on the target and offsetY centres it vertically,
		// using integer division. E.g. a target at x 100 with width 80 and a 120px icon gives
		// offsetX = 100 + (40 - 60) = 80.
		float offsetY = locationY - iconBitmap.getHeight() / 2 + sizeH / 2;
		float offsetX = locationX + (sizeW / 2 - iconBitmap.getWidth() / 2);
		// Types 2 and 3 put the icon's top at the target's top instead of centring it vertically.
		if (knowType == 2) {
			paramCanvas.drawBitmap(iconBitmap, offsetX, locationY, paint);
		} else if (knowType == 3) {
			paramCanvas.drawBitmap(iconBitmap, offsetX, locationY, paint);
		} else {
			paramCanvas.drawBitmap(iconBitmap, offsetX, offsetY, paint);
		}
		paint.setXfermode(null);
		// Hint placement by type. Type 0 goes below the icon, starting at the target's horizontal
		// centre. Type 1 is measured from the right screen edge, with its bottom 20px below the
		// target's top. Type 2 goes at 28 percent of the screen width, sizeH below offsetY. Type 3
		// goes at the target's x, under the icon. Any other type draws no hint.
		switch (knowType) {
		case 0:
			paramCanvas.drawBitmap(knowBitmap, locationX + sizeW / 2, locationY
					+ iconBitmap.getHeight() / 2 + 10, paint);
			break;
		case 1:
			paramCanvas.drawBitmap(knowBitmap, screenWidth - locationX - sizeW
					/ 2, locationY - knowBitmap.getHeight() + 20, paint);
			break;
		case 2:
			paramCanvas.drawBitmap(
					knowBitmap,
					(float) (screenWidth * 0.28)
							+ (iconBitmap.getWidth() - sizeH) / 2, offsetY
							+ sizeH, paint);
			break;
		case 3:
			paramCanvas.drawBitmap(knowBitmap, locationX
					- (iconBitmap.getWidth() - sizeH) / 2, offsetY
					+ iconBitmap.getHeight() - 10, paint);
			break;

		default:
			break;
		}
		paramCanvas.restoreToCount(layer);
	}

	/**
	 * Only the four listed resources are rescaled, each to fixed fractions of the screen size read
	 * at construction; any other id keeps its decoded size. E.g. on a 1080x1920 screen the first
	 * case gives 691x480.
	 */
	public void setKnowResId(int resId) {
		knowBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		switch (resId) {
		case R.drawable.guide_novice_qting_know:
			knowBitmap = Bitmap.createScaledBitmap(knowBitmap,
					(int) (screenWidth * 0.64), (int) (screenHeight * 0.25),
					true);
			break;
		case R.drawable.guide_novice_quote_know:
			knowBitmap = Bitmap.createScaledBitmap(knowBitmap,
					(int) (screenWidth * 0.69), (int) (screenHeight * 0.30),
					true);
			break;
		case R.drawable.guide_novice_register_know:
			knowBitmap = Bitmap.createScaledBitmap(knowBitmap,
					(int) (screenWidth * 0.67), (int) (screenHeight * 0.25),
					true);
			break;
		case R.drawable.guide_novice_vehicle_know:
			knowBitmap = Bitmap.createScaledBitmap(knowBitmap,
					(int) (screenWidth * 0.68), (int) (screenHeight * 0.24),
					true);
			break;
		default:
			break;
		}
	}

	public void setKnowType(int type) {
		this.knowType = type;
	}

	public void setLocationX(int startX) {
		this.locationX = startX;
	}

	public void setLocationY(int startY) {
		this.locationY = startY;
	}

	public void setSizeH(int sizeH) {
		this.sizeH = sizeH;
	}

	public void setSizeW(int sizeW) {
		this.sizeW = sizeW;
	}
}
