/*
 * Screen for adding a vehicle that shows one of two fragments in a single container, chosen by the
 * page code in the launching intent. startActivity stores the code as an extra, onCreate reads it
 * and calls switchFragment, which swaps the fragment under the tag "container" and sets the
 * matching title. onActivityResult passes successful results on, but only to a
 * LicenseUploadFragment found under that same tag.
 */
package com.galmevio.oneday.ui.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.ui.vehicle.fragment.LicenseUploadFragment;
import com.galmevio.oneday.ui.vehicle.fragment.VehicleBaseInfoFragment;

public class VehicleAddActivity extends TitleActivity {

    private int currentPage = 1;
    
    private void initViews() {
        leftImage.setOnClickListener(new FinishClickListener(this));
        progressView.hide();
    }
    
    public static void startActivity(Context context, int pageCode) {
        Intent intent = new Intent(context, VehicleAddActivity.class);
        intent.putExtra("pageCode", pageCode);
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_vehicle_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the fragment only when they are OK and only when the upload page is
        // showing. The fragment is looked up by the tag that switchFragment commits under, so the
        // base-info page never receives them.
        if (resultCode == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("container");
            if (fragment != null) {
                if (fragment instanceof LicenseUploadFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which overwrites the field default of 1 and makes
        // switchFragment close the screen.
        currentPage = getIntent().getIntExtra("pageCode", 0);
        initViews();
        switchFragment(this.currentPage);
    }
    
    public void switchFragment(int pageCode) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        if (pageCode == 1) {
            fragment = new VehicleBaseInfoFragment();
            titleView.setText(R.string.vehicle_add);
        } else if (pageCode == 2) {
            fragment = new LicenseUploadFragment();
            titleView.setText(R.string.upload_vehicle_license);
        }
        // Any code other than 1 or 2 leaves fragment null, so a code of 0 or 3 finishes the
        // activity instead of committing. In that case currentPage keeps its previous value.
        if (fragment == null) {
            finish();
        } else {
            fragmentTransaction.replace(R.id.vehicle_info_container, fragment, "container");
            // commitAllowingStateLoss lets the swap run even after the activity state has been
            // saved. The cost is that the change can be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            currentPage = pageCode;
        }
    }
}
