/*
 * Action mode for the share code view with a single copy action. It inflates the clip menu, and
 * when that item is picked it copies the code text to the system clipboard and closes the mode.
 */
package com.galmevio.oneday.ui.sharecode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ToastUtils;

class ShareCodeActionCallback implements ActionMode.Callback {

    final MyShareCodeActivity activity;

    ShareCodeActionCallback(MyShareCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_clip:

                CharSequence text = activity.shareCodeView.getText();
                // An empty code view copies nothing, leaves the mode open and reports the click as
                // unhandled.
                if (!TextUtils.isEmpty(text)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label is only a description attached to the clip; the pasted content is
                    // the code text.
                    ClipData mClipData = ClipData.newPlainText("Sample clip content", text.toString());
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showOKShort(activity, activity.getString(R.string.clip_success));
                    mode.finish();
                    handled = true;
                }
                break;
        }

        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        mode.getMenuInflater().inflate(R.menu.menu_clip, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, since its single item
        // never needs updating.
        return false;
    }
}
