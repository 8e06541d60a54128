/*
 * Combines a fit-to-view base transform with the user's zoom and pan into the matrix the ImageView
 * draws with. Drags, pinches, flings and animated zooms all edit suppMatrix and then call
 * checkAndDisplayMatrix. That call shifts suppMatrix to keep the image within bounds before
 * drawing base followed by supp. update rebuilds the base transform, clears suppMatrix and stops a
 * fling.
 */
package com.galmevio.oneday.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.galmevio.oneday.widget.photoview.gesture.GestureDetectorFactory;
import com.galmevio.oneday.widget.photoview.gesture.GestureHandler;
import com.galmevio.oneday.widget.photoview.gesture.OnGestureListener;

/**
 * Holds a PhotoView's matrices: baseMatrix fits the drawable in the view, suppMatrix carries the
 * user's zoom and pan. Touches go to the drag/scale detector and to a tap detector.
 */
class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * Scales are measured on suppMatrix alone, so 1.0 is the fitted size and 3.0 is three times
     * it.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;
    static final int ZOOM_DURATION = 200;

    final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by getScale, so getScale is not reentrant across threads.
     */
    private final float[] matrixValues = new float[9];

    private final GestureHandler scaleDragDetector;
    private final GestureDetector tapDetector;
    OnViewTapListener viewTapListener;
    private FlingRunnable currentFlingRunnable;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Replacing the view's touch listener elsewhere would stop all gestures here.
        imageView.setOnTouchListener(this);
        scaleDragDetector = GestureDetectorFactory.newInstance(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new PhotoTapListener(this));
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    float getScale() {
        suppMatrix.getValues(matrixValues);
        // This is the length of the matrix's first column, which is the x-axis scale even with
        // skew. Values of 2 and 0 give 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /** Re-fits a new drawable or view size and drops the user's zoom. */
    void update() {
        cancelFling();
        updateBaseMatrix(imageView.getDrawable());
    }

    void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    /** Zooms to scale around (focalX, focalY), animated. */
    void setScale(float scale, float focalX, float focalY) {
        // The start scale and start time are captured now. Posting makes the first frame run on
        // the UI thread after the current event.
        imageView.post(new AnimatedZoomRunnable(this, getScale(), scale, focalX, focalY));
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed and the detectors see nothing.
        if (imageView.getDrawable() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture once it starts on the
                    // image.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zoomed out below the fitted size: spring back to it.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        // Both detectors see every event. Returning true keeps the view receiving the rest of the
        // gesture.
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Pointer moves during a pinch are ignored here so panning and scaling do not fight.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        currentFlingRunnable = new FlingRunnable(this);
        // The fling bounds come from the view size minus padding, the same area checkMatrixBounds
        // uses.
        currentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming out is always allowed. Zooming in is allowed only below MAX_SCALE, so one step
        // can overshoot: 2.9 times 1.1 gives 3.19.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    int getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    Matrix getDrawMatrix() {
        // The result is a shared object rebuilt on each call. Callers that keep it see later
        // changes.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** The drawable's bounds as drawn now, or null without a drawable. */
    RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // displayRect is also shared and is overwritten by the next call.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false only when there is no drawable, and then the view's
        // matrix is left as it was.
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /** Keeps the image centred when smaller than the view and its edges on screen when larger. */
    private boolean checkMatrixBounds() {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        final float height = rect.height();
        final float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        final int viewHeight = getImageViewHeight();
        // An image shorter than the view is centred vertically. With a 1000 px view, a height of
        // 600 and a top of 100, deltaY is 200 - 100 = 100.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        final int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        final float viewWidth = getImageViewWidth();
        final float viewHeight = getImageViewHeight();
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();
        baseMatrix.reset();
        // Before layout, or with a drawable of unknown size, baseMatrix stays identity.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales the whole image to fit inside the view, keeps its aspect ratio and
            // centres it.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Clearing suppMatrix drops any zoom or pan from the previous image or size.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }
}
