/*
 * Fluent builder for one image load. Each setter stores into the request or its ImageParams and
 * returns this, so calls chain. execute hands the request to TaskExecutor as a LoadTask for
 * network work. into and handlerUI reject null at once, while load, with, defaultSrc and
 * addListener accept any value, null included.
 */
package com.galmevio.oneday.lib.image;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.galmevio.oneday.util.task.TaskExecutor;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;
import com.galmevio.oneday.lib.image.listener.LoadListener;
import com.galmevio.oneday.lib.image.task.LoadTask;

public class ImageRequest {

    public Context context;
    public ImageView target;
    public ImageDisplayer displayer;
    public Handler handler;
    private ImageParams param;


    public ImageRequest(Context context) {
        this.context = context;
        initParam();
    }


    /**
     * Runs from the constructor, so param is never null for the builder methods that write into
     * it.
     */
    private synchronized void initParam() {
        if (param == null) {
            param = new ImageParams();
        }
    }

    <T> T checkNotNull(T reference, String errMsg) {
        if (reference == null) {
            throw new NullPointerException(errMsg);
        } else {
            return reference;
        }
    }


    public ImageRequest addListener(LoadListener listener) {
        param.listener = listener;
        return this;
    }

    public ImageRequest defaultSrc(int drawableRes) {
        param.placeholderRes = drawableRes;
        return this;
    }

    public ImageRequest display(ImageDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    /**
     * Checks none of the builder fields, so a URL, target or displayer left unset is passed to
     * LoadTask as is.
     */
    public void execute() {
        TaskExecutor.executeNetTask(new LoadTask(this));
    }

    public ImageParams getParam() {
        return param;
    }

    public ImageRequest handlerUI(Handler handler) {

        this.handler = checkNotNull(handler, "handler == null");

        return this;
    }

    public ImageRequest into(ImageView view) {
        target = checkNotNull(view, "view == null");
        return this;
    }


    public ImageRequest load(String url) {
        param.url = url;
        return this;
    }

    /**
     * Stores both values without checks; zero or negative sizes are passed on unchanged.
     */
    public ImageRequest with(int width, int height) {
        param.width = width;
        param.height =height;
        return this;
    }
}
