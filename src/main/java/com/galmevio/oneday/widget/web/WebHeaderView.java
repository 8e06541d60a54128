/*
 * Builds a web page's top bar in code: two horizontal button rows pinned to the left and right
 * edges, and a single-line title that spans the whole width. Each constructor runs initViews, so
 * both rows and the title exist before any public call. initChildView empties both rows and fills
 * them again from an ActionBarModel, turning each item type into a view that carries its own click
 * listener. PaddingSyncListener instances registered on the rows' view tree pad the title so that
 * its text stays clear of the buttons. addCloseView can later show or append a close button in the
 * left row, and it records that state in closeVisible.
 */
package com.galmevio.oneday.widget.web;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DensityUtils;
import com.galmevio.oneday.widget.web.model.ActionBarModel;
import com.galmevio.oneday.widget.web.model.ActionItem;

import java.util.List;

public class WebHeaderView extends RelativeLayout {
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    TextView titleView;
    /**
     * Becomes true on the first addCloseView call and is never cleared. After that, close items
     * with status -1 stay visible when the bar is rebuilt.
     */
    private boolean closeVisible;

    public WebHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public WebHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WebHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private View createBackView(Context context, int status) {
        View backView = null;
        ImageView backImageView = new ImageView(context);
        backImageView.setImageResource(R.drawable.selector_back);
        // A hidden back view is still added to its row, so its id still blocks a second back view
        // there.
        if (status == -1)
            backImageView.setVisibility(View.GONE);

        backImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bindViewId(context, backImageView, "web_back_view");
        backImageView.setOnClickListener(new BackClickListener(this));
        backView = backImageView;
        return backView;
    }

    private View createItemView(Context context, ActionItem item) {
        View view = null;
        // Matching ignores case, and a null type fails every test. Unknown or null types give
        // null, which addItemViews skips.
        if ("back".equalsIgnoreCase(item.getType())) {
            view = createBackView(context, item.getStatus());
        } else if ("close".equalsIgnoreCase(item.getType())) {
            view = createCloseView(context, item.getStatus());
        } else if ("share".equalsIgnoreCase(item.getType())) {
            view = createShareView(context, item.getShareType());
        } else if ("regular".equalsIgnoreCase(item.getType())) {
            view = createRegularView(context, item.getContent());
        }
        return view;
    }

    private View createRegularView(Context context, String content) {
        TextView tvRight = new TextView(context);
        if (TextUtils.isEmpty(content)) {
            tvRight.setText(R.string.integral_regular);
        } else {
            tvRight.setText(content);
        }
        tvRight.setTextColor(Color.WHITE);
        bindViewId(context, tvRight, "web_regular_view");
        tvRight.setOnClickListener(new CreditsRuleClickListener(this));
        return tvRight;
    }

    /**
     * The rule pins the row to one edge. The row wraps its content in width and fills the header's
     * height, and it is added to this header as soon as it is created.
     */
    private LinearLayout createLayout(Context context, int rule, String id) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setId(AppUtils.getId(context, id));
        addView(layout, params);
        return layout;
    }

    /**
     * The rows are emptied only when initChildView gets a non-null model, so a null model keeps
     * the current buttons.
     */
    private void clearChildViews() {
        if (leftLayout.getChildCount() > 0)
            leftLayout.removeAllViews();

        if (rightLayout.getChildCount() > 0)
            rightLayout.removeAllViews();
    }

    private void initViews(Context context) {
        leftLayout = createLayout(context, RelativeLayout.ALIGN_PARENT_LEFT, "web_left_layout");
        rightLayout = createLayout(context, RelativeLayout.ALIGN_PARENT_RIGHT, "web_right_layout");
        addPaddingListener(leftLayout, true);
        addPaddingListener(rightLayout, false);

        // The title fills the whole header and is centred in it. Its text stays clear of the side
        // rows only through the padding that PaddingSyncListener sets.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setText(R.string.app_name);
        titleView.setGravity(Gravity.CENTER);
        bindViewId(context, titleView, "web_title_view");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, params);
    }

    /**
     * Gives the view the id that AppUtils.getId returns for the name. addItemViews and
     * addCloseView depend on these ids to find existing buttons.
     */
    private void bindViewId(Context context, View closeImageView, String id) {
        closeImageView.setId(AppUtils.getId(context, id));
    }

    /**
     * Null or empty lists add nothing, and items are appended in list order.
     */
    private void addItemViews(Context context, List<ActionItem> actionItemList, LinearLayout layout) {
        if (!AppUtils.listIsEmpty(actionItemList)) {
            final int itemSize = actionItemList.size();
            for (int index = 0; index < itemSize; index++) {
                View view = createItemView(context, actionItemList.get(index));
                if (view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
                    // Every button gets 10dp of horizontal padding, which widens the row and so
                    // the title padding derived from it.
                    int padding = DensityUtils.dp2px(context, 10f);
                    view.setPadding(padding, 0, padding, 0);
                    // Image buttons get the fixed top icon height, while text buttons wrap their
                    // content.
                    if (view instanceof ImageView) {
                        final int height = context.getResources().getDimensionPixelSize(R.dimen.top_icon_height);
                        params.height = height;
                    }
                    // Only the first view with a given id is kept per row. Two "share" items on
                    // the right, for example, add one share button, but the same type can still
                    // appear once in each row.
                    if (layout.findViewById(view.getId()) == null) {
                        layout.addView(view, params);
                    }
                }
            }
        }
    }

    /**
     * The listener is attached to the row's view tree observer, so it runs on every global layout
     * pass.
     */
    private void addPaddingListener(LinearLayout layout, boolean b) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingSyncListener(this, b));
    }

    private View createCloseView(Context context, int status) {
        View closeView = null;
        ImageView closeImageView = new ImageView(context);
        closeImageView.setImageResource(R.drawable.close);
        // Status -1 hides the close view unless addCloseView has already run.
        if (status == -1 && !closeVisible)
            closeImageView.setVisibility(View.GONE);
        closeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bindViewId(context, closeImageView, "web_close_view");
        closeImageView.setOnClickListener(new CloseClickListener(this));
        closeView = closeImageView;
        return closeView;
    }

    private View createShareView(Context context, int shareType) {
        View shareView = null;
        ImageView webView = new ImageView(context);
        webView.setImageResource(R.drawable.share);
        bindViewId(context, webView, "web_share_view");
        webView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        webView.setOnClickListener(new ShareClickListener(this, shareType));
        shareView = webView;
        return shareView;
    }

    /**
     * Only the left row is searched, so a close button that sits in the right row leads to a
     * second one on the left.
     */
    public void addCloseView() {
        Context context = getContext();
        int id = AppUtils.getId(context, "web_close_view");
        ImageView oldCloseView = (ImageView) leftLayout.findViewById(id);
        // Set before the early return, so the flag holds even when an existing close view is only
        // made visible again.
        closeVisible = true;
        if (oldCloseView != null) {
            oldCloseView.setVisibility(View.VISIBLE);
            return;
        }
        // Status 1 always gives a visible view. It is sized and padded like the image buttons that
        // addItemViews adds, and it goes at the end of the left row.
        ImageView closeView = (ImageView) createCloseView(context, 1);
        if (closeView != null) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.top_icon_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            int padding = DensityUtils.dp2px(context, 10f);
            closeView.setPadding(padding, 0, padding, 0);
            closeView.setId(id);
            closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            leftLayout.addView(closeView, params);
        }
    }

    public void initChildView(ActionBarModel actionBarModel) {
        if (actionBarModel != null) {
            clearChildViews();
            Context context = getContext();
            addItemViews(context, actionBarModel.getLeft(), leftLayout);
            addItemViews(context, actionBarModel.getRight(), rightLayout);

        }
    }


}
