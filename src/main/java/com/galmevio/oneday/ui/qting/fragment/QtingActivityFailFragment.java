/*
 * Failure screen fragment with a title bar and two choices. The "go and buy" button broadcasts a
 * quote-notification intent with isRefreshQuote set to false, then closes the host activity. The
 * refuse button and the back arrow only close it. The context saved in onAttach supplies the title
 * string and the broadcast, so the views are wired only in onViewCreated, after attachment.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class QtingActivityFailFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity saved in onAttach; it stays null until the fragment is attached.
     */
    private Context context;

    private void initView(View rootView) {
        ((TextView) rootView.findViewById(R.id.top_center_view)).setText(context.getString(R.string.hint));
        rootView.findViewById(R.id.top_left_view).setOnClickListener(this);

        Button goAndBuyButton = (Button) rootView.findViewById(R.id.qting_fail_go_and_buy_btn);
        Button cruelRefusedButton = (Button) rootView.findViewById(R.id.qting_fail_cruel_refused_btn);

        goAndBuyButton.setOnClickListener(this);
        cruelRefusedButton.setOnClickListener(this);
    }

    private void sendRefreshBroadcast() {
        // Any receiver registered for this action string gets the intent, carrying false under the
        // isRefreshQuote key.
        Intent intent = new Intent("com.receiver.action.QUOTE_SHOW_NOTIFICATION");
        intent.putExtra("isRefreshQuote", false);
        context.sendBroadcast(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qting_fail_go_and_buy_btn:
                // The broadcast goes out before finish, while the host is still alive as a
                // context.
                sendRefreshBroadcast();
                getActivity().finish();
                break;
            case R.id.qting_fail_cruel_refused_btn:
                getActivity().finish();
                break;
            case R.id.top_left_view:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_qting_activity_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
