/*
 * Shows one image full screen. onCreate reads the path and token extras, sets up a spinner and a
 * zoomable image view, then starts an asynchronous load into that view. PreviewLoadListener hides
 * the spinner when loading ends, and PreviewTapListener closes the screen on a tap; both reach
 * into the package-visible view fields. Callers should enter through startActivity so the extra
 * keys match the ones readIntentExtras looks for.
 */
package com.galmevio.oneday.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.photoview.PhotoView;

public class PreviewActivity extends BaseActivity{

    /**
     * Package-visible so the listener and target classes in this package can update it directly.
     */
    PhotoView photoView;

    ProgressView progressView;

    private String imagePath;
    private String accessToken;


    /**
     * 读取Intent传递过来的Extras
     */
    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("path");
        accessToken = getIntent().getStringExtra("accessToken");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        progressView = (ProgressView) findViewById(R.id.mLoadView);
        progressView.setProgressStyle(getApplication(), R.drawable.white_progress_cycle);
        progressView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Hides the loading caption so only the spinner shows over the image.
        progressView.getLoadingTv().setVisibility(View.GONE);
        photoView = (PhotoView) findViewById(R.id.preview);
        photoView.setOnViewTapListener(new PreviewTapListener(this));
    }

    /**
     * 开始加载图片
     */
    private void loadImage() {
        // Both extras are required: a missing or empty path or token closes the screen before
        // anything is loaded.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(accessToken)) {
            finish();
        } else {
            ImageLoader.create(this)
                    .load(imagePath)
                    .defaultSrc(R.drawable.load_fail_default_bg)
                    .addListener(new PreviewLoadListener(this))
                    .into(photoView)
                    .execute();
        }
    }

    /**
     * 启动PreviewActivity
     * @param context 上下文对象
     * @param path 预览图片地址
     * @param accessToken 预览图片认证Token
     */
    public static void startActivity(Context context, String path, String accessToken) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("accessToken", accessToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        readIntentExtras();
        initViews();
        // Must run after initViews, because the load writes into photoView and its listener hides
        // progressView.
        loadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Paired with regReceiver in onResume, so the receiver is registered only while this
        // screen is in the foreground.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }


}
