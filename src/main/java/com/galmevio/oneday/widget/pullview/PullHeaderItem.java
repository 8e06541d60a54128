/*
 * Holds a header or footer view together with the negative index assigned when it was added.
 */
package com.galmevio.oneday.widget.pullview;

import android.view.View;

public class PullHeaderItem {
    public int index;
    public View view;
}
