/*
 * Welcome guide shown by StartActivity: a two-page image pager, a button that opens the main
 * screen, and a storage permission request. onCreateView creates the adapter and onViewCreated
 * then binds it to the pager, so that order must hold. The button is shown only on page index 1
 * and hidden on any other page. Tapping it starts MainActivity and finishes the host activity.
 * onDestroy recycles the adapter's bitmaps and drops it.
 */
package com.galmevio.oneday.ui.start.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.permission.PermissionActivity;
import com.galmevio.oneday.ui.start.adapter.GuidePagerAdapter;
import com.galmevio.oneday.util.PermissionUtils;

public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Button gotoMainButton;
    private GuidePagerAdapter adapter;
    private ViewPager viewPager;

    private void initViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.guide_ViewPager);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built, so with two images both pages stay
        // alive.
        viewPager.setOffscreenPageLimit(1);
        gotoMainButton = (Button) v.findViewById(R.id.guide_goto_mainPage);
        viewPager.setOnPageChangeListener(this);
        gotoMainButton.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new GuidePagerAdapter(getActivity());
    }

    private void requestStoragePermission()
    {
        // Below API 23 nothing is requested. Otherwise PermissionActivity is started for result
        // with request code 15 only when the check on the two storage permissions fails.
        if (PermissionUtils.isAbove23() == false)
            return;

        if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) == false) {
            PermissionActivity.startActivityForResult(getActivity(), 15, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestStoragePermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide, container, false);
        initAdapter();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.recycle();
        adapter = null;
    }

    private void hideGotoButton() {
        if (gotoMainButton.getVisibility() == View.VISIBLE) {
            gotoMainButton.setVisibility(View.GONE);
        }
    }

    private void showGotoButton() {
        if (gotoMainButton.getVisibility() != View.VISIBLE) {
            gotoMainButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page index 1 is the second and last guide image, so the button appears only once the
        // user reaches it.
        if (position == 1) {
            showGotoButton();
        } else {
            hideGotoButton();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        if (v == gotoMainButton) {
            MainActivity.startActivity(getActivity());
            // Finishing removes the start screen, so Back from the main screen does not return to
            // the guide.
            getActivity().finish();
        }
    }
}
