/*
 * Extends BaseActivity with a destroyed flag, set once onDestroy has run; setContentView only
 * delegates to super.
 */
package com.galmevio.oneday.base;

public class DestroyTrackingActivity extends BaseActivity {
    protected boolean destroyed;

    public DestroyTrackingActivity() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public void setContentView( int layoutResID ) {
        super.setContentView(layoutResID);
    }
}
