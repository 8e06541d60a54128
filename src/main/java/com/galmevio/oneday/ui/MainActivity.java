/*
 * Hosts three bottom-tab pages (home, find, center) in one container and switches between them by
 * showing one fragment and hiding the previous one in a single transaction. onCreate restores the
 * selected page, wires the shared observable, finds the tab views and shows the page, then runs
 * the app version and HTML source checks. Events from the shared MainObservable arrive through
 * MainObserver in handleObserverEvent, and network changes arrive through NetChangeListener; both
 * reach a fragment only if it has been created. initServices must run before the version check,
 * and initViews must run before any page switch, because tab styling uses the view fields.
 */
package com.galmevio.oneday.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.dispatch.HtmlSourceManager;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.core.dispatch.VersionChecker;
import com.galmevio.oneday.receiver.NetworkChangeReceiver;
import com.galmevio.oneday.ui.find.FindFragment;
import com.galmevio.oneday.ui.home.HomeNewFragment;
import com.galmevio.oneday.ui.mycenter.MyFragment;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;

public class MainActivity extends DestroyTrackingActivity implements View.OnClickListener {

    /**
     * Package-private so that NetChangeListener can rerun the app version check on network
     * changes. It is created in initServices.
     */
    VersionChecker versionChecker;
    private ModelObserver observer;
    /**
     * True until the first network callback after registration. NetChangeListener clears it and
     * skips that callback, so only later changes trigger any work.
     */
    boolean ignoreNetworkChange = true;

    private TextView navHomeTitle, navFindTitle, navCenterTitle;
    private ImageView navHomeIcon, navFindIcon, navCenterIcon, navCenterMsgIcon;
    private LinearLayout navHomeLayout, navFindLayout, navCenterLayout;
    /**
     * Package-private so that NetChangeListener and the result forwarding can reach it. It stays
     * null until the home tab is first shown.
     */
    HomeNewFragment homeFragment;
    private FindFragment findFragment;
    /**
     * Package-private for the same listeners. It stays null until the center tab is first shown,
     * and events meant for it are dropped until then.
     */
    MyFragment centerFragment;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Page ids. The value 0 means "no page" to showFragment and hideFragment, so these ids must
     * stay nonzero.
     */
    private static final int HOME_PAGE = 11;
    private static final int FIND_PAGE = 13;
    private static final int CENTER_PAGE = 14;

    /**
     * The page shown now. onSaveInstanceState saves it and onCreate reads it back before the first
     * switchPage.
     */
    private int currentPage = HOME_PAGE;
    /**
     * Time of the last back press that only showed the warning. Starting at 0 makes the first
     * press always warn instead of exiting.
     */
    private long lastBackPressTime = 0L;

    /**
     * Restyles the tabs and swaps fragments in one transaction. commitAllowingStateLoss does not
     * throw if the activity state has already been saved. Passing 0 for either page skips that
     * side, as showCurrentPage does for the first display.
     */
    private void switchPage(int nowPage, int previousPage) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        showFragment(nowPage, fragmentTransaction);
        hideFragment(previousPage, fragmentTransaction);
        fragmentTransaction.commitAllowingStateLoss();
        currentPage = nowPage;
    }

    /**
     * 显示页面
     */
    private void showFragment(int to, FragmentTransaction ft) {
        // 0 means no page, so no fragment is shown and no tab style changes.
        if (0 == to) {
            return;
        } else if (HOME_PAGE == to) {
            // Each branch restyles its tab first. It then shows the fragment if the manager
            // already holds it; otherwise it creates the fragment if needed and adds it with its
            // class name as the tag.
            selectHomeTab();
            // A fragment object that exists but is not added is reused by ensureHomeFragment and
            // added, not shown.
            if (homeFragment != null && homeFragment.isAdded()) {
                ft.show(homeFragment);
            } else {
                ensureHomeFragment();
                ft.add(R.id.main_container, homeFragment, HomeNewFragment.class.getName());
            }
        } else if (FIND_PAGE == to) {
            selectFindTab();
            if (findFragment != null && findFragment.isAdded()) {
                ft.show(findFragment);
            } else {
                ensureFindFragment();
                ft.add(R.id.main_container, findFragment, FindFragment.class.getName());
            }
        } else if (CENTER_PAGE == to) {
            selectCenterTab();
            if (centerFragment != null && centerFragment.isAdded()) {
                ft.show(centerFragment);
            } else {
                ensureCenterFragment();
                ft.add(R.id.main_container, centerFragment, MyFragment.class.getName());
            }
        }
    }

    /**
     * 隐藏页面
     */
    private void hideFragment(int page, FragmentTransaction ft) {
        // Page 0 hides nothing and leaves every tab style as it is. This is the value
        // showCurrentPage passes for the first display.
        if (0 == page) {
        } else if (HOME_PAGE == page) {
            ft.hide(homeFragment);
            unselectHomeTab();
        } else if (FIND_PAGE == page) {
            ft.hide(findFragment);
            unselectFindTab();
        } else if (CENTER_PAGE == page) {
            ft.hide(centerFragment);
            unselectCenterTab();
        }

    }

    /**
     * Initializes the shared MainObservable with this activity, then registers MainObserver so
     * that events reach handleObserverEvent; onDestroy removes the same observer. The
     * VersionChecker receives the fragment manager and must exist before onCreate calls
     * checkAppVersion.
     */
    private void initServices() {
        MainObservable.getInstance().init(this);
        observer = new MainObserver(this);
        MainObservable.getInstance().addObserver(observer);
        versionChecker = new VersionChecker(this, getSupportFragmentManager());
    }

    /**
     * All three tab layouts share this activity as their click listener, and onClick tells them
     * apart by view id. This must run before showCurrentPage because the select and unselect
     * helpers use these views.
     */
    private void initViews() {
        navHomeTitle = (TextView) findViewById(R.id.nav_home_title_tv);
        navFindTitle = (TextView) findViewById(R.id.nav_find_title_tv);
        navCenterTitle = (TextView) findViewById(R.id.nav_center_title_tv);

        navHomeIcon = (ImageView) findViewById(R.id.nav_home_icon_iv);
        navFindIcon = (ImageView) findViewById(R.id.nav_find_icon_iv);
        navCenterIcon = (ImageView) findViewById(R.id.nav_center_icon_iv);
        navCenterMsgIcon = (ImageView) findViewById(R.id.nav_center_msg_iv);

        navHomeLayout = (LinearLayout) findViewById(R.id.nav_home_layout);
        navFindLayout = (LinearLayout) findViewById(R.id.nav_find_layout);
        navCenterLayout = (LinearLayout) findViewById(R.id.nav_center_layout);

        navHomeLayout.setOnClickListener(this);
        navFindLayout.setOnClickListener(this);
        navCenterLayout.setOnClickListener(this);

    }

    /**
     * Shows the saved or default page with 0 as the previous page, so nothing is hidden.
     */
    private void showCurrentPage() {
        switchPage(currentPage, 0);
    }

    /**
     * Returns early when the stored HTML source version is below
     * Constants.HTML_BASE_SOURCE_VERSION. Otherwise it asks HtmlSourceManager to check the version
     * and report to a DownloadCallback whose handlers do nothing.
     */
    private void checkHtmlUpdate() {
        int htmlVer = PreferenceStore.getIntegerExtra2Fixed("html_source_version");
        if (htmlVer < Constants.HTML_BASE_SOURCE_VERSION)
            return;

        HtmlSourceManager htmlSourceManager = new HtmlSourceManager();
        htmlSourceManager.setOnWorkflowListener(new DownloadCallback(this));
        htmlSourceManager.checkHtmlSourceVersion();
    }

    private void registerNetworkReceiver() {
        // onResume calls this every time, so the null check prevents a second registration. The
        // receiver is unregistered only in onDestroy.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            networkReceiver.setOnNetWorkChangeListener(new NetChangeListener(this));
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, mFilter);
        }
    }

    /**
     * 设置首页选中状态
     */
    private void selectHomeTab() {
        // A selected tab uses the selected icon and color_298B62. The matching unselect helper
        // restores the default icon and color_999999.
        navHomeIcon.setImageResource(R.drawable.home_icon_selected);
        navHomeTitle.setTextColor(getResources().getColor(R.color.color_298B62));
    }

    /**
     * 设置发现选中状态
     */
    private void selectFindTab() {
        navFindIcon.setImageResource(R.drawable.find_icon_selected);
        navFindTitle.setTextColor(getResources().getColor(R.color.color_298B62));
    }

    private void selectCenterTab() {
        navCenterIcon.setImageResource(R.drawable.center_icon_selected);
        navCenterTitle.setTextColor(getResources().getColor(R.color.color_298B62));
    }

    /**
     * 首页未选中
     */
    private void unselectHomeTab() {
        navHomeIcon.setImageResource(R.drawable.home_icon_default);
        navHomeTitle.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * 发现未选中
     */
    private void unselectFindTab() {
        navFindIcon.setImageResource(R.drawable.find_icon_default);
        navFindTitle.setTextColor(getResources().getColor(R.color.color_999999));
    }

    private void unselectCenterTab() {
        navCenterIcon.setImageResource(R.drawable.center_icon_default);
        navCenterTitle.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * A fragment is built the first time its page is shown and then kept, so later tab switches
     * reuse the same instance.
     */
    private void ensureHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
        }
    }

    private void ensureFindFragment() {
        if (findFragment == null) {
            findFragment = new FindFragment();
        }
    }

    private void ensureCenterFragment() {
        if (centerFragment == null) {
            centerFragment = new MyFragment();
        }
    }

    /**
     * Starts this activity with a plain Intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and the result codes 6 and 5 are forwarded, and only to the home
        // fragment. Other results, and the other tabs, receive nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (homeFragment != null) homeFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 6 || resultCode == 5) {
            if (homeFragment != null) homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms. For example, a first press at t=10000 shows
        // the toast and stores 10000. A second press at t=11500 gives 1500 < 2000 and exits, while
        // one at t=12500 gives 2500 and only stores the new time.
        if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showWarnShort(this, getString(R.string.twice_exit));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already shown does nothing; otherwise the same fragment would be
        // shown and then hidden in one transaction.
        switch (v.getId()) {
            case R.id.nav_home_layout:
                if (currentPage != HOME_PAGE) {
                    switchPage(HOME_PAGE, currentPage);
                }
                break;

            case R.id.nav_find_layout:
                if (currentPage != FIND_PAGE) {
                    switchPage(FIND_PAGE, currentPage);
                }
                break;
            case R.id.nav_center_layout:
                if (currentPage != CENTER_PAGE) {
                    switchPage(CENTER_PAGE, currentPage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is read before super.onCreate and before any view exists. A missing key gives
        // 0, for which showCurrentPage shows nothing.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage", 0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initServices();
        initViews();
        showCurrentPage();
        // Both update checks run on every creation, including when the activity is recreated with
        // a saved state.
        versionChecker.checkAppVersion();
        checkHtmlUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the counterpart of setRunStatus(true) in onResume.
        PreferenceStore.setRunStatus(false);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        // Removes the observer added in initServices, so later events no longer reach this
        // activity.
        MainObservable.getInstance().deleteObserver(observer);
        // Ends the whole app process unless the screen is only being recreated (a rotation). It
        // must stay last, after the run status, receiver and observer are released.
        if (!isChangingConfigurations()) Process.killProcess(Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // unregReceiver pairs with regReceiver in onResume; both are inherited.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
        // The run status is set true on every resume and false only in onDestroy, so it stays true
        // while the activity is paused.
        PreferenceStore.setRunStatus(true);
        registerNetworkReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves under the "currentPage" key that onCreate reads back.
        outState.putInt("currentPage", currentPage);
    }

    /**
     * Dispatches an event by type to whichever fragments exist; a fragment not yet created misses
     * the event. Login changes go to both home and center. Order changes and the red dot go only
     * to home, and avatar and user info changes go only to center. Unknown types are ignored.
     */
    void handleObserverEvent(MainObserverModel event) {
        switch (event.type) {
            case MainObserverModel.LOGIN_TYPE:// 登陆状态改变
                if (homeFragment != null) homeFragment.changeLogin(event);
                if (centerFragment != null) centerFragment.loginStatusChange(event.obj);
                break;
            case MainObserverModel.ORDER_CHANGE:
                if (homeFragment != null) homeFragment.changeOrder(event);
                break;
            case MainObserverModel.CHANGE_AVATAR:// 更换头像
                // String.valueOf turns a null obj into the text "null" rather than a null
                // reference.
                if (centerFragment != null) centerFragment.changeAvatar(String.valueOf(event.obj));
                break;
            case MainObserverModel.USER_INFO_CHANG:// 更新UI
                if (centerFragment != null) centerFragment.userInfoChange();
                break;
            case MainObserverModel.RED_POINT:
                if (homeFragment != null) {
                    homeFragment.updateMessageRedDot();
                }
                break;

            default:
                break;
        }
    }
}
