package com.galmevio.oneday;

/**
 * Attribute arrays the custom views in widget/ read with obtainStyledAttributes. The views read
 * them by literal index, so each array lists its attributes in the order of
 * res/values/attrs_widget.xml (aapt keeps that order, as the R.styleable index constants show).
 */
public final class Styleables {

    /** {pagerHeight} */
    public static final int[] HomeItemViewPager = R.styleable.HomeItemViewPager;

    /** {unChooseColor, chooseColor, dotRadius, dotCount, dotSpace} */
    public static final int[] DotView = R.styleable.DotView;

    /** {iconType, iconDefault} */
    public static final int[] IconView = R.styleable.IconView;

    /** {borderWidth, borderColor, imageWidth, imageHeight} */
    public static final int[] CircleImageView = R.styleable.CircleImageView;

    private Styleables() {
    }
}
