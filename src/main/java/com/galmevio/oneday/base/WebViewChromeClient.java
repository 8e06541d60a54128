/*
 * Passes page chrome events to the host WebActivity2. Each received title is appended to the
 * activity's urlHistory and shown through updateTitle. File chooser requests store the page's
 * callback on the activity and then open an ImageChooser. The Uri[] form goes into
 * fileCallbackLollipop and the single-Uri forms into fileCallback, so the picked image must come
 * back through the matching field.
 */
package com.galmevio.oneday.base;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmevio.oneday.util.ImageChooser;

class WebViewChromeClient extends WebChromeClient {

    final WebActivity2 hostActivity;

    WebViewChromeClient(WebActivity2 hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Appends the page title, not the URL, once per callback, with no check for duplicates.
        hostActivity.urlHistory.add(title);
        hostActivity.updateTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        hostActivity.fileCallbackLollipop = filePathCallback;
        new ImageChooser(hostActivity, null).chooseImage();
        // Returning true takes ownership of filePathCallback, which the WebView then expects to be
        // invoked once a choice is made.
        return true;
    }

    /**
     * fileType is ignored; every request opens the same image chooser.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String fileType) {
        hostActivity.fileCallback = filePathCallback;
        new ImageChooser(hostActivity, null).chooseImage();
    }

    /**
     * The extra source argument is dropped before delegating to the two-argument form.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String fileType, String imageSourceChoose) {
        this.openFileChooser(filePathCallback, fileType);
    }
}
