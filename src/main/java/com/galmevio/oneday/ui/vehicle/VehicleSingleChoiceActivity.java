/*
 * Shows a centred, dialog-style window listing vehicles passed in as JSON, with a single-choice
 * adapter and a confirm button. On confirm, it reads the selected index from the adapter. If there
 * is no selection, it simply closes. Otherwise it opens QuoteActivity for the chosen vehicle, with
 * a mode of 11 or 10 depending on four status flags. It then calls ActivityStack.finishActivity
 * and finishes itself.
 */
package com.galmevio.oneday.ui.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.ui.quote.QuoteActivity;
import com.galmevio.oneday.ui.vehicle.adapter.VehicleSingleChoiceAdapter;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ScreenUtils;

import java.util.List;

public class VehicleSingleChoiceActivity extends BaseActivity implements View.OnClickListener  {

    private ListView listView;
    private VehicleSingleChoiceAdapter adapter;
    private List<VehicleModel> vehicles;
    private boolean canCreateQuote;

    /**
     * vehicleInfo is a JSON array of VehicleModel, and canCreateQuote is stored under the key
     * "isCanCreateQuote".
     */
    public static void startActivity(Context context, String vehicleInfo,boolean canCreateQuote) {
        Intent intent = new Intent(context, VehicleSingleChoiceActivity.class);
        intent.putExtra("vehicleInfo", vehicleInfo);
        intent.putExtra("isCanCreateQuote", canCreateQuote);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_choice_vehicle);
        initWindow();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        unregReceiver();
    }

    private void initData() {
        String vehicleInfo = getIntent().getStringExtra("vehicleInfo");
        // Defaults to true when the launcher did not supply the extra.
        canCreateQuote = getIntent().getBooleanExtra("isCanCreateQuote", true);
        if (TextUtils.isEmpty(vehicleInfo)) {
            // finish() only schedules the close; onCreate still goes on to initView, where
            // vehicles is still null when the adapter is built.
            finish();
        }else {
            this.vehicles = JsonUtils.parseArray(vehicleInfo, VehicleModel.class);
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.choose_listview);
        findViewById(R.id.choose_comfirm_btn).setOnClickListener(this);
        adapter = new VehicleSingleChoiceAdapter(this , vehicles);
        listView.setAdapter(adapter);
    }

    private void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_top_radius);
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080 * 8
        // / 10 = 864 pixels.
        int minScreenWidth = ScreenUtils.getScreenWidth(this) * 8 / 10;
        getWindow().getAttributes().width = minScreenWidth;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_comfirm_btn) {
            //询价
            confirmSelection();
        }
    }

    private void confirmSelection() {
        int checkIndex = adapter.getSelectedItemId();
        // -1 from the adapter means no row is selected, so confirming just closes the window.
        if (checkIndex == -1) {
            this.finish();
        }else {
            // An index greater than the list size returns without starting a quote and leaves the
            // window open.
            if (checkIndex > vehicles.size()) {
                return;
            }
            // The quote screen is started while this activity is still alive, and only then are
            // the activity stack entry and this window finished.
            startQuote(vehicles.get(checkIndex));
            ActivityStack.getInstance().finishActivity();
            this.finish();
        }
    }

    private void startQuote(VehicleModel vehicleInfo) {
        // If any one of the four flags equals 1, mode 11 is used; otherwise mode 10 is used. For
        // example, existsOrdersDone = 1 with the other flags 0 gives 11. The final argument is 1
        // in both cases.
        if (vehicleInfo.getExistsQuoteFail() == 1 || vehicleInfo.getExistsQuoteRunning() == 1
                || vehicleInfo.getExistsOrdersDone() == 1 ||vehicleInfo.getExistsOrdersNotPaid() == 1) {
            QuoteActivity.startActivity(this, vehicleInfo.getVehicleId(), 11,1);
        }else {
            QuoteActivity.startActivity(this, vehicleInfo.getVehicleId(), 10,1);
        }

    }
}
