/*
 * Draws the view's image clipped to a circle, with a stroked ring and a filled overlay circle
 * painted on top of it. setImageBitmap, setImageDrawable and setImageResource each store a bitmap
 * in sourceBitmap and then call updateBitmapShader. That method builds a clamped BitmapShader,
 * configures the three paints and recomputes the rectangles and radii from the current view size.
 * onDraw then only paints three circles from that cached state. Because the super constructor may
 * set an image before the styled attributes are read, setup is deferred through the initialized
 * and pendingSetup flags until the constructor finishes. Size changes and border width changes
 * re-run the same setup.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.Styleables;

public class CircleImageView extends ImageView {
	private final static String TAG = "CircleImageView";
	private final static int defaultBorderColor = Color.BLACK;
	private final static ScaleType centerScaleType = ScaleType.CENTER;
	private final static ScaleType centerCropScaleType = ScaleType.CENTER_CROP;
	private final static Config defaultBitmapConfig = Config.ARGB_8888;

	/**
	 * Geometry rebuilt by updateBitmapShader. viewRect is the full view bounds, and borderRect and
	 * imageRect are derived from it and the border width.
	 */
	private final RectF imageRect = new RectF();
	private final RectF borderRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint coverPaint = new Paint();

	/**
	 * Target size in pixels from the styled attributes. When both are non-zero, setImageBitmap
	 * rescales incoming bitmaps to exactly this size, and the image circle is sized from the
	 * bitmap instead of the view.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	private int borderColor = defaultBorderColor;
	private int borderWidth = 0;

	private Bitmap sourceBitmap;
	private BitmapShader bitmapShader;
	private boolean cover;
	/**
	 * initialized becomes true only at the end of the three-argument constructor. Until then
	 * updateBitmapShader just sets pendingSetup, so the work is replayed once the attribute values
	 * are in place.
	 */
	private boolean initialized;
	private boolean pendingSetup;
	/**
	 * outerRadius is the radius of the image circle, and innerRadius that of the border and
	 * overlay circles. Both are computed in updateBitmapShader and read in onDraw.
	 */
	private float outerRadius;
	private float innerRadius;
	private int bitmapWidth;
	private int bitmapHeight;

	public CircleImageView(Context paramContext) {
		this(paramContext, null, 0);
	}

	public CircleImageView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		// Calls the super implementation directly, because this class's own setScaleType override
		// ignores every call.
		super.setScaleType(centerScaleType);

		// Attribute indices 0 to 3 are read as border width, border colour, image width and image
		// height. Absent values give a zero-width border, black colour and a zero image size.
		TypedArray a = paramContext.obtainStyledAttributes(paramAttributeSet,
				Styleables.CircleImageView, paramInt, 0);
		this.borderWidth = a.getDimensionPixelSize(0, 0);
		this.borderColor = a.getColor(1, defaultBorderColor);
		this.imageWidth = a.getDimensionPixelSize(2, 0);
		this.imageHeight = a.getDimensionPixelSize(3, 0);
		Log.i(TAG, "---mImageWidth:" + this.imageWidth + ",----mImageHeight:"
				+ this.imageHeight);
		a.recycle();

		initialized = true;
		// Setup requested by the super constructor before the attributes were read
		if (pendingSetup) {
			updateBitmapShader();
			pendingSetup = false;
		}
	}

	public CircleImageView(Context paramContext,
			AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	/**
	 * A BitmapDrawable's own bitmap is returned as is. A ColorDrawable has no intrinsic size, so
	 * it is rendered into a 1x1 bitmap. Any other drawable is rendered at its intrinsic size, or
	 * 1px along a side where it reports none.
	 * Returns null for a null drawable or when allocation runs out of memory.
	 */
	private Bitmap drawableToBitmap(Drawable paramDrawable) {

		if (paramDrawable == null)
			return null;
		else {

			if (paramDrawable instanceof BitmapDrawable)
				return ((BitmapDrawable) paramDrawable).getBitmap();
			else {
				try {

					Bitmap localBitmap;
					if (paramDrawable instanceof ColorDrawable) {
						localBitmap = Bitmap.createBitmap(1, 1, defaultBitmapConfig);
					} else {
						localBitmap = Bitmap.createBitmap(
								Math.max(1, paramDrawable.getIntrinsicWidth()),
								Math.max(1, paramDrawable.getIntrinsicHeight()),
								defaultBitmapConfig);
					}
					Canvas localCanvas = new Canvas(localBitmap);
					// Bounds must match the canvas, or the drawable would paint at whatever bounds
					// it already had instead of filling the new bitmap.
					paramDrawable.setBounds(0, 0, localCanvas.getWidth(),
							localCanvas.getHeight());
					paramDrawable.draw(localCanvas);
					return localBitmap;
				} catch (OutOfMemoryError e) {
					return null;
				}
			}
		}
	}

	/**
	 * Rebuilds all drawing state from sourceBitmap and the current view size. A null sourceBitmap
	 * makes this a no-op, so the earlier shader and radii stay in place. Before the first layout
	 * getWidth and getHeight are 0, so the geometry only becomes meaningful when onSizeChanged
	 * runs this again.
	 */
	private void updateBitmapShader() {

		if (!initialized)
			pendingSetup = true;
		else if (this.sourceBitmap != null) {

			this.bitmapShader = new BitmapShader(this.sourceBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			this.imagePaint.setAntiAlias(true);
			this.imagePaint.setShader(this.bitmapShader);

			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setColor(this.borderColor);
			this.borderPaint.setStrokeWidth(this.borderWidth);

			this.coverPaint.setStyle(Paint.Style.FILL);
			this.coverPaint.setAntiAlias(true);
			// cover is read only here, so a setCover call takes effect the next time this method
			// runs.
			if (cover) {
				this.coverPaint.setColor(getResources().getColor(R.color.login_cover_color));
			} else {
				this.coverPaint.setColor(getResources().getColor(R.color.transparent));
			}

			this.bitmapHeight = this.sourceBitmap.getHeight();
			this.bitmapWidth = this.sourceBitmap.getWidth();

			this.viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
			// Example: a 100x80 view with a 4px border gives innerRadius = min((80 - 4) / 2, (100
			// - 4) / 2) = 38.
			this.innerRadius = Math.min(
					(this.viewRect.height() - this.borderWidth) / 2.0F,
					(this.viewRect.width() - this.borderWidth) / 2.0F);
			this.borderRect.set(this.borderWidth, this.borderWidth,
					this.viewRect.width() - this.borderWidth,
					this.viewRect.height() - this.borderWidth);
			// With an explicit image size, the image rect is the bitmap's own size centred in the
			// view. Integer division rounds the offset down, e.g. a 101px wide view with a 60px
			// bitmap gives left = 20.
			if (this.imageWidth != 0 && this.imageHeight != 0) {
				int left = (getWidth() - this.bitmapWidth) / 2;
				int top = (getHeight() - this.bitmapHeight) / 2;

				this.imageRect.set(left, top, left + this.bitmapWidth, top
						+ this.bitmapHeight);

			} else {
				// Otherwise the image fills the view inset by the border on every side, which is
				// the same rectangle as borderRect.
				this.imageRect.set(this.borderWidth, this.borderWidth,
						this.viewRect.width() - this.borderWidth,
						this.viewRect.height() - this.borderWidth);
			}
			// Radius of the largest circle that fits inside imageRect, e.g. a 60x50 rect gives 25.
			this.outerRadius = Math.min(this.imageRect.height() / 2.0F,
					this.imageRect.width() / 2.0F);

			updateShaderMatrix();
			invalidate();
		}
	}

	private void updateShaderMatrix() {
		this.shaderMatrix.set(null);

		float scale;
		float dx = 0.0F;
		float dy = 0.0F;

		if (this.bitmapWidth * this.imageRect.height() > this.imageRect.width()
				* this.bitmapHeight) {
			scale = this.imageRect.height() / this.bitmapHeight;
			dx = (this.imageRect.width() - scale * this.bitmapWidth) * 0.5F;
		} else {
			scale = this.imageRect.width() / this.bitmapWidth;
			dy = (this.imageRect.height() - scale * this.bitmapHeight) * 0.5F;
		}
		// The bitmap is drawn unscaled, centered in the view
		this.shaderMatrix.setScale(1.0F, 1.0F);
		// Shifting by half the size difference puts the bitmap's centre on the view's centre, e.g.
		// a 200px view and a 120px bitmap shift by 40px. CLAMP tiling repeats the edge pixels
		// wherever the bitmap does not reach.
		this.shaderMatrix.postTranslate(
				(this.viewRect.width() - this.bitmapWidth) / 2.0F,
				(this.viewRect.height() - this.bitmapHeight) / 2.0F);
		// The shader samples through this matrix, so the circles drawn in onDraw show the centred
		// bitmap.
		this.bitmapShader.setLocalMatrix(this.shaderMatrix);
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public int getBorderWidth() {
		return this.borderWidth;
	}

	/**
	 * Always CENTER, matching the scale type fixed in the constructor.
	 */
	@Override
	public ScaleType getScaleType() {
		return centerScaleType;
	}

	public boolean isCover() {
		return this.cover;
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {

		// Nothing is drawn while getDrawable returns null. The three circles share the view
		// centre, which uses integer division. The stroke is centred on innerRadius, so half the
		// border width lies outside it, and the overlay is drawn last so it tints both the image
		// and the ring.
		Drawable drawable = getDrawable();
		if (drawable != null) {

			paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
					this.outerRadius, this.imagePaint);
			paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
					this.innerRadius, this.borderPaint);
			paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
					this.innerRadius, coverPaint);
		}
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {

		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// Re-runs setup so that the radii, rectangles and shader matrix follow the new size.
		updateBitmapShader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		return super.onTouchEvent(paramMotionEvent);
	}

	public void setBorderColor(int paramInt) {
		// Only the paint colour changes, so no geometry recomputation is needed, unlike
		// setBorderWidth, which changes the rectangles and radii.
		if (paramInt != this.borderColor) {
			this.borderColor = paramInt;
			this.borderPaint.setColor(this.borderColor);
			invalidate();
		}
	}

	public void setBorderWidth(int paramInt) {
		if (paramInt != this.borderWidth) {
			this.borderWidth = paramInt;
			updateBitmapShader();
		}
	}

	public void setCover(boolean paramBoolean) {
		this.cover = paramBoolean;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// When both image dimensions are set, the bitmap is scaled to exactly that size, ignoring
		// its aspect ratio. The scaled result is what both the super class and sourceBitmap
		// receive.
		int w = imageWidth;
		int h = imageHeight;
		if (w > 0 && h > 0 && bm != null) {
			bm = Bitmap.createScaledBitmap(bm, w, h, true);
		}
		super.setImageBitmap(bm);
		this.sourceBitmap = bm;
		if (bm != null)
			Log.i(TAG, "setImageBitmap w:" + sourceBitmap.getWidth() + ", h:"
					+ sourceBitmap.getHeight());
		updateBitmapShader();
	}

	@Override
	public void setImageDrawable(Drawable paramDrawable) {
		super.setImageDrawable(paramDrawable);
		// The drawable is converted so that the shader has a bitmap to sample. A null result makes
		// updateBitmapShader a no-op.
		this.sourceBitmap = drawableToBitmap(paramDrawable);
		updateBitmapShader();
	}

	@Override
	public void setImageResource(int paramInt) {
		super.setImageResource(paramInt);
		// Reads back the drawable that the super call resolved from the resource id and converts
		// it, as setImageDrawable does.
		this.sourceBitmap = drawableToBitmap(getDrawable());
		updateBitmapShader();
	}

	/**
	 * Ignores every request, keeping the scale type fixed at CENTER.
	 */
	@Override
	public void setScaleType(ScaleType paramScaleType) {
	}
}
