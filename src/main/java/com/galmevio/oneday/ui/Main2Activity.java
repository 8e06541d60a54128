/*
 * Hosts a bottom bar of four tabs, each backed by a fragment that is created on first use and
 * placed in main_container. A tab switch shows the new fragment and hides the old one in one
 * transaction, while the highlight methods restyle the new tab and reset the old one.
 * Notifications from UpdateManager arrive through an inner observer and either refresh the red dot
 * or force a switch to the wallet tab. The observer is registered in onCreate and removed in
 * onDestroy, push handling and receivers follow onResume and onPause, and two back presses within
 * two seconds exit.
 */
package com.galmevio.oneday.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Observable;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.observer.MainObserver;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.ui.find.FindFragment;
import com.galmevio.oneday.ui.home.HomeFragment;
import com.galmevio.oneday.ui.mycenter.CenterFragment;
import com.galmevio.oneday.ui.wallet.MyWalletFragment;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;

public class Main2Activity extends BaseActivity implements OnClickListener {

    /**
     * Tab IDs are 11 to 14, so 0 can stand for no tab: resetTab and hideFragment both ignore it.
     */
    private static final int TAB_HOME = 11;
    private static final int TAB_WALLET = 12;
    private static final int TAB_FIND = 13;
    private static final int TAB_CENTER = 14;

    private TextView homeTitle, walletTitle, findTitle, centerTitle;
    private ImageView homeIcon, walletIcon, findIcon, centerIcon;
    private LinearLayout homeLayout, walletLayout, findLayout, centerLayout;
    private ImageView centerMsgIcon;

    // 上一次点击BACK时间
    private long lastBackTime = 0;


    private HomeFragment homeFragment;
    private MyWalletFragment walletFragment;
    private FindFragment findFragment;
    private CenterFragment centerFragment;

    /**
     * Starts at 0, so the first switch resets no tab look and hides no fragment.
     */
    private int currentTab;

    /**
     * Returns the given tab to its unselected look, including a transparent background. Any
     * other value is ignored.
     */
    private void resetTab(int tab) {
        if (tab == TAB_HOME) {
            homeIcon.setImageResource(R.drawable.home_icon_default);
            homeTitle.setTextColor(getResources().getColor(R.color.color_gray));
            homeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (tab == TAB_WALLET) {
            walletIcon.setImageResource(R.drawable.wallet_icon_default);
            walletTitle.setTextColor(getResources().getColor(R.color.color_gray));
            walletLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (tab == TAB_FIND) {
            findIcon.setImageResource(R.drawable.find_icon_default);
            findTitle.setTextColor(getResources().getColor(R.color.color_gray));
            findLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (tab == TAB_CENTER) {
            centerIcon.setImageResource(R.drawable.center_icon_default);
            centerTitle.setTextColor(getResources().getColor(R.color.color_gray));
            centerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Shows tab and hides current in one transaction, then stores tab as
     * currentTab. currentTab must still hold the old tab while showFragment runs, because the
     * highlight methods reset currentTab's look.
     */
    private void switchTab(int tab, int current) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        showFragment(tab, ft);
        hideFragment(current, ft);

        // This commit still succeeds after the state has been saved, for example when an observer
        // notification triggers a switch while the activity is in the background. The price is
        // that such a change can be lost on recreation.
        ft.commitAllowingStateLoss();
        // Updated only after the commit, because showFragment's highlight call needs the old value
        // to reset the previous tab.
        currentTab = tab;
    }

    /**
     * Restyles the tab first, then shows the existing fragment or creates one and adds it. A
     * fragment is added at most once, because later calls find the field non-null.
     */
    private void showFragment(int tab, FragmentTransaction ft) {
        switch (tab) {
            case TAB_HOME:
                highlightHomeTab();
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    createHomeFragment();
                    ft.add(R.id.main_container, homeFragment);
                }
                break;
            case TAB_WALLET:
                highlightWalletTab();
                if (walletFragment != null) {
                    ft.show(walletFragment);
                } else {
                    createWalletFragment();
                    ft.add(R.id.main_container, walletFragment);
                }
                break;
            case TAB_FIND:
                highlightFindTab();
                if (findFragment != null) {
                    ft.show(findFragment);
                } else {
                    createFindFragment();
                    ft.add(R.id.main_container, findFragment);
                }
                break;
            case TAB_CENTER:
                highlightCenterTab();
                if (centerFragment != null) {
                    ft.show(centerFragment);
                } else {
                    createCenterFragment();
                    ft.add(R.id.main_container, centerFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any real tab passed here was shown before, so its fragment field is already set. The value 0
     * falls through to default and hides nothing.
     */
    private void hideFragment(int current, FragmentTransaction ft) {
        switch (current) {
            case TAB_HOME:
                ft.hide(homeFragment);
                break;
            case TAB_WALLET:
                ft.hide(walletFragment);
                break;
            case TAB_FIND:
                ft.hide(findFragment);
                break;
            case TAB_CENTER:
                ft.hide(centerFragment);
                break;
            default:
                break;
        }
    }

    /**
     * The red dot shows if any one of the three preference flags is set and hides only when all
     * three are clear. A wallet request is skipped when the wallet tab is already current, which
     * avoids an empty transaction.
     */
    private void handleObserverModel(MainObserverModel model) {
        // 17：刷新红点，18：切换到钱包页
        if (model.type == MainObserverModel.RED_POINT) {
            if (PreferenceStore.getUIRedPoint("share_code_red_point")
                    || PreferenceStore.getUIRedPoint("coupon_red_point")
                    || PreferenceStore.getUIRedPoint("msg_red_point")) {

                centerMsgIcon.setVisibility(View.VISIBLE);
            } else {
                centerMsgIcon.setVisibility(View.GONE);
            }
        } else if (model.type == MainObserverModel.SHOW_WALLET) {
            if (currentTab != TAB_WALLET) {
                switchTab(TAB_WALLET, currentTab);
            }
        }

    }

    /**
     * Kept in a field so that onDestroy can remove the same instance it registered.
     */
    private MainObserver observer;

    // 将更新通知转交给当前页面处理
    private class TabObserver extends MainObserver {
        @Override
        public void update(Observable observable, Object data) {
            // Every notification must carry a MainObserverModel, because the data is cast without
            // a check.
            handleObserverModel((MainObserverModel) data);
        }
    }

    /**
     * UpdateManager is initialised with this activity before the observer is added.
     */
    private void initObserver() {
        UpdateManager.getInstance().init(this);
        observer = new TabObserver();
        UpdateManager.getInstance().addObserver(observer);
    }

    private void initViews() {
        homeTitle = (TextView) findViewById(R.id.nav_home_title_tv);
        walletTitle = (TextView) findViewById(R.id.nav_wallet_title_tv);
        findTitle = (TextView) findViewById(R.id.nav_find_title_tv);
        centerTitle = (TextView) findViewById(R.id.nav_center_title_tv);

        homeIcon = (ImageView) findViewById(R.id.nav_home_icon_iv);
        walletIcon = (ImageView) findViewById(R.id.nav_wallet_icon_iv);
        findIcon = (ImageView) findViewById(R.id.nav_find_icon_iv);
        centerIcon = (ImageView) findViewById(R.id.nav_center_icon_iv);
        centerMsgIcon = (ImageView) findViewById(R.id.nav_center_msg_iv);

        homeLayout = (LinearLayout) findViewById(R.id.nav_home_layout);
        walletLayout = (LinearLayout) findViewById(R.id.nav_wallet_layout);
        findLayout = (LinearLayout) findViewById(R.id.nav_find_layout);
        centerLayout = (LinearLayout) findViewById(R.id.nav_center_layout);

        homeLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
    }

    /**
     * After recreation the fragment manager has already re-added the old fragments. Binding them
     * back to the fields stops showFragment from adding duplicates, and hiding them all leaves the
     * home tab as the only one shown.
     */
    private void restoreFragments() {
        // A null list means there is nothing to restore, so no transaction is begun.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof MyWalletFragment) {
                walletFragment = (MyWalletFragment) fragment;
            } else if (fragment instanceof FindFragment) {
                findFragment = (FindFragment) fragment;
            } else if (fragment instanceof CenterFragment) {
                centerFragment = (CenterFragment) fragment;
            } else {
                // Fragments that are not tab fragments are neither bound nor hidden.
                continue;
            }
            ft.hide(fragment);
        }
        ft.commit();
    }

    private void selectHomeTab() {
        // Passing 0 as current hides nothing, since no tab fragment is shown yet on the first
        // selection.
        switchTab(TAB_HOME, 0);
    }

    /**
     * Sets the selected icon and text colour but no background, then clears the previous tab
     * through resetTab. Because currentTab is still the old tab at this point, the order inside
     * switchTab matters. The other three highlight methods work the same way.
     */
    private void highlightHomeTab() {
        homeIcon.setImageResource(R.drawable.home_icon_selected);
        homeTitle.setTextColor(getResources().getColor(R.color.color_107845));
        resetTab(currentTab);
    }

    private void highlightWalletTab() {
        walletIcon.setImageResource(R.drawable.wallet_icon_selected);
        walletTitle.setTextColor(getResources().getColor(R.color.color_107845));
        resetTab(currentTab);
    }

    private void highlightFindTab() {
        findIcon.setImageResource(R.drawable.find_icon_selected);
        findTitle.setTextColor(getResources().getColor(R.color.color_107845));
        resetTab(currentTab);
    }

    private void highlightCenterTab() {
        centerIcon.setImageResource(R.drawable.center_icon_selected);
        centerTitle.setTextColor(getResources().getColor(R.color.color_107845));
        resetTab(currentTab);
    }

    /**
     * The null check keeps a restored instance rather than replacing it.
     */
    private void createHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

    }

    private void createWalletFragment() {
        if (walletFragment == null) {
            walletFragment = new MyWalletFragment();
        }
    }

    private void createFindFragment() {
        if (findFragment == null) {
            findFragment = new FindFragment();
        }
    }

    private void createCenterFragment() {
        if (centerFragment == null) {
            centerFragment = new CenterFragment();
        }
    }

    /**
     * Launches this activity with no extra flags or data.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, Main2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, and only to the wallet fragment if it has been
        // created. All other results are dropped here.
        if (resultCode == RESULT_OK) {
            if (walletFragment != null) {
                walletFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // The exit window is 2000 ms. Example: a press at t=10000 stores the time and shows the
        // toast; a press at 11500 gives 1500 < 2000 and exits; a press at 12500 instead gives
        // 2500, shows the toast again and stores 12500. Since lastBackTime starts at 0, the first
        // press always shows the toast.
        if (current - lastBackTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackTime = current;
            ToastUtils.showShort(this, getString(R.string.twice_exit));
        }
    }

    @Override
    public void onClick(View view) {
        // A click on the tab that is already current is ignored, so no transaction is built and
        // the tab look is not reset.
        switch (view.getId()) {
            case R.id.nav_home_layout:
                if (currentTab != TAB_HOME) {
                    switchTab(TAB_HOME, currentTab);
                }
                break;
            case R.id.nav_wallet_layout:
                if (currentTab != TAB_WALLET) {
                    switchTab(TAB_WALLET, currentTab);
                }
                break;
            case R.id.nav_find_layout:
                if (currentTab != TAB_FIND) {
                    switchTab(TAB_FIND, currentTab);
                }
                break;
            case R.id.nav_center_layout:
                if (currentTab != TAB_CENTER) {
                    switchTab(TAB_CENTER, currentTab);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initObserver();
        initViews();

        // Runs only when the activity is being recreated, so the restored fragments are reused
        // instead of duplicated.
        if (savedInstanceState != null) {
            restoreFragments();
        }

        // Always runs, so even a recreated activity opens on the home tab rather than the tab that
        // was open before.
        selectHomeTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The run status is cleared here and set again in onResume, so it stays true from the
        // first resume until this activity is destroyed.
        PreferenceStore.setRunStatus(false);
        // Removing the observer stops notifications from reaching views of a destroyed activity.
        UpdateManager.getInstance().deleteObserver(observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push pause and receiver removal mirror the onResume calls, so receivers are registered
        // only while the activity is in the foreground.
        JPushInterface.onPause(this);
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        regReceiver();
        // Set on every resume, not just the first, so the flag stays true after returning from
        // another screen.
        PreferenceStore.setRunStatus(true);
    }
}
