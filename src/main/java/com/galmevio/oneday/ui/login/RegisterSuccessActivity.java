/*
 * Shows a registration success message and offers to go to the add vehicle screen. The message
 * comes from the "successDesc" extra and is rendered as HTML. Both the back button and the add
 * vehicle button close this screen; the add vehicle button first starts VehicleAddActivity with
 * type 1.
 */
package com.galmevio.oneday.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends DestroyTrackingActivity implements View.OnClickListener {

    private TextView descView;
    private Button addVehicleButton;

    private String successDesc;

    private void initData() {
        successDesc = getIntent().getStringExtra("successDesc");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_center_view)).setText(getString(R.string.register_success));
        findViewById(R.id.top_left_view).setOnClickListener(this);
        descView = (TextView) findViewById(R.id.register_success_desc_tv);
        addVehicleButton = (Button) findViewById(R.id.register_add_vehicle_btn);
        addVehicleButton.setOnClickListener(this);
    }

    private void showDesc() {
        // With no description, the text view keeps its layout default.
        if (!TextUtils.isEmpty(successDesc)) {
            // The description is parsed as HTML, so tags in it become text formatting.
            descView.setText(Html.fromHtml(successDesc));
        }
    }

    public static void startActivity(Context context, String noticeText) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        intent.putExtra("successDesc", noticeText);
        // Unlike the login screens, no NEW_TASK flag is set, so the screen opens in the caller's
        // task.
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                finish();
                break;
            case R.id.register_add_vehicle_btn:
                VehicleAddActivity.startActivity(this, 1);
                // Finishing after the start removes this screen, so going back from adding a
                // vehicle skips it.
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgister_success);
        initData();
        initViews();
        showDesc();
    }
}
