/*
 * Base for screens with a title bar. onCreate runs the requestFeature and windowSetting hooks,
 * sets the shared title layout and looks up the bar, content and progress views. It then inflates
 * the subclass layout from initContentView into the content container. The progress view also
 * serves as the empty or error hint, shown through showProgressHint or
 * setEmptyHintViewWithClickBtn. The broadcast receiver is registered in onResume and removed in
 * onPause, so quote and crowd-out broadcasts reach only the screen in front.
 */
package com.galmevio.oneday.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

/**
 * 类描述:需要标题栏的界面做继承 <br>
 */
public class TitleActivity extends BaseActivity {
    /** 标题信息 控件 */
    protected TextView titleView;
    /** 返回按钮 */
    protected ImageView leftImage;

    /** 右上角按钮 */
    protected ImageView rightImage;

    /** 内容布局根控件 */
    protected ViewGroup contentContainer;

    public ProgressView progressView;

    /**
     * Separate from DestroyTrackingActivity's flag, because this class extends BaseActivity
     * directly. It becomes true in onDestroy.
     */
    protected boolean destroyed;

    /**
     * Must run after setContentView(R.layout.activity_title_base); before that, the lookups find
     * nothing.
     */
    private void initViews() {
        leftImage =
                (ImageView) findViewById(R.id.top_left_view);
        titleView =
                (TextView) findViewById(R.id.top_center_view);
        rightImage =
                (ImageView) findViewById(R.id.top_right_view);
        contentContainer =
                (ViewGroup) findViewById(R.id.content_container);
        progressView =
                (ProgressView) findViewById(R.id.progress_view);
    }

    /**
     * If imgId is 0, the current image stays. setVisibility(8) is View.GONE, so the action button
     * is hidden.
     */
    protected void showProgressHint(int strId, int imgId) {
        this.progressView.changeProgressState(false);
        this.progressView.getContentTv().setText(getString(strId));
        if (imgId != 0) {
        	this.progressView.getHintIv().setImageResource(imgId);
        }
        this.progressView.getClickBtn().setVisibility(8);
    }
 
    /** 填充子视图 */
    public void addChildView() {
        // 子视图layoutID
        int layoutID = initContentView();
        // The base initContentView returns 0. A subclass that does not override it therefore makes
        // onCreate throw here.
        if (layoutID == 0) {
            throw new IllegalArgumentException("layoutId == 0");
        }
        LayoutInflater layoutInflater =
                LayoutInflater.from(this);
        // Inflated with a null parent, so layout_* attributes on the child layout's root are not
        // applied until addView gives it default params.
        View view = layoutInflater.inflate(layoutID, null);

        contentContainer.addView(view);
    }

    /** 填充子视图组件 */
    public int initContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗体特性设置
        requestFeature();
        // 窗体设置
        windowSetting();
        // 基础布局
        setContentView(R.layout.activity_title_base);
        initViews();
        addChildView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    /** 窗体特性设置，子类可重写 */
    public void requestFeature() {
    }

    /**
     * Unlike showProgressHint, this keeps the action button, sets its text and click listener, and
     * makes the progress view visible.
     */
    public void setEmptyHintViewWithClickBtn(int strID, int tvStrID,
            int imgID, android.view.View.OnClickListener clickListener) {
        this.progressView.changeProgressState(false);
        this.progressView.getContentTv().setText(getString(strID));
        this.progressView.getClickBtn().setText(getString(tvStrID));
        this.progressView.getClickBtn().setOnClickListener(clickListener);
        if (imgID != 0) {
        	this.progressView.getHintIv().setImageResource(imgID);
        }
        ViewUtils.viewVisible(progressView, 0);
    }

    /** 设置标题文本内容 */
    public void setTitleViewText(int resID) {
        this.titleView.setText(resID);
    }

    /** 窗体设置 */
    public void windowSetting() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with regReceiver in onResume.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        regReceiver();
    }

}
