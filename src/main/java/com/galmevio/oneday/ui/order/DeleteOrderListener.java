/*
 * Handles the two buttons of an order-delete confirmation dialog for OrderActivity: the right
 * button records the row position on the activity and asks its order presenter to delete the
 * order, while the left button does nothing.
 */
package com.galmevio.oneday.ui.order;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class DeleteOrderListener implements DialogButtonListener {
         final OrderActivity activity;
         final int position;
         final OrderModel order;
         DeleteOrderListener(OrderActivity activity, int position, OrderModel order){
            this.activity = activity;
        	this.position = position;
        	this.order = order;
         }

		@Override
		public void onDialogRightClick(View button,DialogFragment dialog) {
			// The position is stored on the activity before deleteOrder is called, so it is
			// already set when the request starts.
			activity.deletePosition = position;
			activity.orderPresenter.deleteOrder(activity.user.getAccessToken(),
					activity.user.getUserId(), order.getOrderId());
			
		}

		@Override
		public void onDialogLeftClick(View button,DialogFragment dialog) {
		}
	};
