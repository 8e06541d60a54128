/*
 * Confirmation screen shown after a vehicle is added. It reads the new vehicle id from the host
 * intent's "vehicleId" extra when attached. The buy button opens QuoteActivity in mode 10 for that
 * id, calls ActivityStack.finishActivity, and closes the host. The back view only closes the host.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.ui.quote.QuoteActivity;

public class VehicleAddSuccessFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private String vehicleId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Read in onAttach, so it is set before any click handler can use it.
        vehicleId = activity.getIntent().getStringExtra("vehicleId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_add_success, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        TextView textView = (TextView) root.findViewById(R.id.top_center_view);
        textView.setText(context.getString(R.string.hint));
        root.findViewById(R.id.top_left_view).setOnClickListener(this);
        root.findViewById(R.id.vehicle_add_success_buy_at_now_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_add_success_buy_at_now_btn:
                startBuyQuote();
                // The quote screen is launched first, then the stack entry is finished, then the
                // host, so the new screen starts from a live context.
                ActivityStack.getInstance().finishActivity();
                getActivity().finish();
                break;
            case R.id.top_left_view:
                getActivity().finish();
                break;
        }
    }

    private void startBuyQuote() {
        // Mode 10 is the same value VehicleSingleChoiceActivity uses when none of a vehicle's
        // quote or order flags are 1.
        QuoteActivity.startActivity(context, vehicleId,10, 1);
    }
}
