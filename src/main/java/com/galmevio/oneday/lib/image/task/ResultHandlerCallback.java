/*
 * Main-thread callback that turns LoadTask's messages into listener calls. Message 1 passes the
 * bitmap to onSuccess, message 3 passes the error text to onError, and message 2 calls onComplete.
 */
package com.galmevio.oneday.lib.image.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandlerCallback implements Handler.Callback {
    final LoadTask task;

    ResultHandlerCallback(LoadTask task) {
        this.task = task;
    }

    /**
     * 处理回调结果
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                task.request.getParam().listener.onSuccess((Bitmap) message.obj);
                break;
            case 2:
                task.request.getParam().listener.onComplete();
                break;
            case 3:
                task.request.getParam().listener.onError((String) message.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
