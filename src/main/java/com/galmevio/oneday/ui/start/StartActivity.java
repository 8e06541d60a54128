/*
 * Start screen that picks the first fragment to show, requests the server's data digests, unpacks
 * the bundled HTML, settles the push alias and restores the saved region, all from onCreate.
 * initBase places either the guide or the ad fragment in the container and creates the API object
 * that loadDataDigest uses, so it must run first. A digest reply whose status is not -1 is parsed
 * in saveDataDigest. Each non-empty digest is written through saveDigest, keyed by type and
 * region. JPush and receiver registration follow the pause and resume pair.
 */
package com.galmevio.oneday.ui.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.DataDigestModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.db.helper.DigestHelper;
import com.galmevio.oneday.core.db.model.DigestModel;
import com.galmevio.oneday.core.dispatch.HtmlSourceManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.start.fragment.GuideFragment;
import com.galmevio.oneday.ui.start.fragment.StartAdFragment;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.RegionHelper2;

import java.util.List;

public class StartActivity extends BaseActivity implements NetContentCallback {


    /**
     * Created in initBase with this activity, which implements NetContentCallback; it is null
     * until then, so loadDataDigest must not run before initBase.
     */
    private AppApi digestApi;

    private GuideFragment guideFragment;
    private StartAdFragment adFragment;


    /**
     * replace drops any fragment already in start_container, so the container holds only the last
     * fragment passed in.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, fragment);
        transaction.commit();
    }

    @SuppressWarnings("unchecked")
    private void saveDataDigest(Object object) {

        // Null when the payload can't be parsed into a DataDigestModel; nothing is stored in that
        // case.
        DataDigestModel result = JsonUtils.parseObject(object, DataDigestModel.class);
        if (result != null) {
            // A digest without a region id is filed under the current region's id.
            if (result.getRegionId() == null)
                result.setRegionId(RegionHelper2.getInstance().getRegionModel().getRegionId());

            // Each of the nine digest types is stored only when its value is non-empty, under a
            // fixed type key that saveDigest queries by. An empty or null value leaves the stored
            // digest for that type unchanged.
            if (!TextUtils.isEmpty(result.getAnnounceDigest())) {
                saveDigest("announceDigest", result.getRegionId(), result.getAnnounceDigest());
            }


            if (!TextUtils.isEmpty(result.getBankDigest())) {
                saveDigest("bankDigest", result.getRegionId(), result.getBankDigest());
            }

            if (!TextUtils.isEmpty(result.getIndexAdsDigest())) {
                saveDigest("indexAdsDigest", result.getRegionId(), result.getIndexAdsDigest());
            }

            if (!TextUtils.isEmpty(result.getInsCompanyDigest())) {
                saveDigest("insCompanyDigest", result.getRegionId(), result.getInsCompanyDigest());
            }

            if (!TextUtils.isEmpty(result.getInsItemKindDigest())) {
                saveDigest("insItemKindDigest", result.getRegionId(), result.getInsItemKindDigest());
            }

            if (!TextUtils.isEmpty(result.getInsProductDigest())) {
                saveDigest("insProductDigest", result.getRegionId(), result.getInsProductDigest());
            }

            if (!TextUtils.isEmpty(result.getProvinceCodeDigest())) {
                saveDigest("provinceCodeDigest", result.getRegionId(), result.getProvinceCodeDigest());
            }

            if (!TextUtils.isEmpty(result.getRegionDigest())) {
                saveDigest("regionDigest", result.getRegionId(), result.getRegionDigest());
            }

            if (!TextUtils.isEmpty(result.getStartPageAdsDigest())) {
                saveDigest("startPageAdsDigest", result.getRegionId(), result.getStartPageAdsDigest());
            }

        }

    }

    private void saveDigest(String type, String regionId, String serverDigest) {
        DigestModel digestModel = new DigestModel();
        digestModel.setRegionId(regionId);
        digestModel.setType(type);
        digestModel.setServerDigest(serverDigest);


        // update the stored digest for this type and region, or insert a new one
        List<DigestModel> models = DigestHelper.getInstance(this).query(digestModel.getType(), digestModel.getRegionId());
        // When several rows match, only the first is updated; a null or empty result inserts a new
        // row built from the arguments.
        if (models != null && models.size() > 0) {
            models.get(0).setServerDigest(digestModel.getServerDigest());
            DigestHelper.getInstance(this).update(models.get(0));
        } else {
            DigestHelper.getInstance(this).insert(digestModel);
        }
    }

    /**
     * Sends the request with a null argument; nothing is stored here, since storage happens only
     * in onNetContent.
     */
    private void loadDataDigest() {
        digestApi.getDataDigest(null);
    }





    private void initGuideFragment() {
        // Created once and reused, so showing it again does not build a second guide.
        if (guideFragment == null)
            guideFragment = new GuideFragment();
    }

    private void initAdFragment() {
        // Created once and reused like the guide fragment.
        if (adFragment == null)
            adFragment = new StartAdFragment();
    }

    private void copyHtmlAssets()
    {
        // Unpacking the bundled HTML zip is delegated to HtmlSourceManager, with this activity as
        // the context.
        new HtmlSourceManager().copyHtmlZipToRootDir(this);
    }

    private void setupJpushAlias()
    {
        UserModel userModel = UserInfoManager.getInstance().getUserInfo();
        // A zero status skips the alias call entirely. Any other value sets the alias to the
        // signed-in user's id, or to an empty string when no user is stored.
        int aliasStatus = PreferenceStore.getIntegerExtra("jpush_alias_callback_status");
        if (userModel != null)
        {
            if (aliasStatus != 0)
            {
                JpushMessageHandler.getInstance().setAlisa(this, userModel.getUserId());
            }
        }
        else
        {
            if (aliasStatus != 0)
            {
                JpushMessageHandler.getInstance().setAlisa(this, "");
            }
        }
    }

    private void initRegion()
    {
        // The saved location_city JSON is parsed into a RegionModel; a missing or unparseable
        // value gives null, and the default region is rebuilt instead.
        RegionModel regionModel = JsonUtils.parseObject(PreferenceStore.getStringFixedExtra("location_city"), RegionModel.class);


        if (regionModel == null)
        {
            RegionHelper2.getInstance().rebuildDefaultRegionModel();
        }
        else
        {
            RegionHelper2.getInstance().rebuildRegionModel(regionModel);
        }
    }



    public void initBase() {
        boolean firstAppRun = PreferenceStore.getFirstRunApp();

        // When the flag reads true the ad fragment is shown. When it reads false it is set to true
        // first and the guide is shown, so the guide is reached only while the flag is still
        // false.
        if (firstAppRun) {
            initAdFragment();
            showFragment(adFragment);
        } else {
            PreferenceStore.setFirstRunApp(true);
            initGuideFragment();
            showFragment(guideFragment);

        }

        digestApi = new AppApi(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Order matters: initBase creates digestApi, which loadDataDigest uses right after.
        initBase();

        loadDataDigest();


        copyHtmlAssets();


        setupJpushAlias();


        initRegion();




    }


    @SuppressWarnings("unchecked")
    @Override
    public void onNetContent(NetReturnModel model) {

        // A status of -1 is skipped. Any other status passes model.result on for parsing, and a
        // null or unparseable result stores nothing.
        if (model.status != -1) {
            saveDataDigest(model.result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and receiver removal mirror the calls in onResume, keeping the two paired
        // across each pause and resume.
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
