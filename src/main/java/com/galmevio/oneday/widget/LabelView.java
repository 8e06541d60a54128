/*
 * Draws a red band across the top-right corner of a square, with white text rotated 45 degrees
 * along it. onMeasure turns the dp side length into pixels, derives the text size from it and
 * forces the view to that exact square. onDraw reads the pixel length, so correct drawing depends
 * on a measure pass having run first.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 正方形斜角文字标签View
 */
public class LabelView extends View {

    private String text;  //文字
    private Path path;  //背景路径
    private int sideLength = 100; //正方形边长
    private int pixelSideLength;  //具体转化成的px值
    private Paint backgroundPaint;  //背景画笔
    private Paint textPaint;  //文字画笔

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    //把dp转化成px值
    private float dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.density * dp;
    }

    //初始化画笔
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFFFF0000);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        path = new Path();
    }

    //根据边长计算字体大小,以720X1080屏幕为基准
    private int computeTextSize() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Dividing by density turns the pixels back into dp, so the size is a third of sideLength:
        // 100 dp at density 2 gives 200 px, and 200 / 6 = 33.
        int textSize = (int) (pixelSideLength / (3 * displayMetrics.density));
        float wMultiple = (float) (displayMetrics.widthPixels * 1.0 / 720);
        float hMultiple = (float) (displayMetrics.heightPixels * 1.0 / 1080);
        // Scales up only when both screen sides exceed the 720x1080 base, and then by the smaller
        // ratio: on 1080x1920 that ratio is 1.5, so 33 becomes 49.
        return wMultiple > 1 && hMultiple > 1 ? (int) (textSize * Math.min(wMultiple, hMultiple)) : textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            //清除上次绘制的路径
            path.reset();
            // The outline (0,0), (s/2,0), (s,s/2), (s,s) is the band between the main diagonal and
            // a parallel line through the midpoints of the top and right edges.
            path.moveTo(0, 0);
            path.lineTo(pixelSideLength / 2, 0);
            path.lineTo(pixelSideLength, pixelSideLength / 2);
            path.lineTo(pixelSideLength, pixelSideLength);
            path.close();
            canvas.drawPath(path, backgroundPaint);
            canvas.save();
            // Rotating about the top-left origin lines the x axis up with the diagonal, so the
            // negative y below puts the text baseline inside the band.
            canvas.rotate(45);
            canvas.translate(pixelSideLength / 10, 0);
            canvas.drawText(text, pixelSideLength / 4, -pixelSideLength / 8, textPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        pixelSideLength = (int) dpToPx(sideLength);
        textPaint.setTextSize(computeTextSize());
        // Parent constraints are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(pixelSideLength, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pixelSideLength, MeasureSpec.EXACTLY));
    }

    /**
     * 设置View的大小
     *
     * @param length 传入自己想要的dp值
     */
    public void setSideLength(int length) {
        sideLength = length;
        // requestLayout reruns onMeasure, which recomputes the pixel length and the text size.
        requestLayout();
    }

    /**
     * 设置标签文字
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }
}
