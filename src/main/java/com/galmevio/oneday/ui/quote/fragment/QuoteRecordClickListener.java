/*
 * Handles taps on views whose tag holds a string resource id, using that id as an action key to
 * open the quote flow, the vehicle-add screen or the login screen.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;

class QuoteRecordClickListener implements View.OnClickListener {

    final QuoteRecordFragment fragment;

    QuoteRecordClickListener(QuoteRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Object object = v.getTag();
        // Views without an Integer tag, or with an id not listed in the switch, fall through and
        // nothing happens. The add and login branches finish the host activity after starting the
        // next screen, so going back does not return here.
        if (object instanceof Integer) {

            switch ((Integer) object) {
                case R.string.goto_quote:

                    fragment.gotoQuote();
                    break;
                case R.string.goto_add:

                    VehicleAddActivity.startActivity(fragment.getActivity(), 1);
                    fragment.getActivity().finish();
                    break;
                case R.string.login:

                    LoginActivity.startActivity(fragment.getActivity());
                    fragment.getActivity().finish();
                    break;
            }
        }
    }
}
