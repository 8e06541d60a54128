/*
 * Hosts one profile-edit fragment, chosen by the "index" extra, and passes its result back to the
 * caller. startActivityForResult packs the field type and the current value as extras, and the
 * fragments read them back from this activity's intent. Push tracking and the receiver are paused
 * and resumed along with the activity.
 */
package com.galmevio.oneday.ui.mycenter.personal.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;

public class PersonalInfoChangeActivity extends DestroyTrackingActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_phone);
    
    // This runs only on first creation. After recreation the fragment manager restores the
    // fragment itself, and adding another would stack a duplicate.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      int index = intent.getIntExtra("index", 0);
      addFragment(index);
    }
  }

  /**
   * index must be one of addFragment's cases; defaultSrc becomes the hint in
   * PersonalInfoChangeFragment.
   */
  public static void startActivityForResult(Activity activity, int requestCode, int index, String defaultSrc) {
    Intent intent = new Intent(activity,
        PersonalInfoChangeActivity.class);
    intent.putExtra("index", index);
    intent.putExtra("defaultSrc", defaultSrc);
    activity.startActivityForResult(intent, requestCode);
  }

  private void addFragment(int index) {
    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

    // Username, name, ID card and email share one generic fragment, and mobile has its own. Any
    // other index commits an empty transaction and leaves the container blank.
    switch (index) {
    case 1: // username
    case 2: // name
    case 3: // idcard
    case 5: // email
      ft.add(R.id.fragment_container, new PersonalInfoChangeFragment());
      break;
    case 4:// mobile
      ft.add(R.id.fragment_container, new ResetPhoneFragment());
      break;
    default:
      break;
    }
    ft.commit();
  }

	/**
	 * regReceiver and unregReceiver are paired with onResume and onPause so that registrations
	 * stay matched.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		unregReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
	}
}
