/*
 * Confirmation screen shown after a vehicle is added, with an optional caption and a button that
 * leads on to a quote. onCreate reads the title and vehicle id extras before initViews, which
 * needs the title to decide whether to replace the layout's caption. The buy button opens
 * QuoteNewActivity for this vehicle unless one is already tracked by ActivityStack, and the screen
 * then finishes either way.
 */
package com.galmevio.oneday.ui.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;

public class VehicleAddSuccessActivity extends TitleActivity implements View.OnClickListener {
    
    private String title;
    private TextView titleView2;
    private String vehicleId;
    
    private void initViews() {
        titleView.setText(getString(R.string.add_vehicle_success));
        this.titleView2 = (TextView) findViewById(R.id.vehicle_success_title_tv);
        // An empty or missing title leaves the caption from the layout in place.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView2.setText(this.title);
        }
        leftImage.setOnClickListener(this);
        findViewById(R.id.vehicle_add_success_buy_at_now_btn).setOnClickListener(this);
        progressView.hide();
    }
    
    private void goToQuote() {
        ActivityStack instance = ActivityStack.getInstance();
        // When a quote screen is already in the stack, nothing is started or finished here, and
        // onClick only closes this screen.
        if (!instance.containsActivity(QuoteNewActivity.class.getName())) {
            QuoteNewActivity.startActivity(this, true, this.vehicleId);
            ActivityStack.getInstance().finishActivity();
        }
    }
    
    public static void startActivity(Context context, String vehicleId, String title) {
        Intent intent = new Intent(context, VehicleAddSuccessActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_vehicle_add_success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_add_success_buy_at_now_btn:
                // finish() runs after goToQuote whichever branch it took, so this screen always
                // closes on the buy button.
                goToQuote();
                finish();
                break;
            case R.id.top_left_view:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        vehicleId = getIntent().getStringExtra("vehicleId");
        initViews();
    }
}
