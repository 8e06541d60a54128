/*
 * Base activity that reacts to quote-result and crowd-out broadcasts while its receiver is
 * registered. regReceiver creates an ActivityReceiver, which posts to this activity's handler. The
 * handler then calls showQuoteDialog or onCrowdOut. Subclasses pair regReceiver and unregReceiver;
 * the title and web activities do this in onResume and onPause. notifyUserUpdate pushes a
 * login-type change through MainObservable so other screens refresh their user state.
 */
package com.galmevio.oneday.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;

public class BaseActivity extends FragmentActivity{
	/**
	 * Created with the activity. Handler and receiver both keep a reference back to this activity.
	 */
	Handler handler = new BaseActivityHandler(this);
	
	/**
	 * Left button "ignore", right button "go to see". QuoteDialogListener opens the quote detail
	 * for quoteId on the right button, and both buttons notify MainObservable.
	 */
	void showQuoteDialog(String quoteId){
		DoubleButtonDialog dialog = DoubleButtonDialog.newInstance(false, null,
				getString(R.string.quote_result),
				getString(R.string.ignore), getString(R.string.goto_see),
				new QuoteDialogListener(this, quoteId));
		dialog.show(
				getSupportFragmentManager(),
				"quote_result");
	}
	
	protected void notifyUserUpdate(UserModel user) {
        // Reuses the shared model held by MainObservable and overwrites its type and obj before
        // starting the update. A null user signals a logged-out state.
        final MainObserverModel observerModel =
                MainObservable.getInstance().getObserverModel();
        observerModel.type = MainObserverModel.LOGIN_TYPE;
        observerModel.obj = user;
        // 通知界面更新用户状态
        MainObservable.getInstance().startUpdate(observerModel);
    }
	
	/**
	 * Logs the user out locally. It shows the hint dialog, clears the stored user in memory and
	 * preferences, notifies observers with a null user, and sets the push alias to an empty
	 * string.
	 */
	protected void onCrowdOut() {
        String content = getString(R.string.crowd_out_hint);
        MessageDialog.newInstance(null, content).show(
                getSupportFragmentManager(), "message");
        UserInfoManager.getInstance().setUserInfo((UserModel) null);
        notifyUserUpdate(null);
        JpushMessageHandler.getInstance().setAlisa(this, "");
    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	    }
	 
	 private ActivityReceiver receiver;
	 
	 /**
	  * Only broadcasts sent with Constants.BROADCAST_PERMISSION are delivered. Each call makes a
	  * new receiver, so calls should alternate with unregReceiver.
	  */
	 public void regReceiver() {
         receiver = new ActivityReceiver(this);
         IntentFilter filter = new IntentFilter();
         filter.addAction("com.receiver.action.VEHICLE_REFRESH");
         filter.addAction("com.receiver.action.CROWD_OUT_ACTION");
         registerReceiver(receiver, filter, Constants.BROADCAST_PERMISSION, null);
     }
     /**
      * No-op if regReceiver was never called.
      */
     public void unregReceiver() {
         if (receiver != null) {
             unregisterReceiver(receiver);
         }
     }
	 
}
