/*
 * Lets the user pick a province code and a city code on two linked wheels and returns them joined
 * as one string. Province data comes from ProvinceLoadTask, either from the local database or
 * through VehicleApi; saveProvinceCodes stores the server answer and then posts loadedMessage.
 * ProvinceHandler then calls showProvinces, which fills the wheels and preselects the entry that
 * matches the plate argument. Scrolling the province wheel refills the city wheel, and the finish
 * view returns the selection and dismisses the dialog.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.db.helper.ProvinceCodeHelper;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.address.adapter.WheelItemAdapter;
import com.galmevio.oneday.ui.dialog.callback.ResultCallback;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.task.TaskExecutor;
import com.galmevio.oneday.widget.wheelview.WheelScrollListener;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceWheelDialog extends DialogFragment implements View.OnClickListener, NetContentCallback, WheelScrollListener {

    private WheelView provinceWheelView, cityWheelView;
    private WheelItemAdapter<ProvinceCodeModel> provinceAdapter;
    private WheelItemAdapter<String> cityAdapter;
    private String plate;
    private ResultCallback resultListener;

    /**
     * These three fields are package-private so that ProvinceLoadTask can read the token, call the
     * service and fill provinceCodes.
     */
    UserModel userModel;
    VehicleApi plateNoService;
    /**
     * Starts empty in initData and is replaced by the database query or by the parsed server
     * answer.
     */
    List<ProvinceCodeModel> provinceCodes;

    /**
     * Only the province wheel gets the scroll listener, because only its changes must refill the
     * city wheel.
     */
    private void initWheels(View view) {
        provinceWheelView = (WheelView) view.findViewById(R.id.dialog_wheelview_choose_provnice_code);
        provinceWheelView.setDrawShadows(true);
        provinceWheelView.setViewAdapter(provinceAdapter);
        provinceWheelView.addScrollingListener(this);

        cityWheelView = (WheelView) view.findViewById(R.id.dialog_wheelview_choose_city_code);
        cityWheelView.setDrawShadows(true);
        cityWheelView.setViewAdapter(cityAdapter);

        view.findViewById(R.id.dialog_wheelview_finish_tv).setOnClickListener(this);
    }

    /**
     * A null or empty parse result leaves the table and the digest untouched and posts nothing, so
     * the wheels stay empty. Otherwise the table is cleared, and each model's city list is
     * serialized to JSON and stored with it. The region's local digest is updated so the next load
     * can use the database, and loadedMessage is posted so that showProvinces runs on the
     * handler's thread.
     */
    private void saveProvinceCodes(Object result) {
        provinceCodes = JsonUtils.parseArray(result, ProvinceCodeModel.class);
        if (provinceCodes != null && provinceCodes.size() > 0) {
            ProvinceCodeHelper.getInstance(getActivity()).deleteAll();
            int size = provinceCodes.size();
            for (int i = 0; i < size; i++) {
                ProvinceCodeModel model = provinceCodes.get(i);
                String cityJsonStr = JsonUtils.toJsonString(model.getCityCode());
                model.setCityJsonStr(cityJsonStr);
                ProvinceCodeHelper.getInstance(getActivity()).insert(model);
            }

            String region = RegionHelper2.getInstance().getRegionId();
            if (TextUtils.isEmpty(region)) region = Constants.DEFAULT_REGION_ID;
            DigestManager.getInstance().updateLocalDigest(getActivity(), "provinceCodeDigest", region);

            handler.sendEmptyMessage(loadedMessage);
        }
    }

    /**
     * Rebuilds the city wheel for the province at the given index. Models read from the database
     * may carry only cityJsonStr, so the list is parsed from it on first use and cached on the
     * model. The city wheel resets to its first entry, and a province with no cities leaves the
     * previous list shown.
     */
    private void updateCityList(List<ProvinceCodeModel> provinceCodes, int province) {
        if (provinceCodes != null && provinceCodes.size() > 0) {
            ProvinceCodeModel model = provinceCodes.get(province);

            if (model.getCityCode() == null || model.getCityCode().size() == 0) {
                List<String> list = JsonUtils.parseArray(model.getCityJsonStr(), String.class);
                model.setCityCode(list);
            }

            if (model.getCityCode() != null && model.getCityCode().size() > 0) {
                cityAdapter.setData(model.getCityCode());
                cityWheelView.setCurrentItem(0);
            }
        }
    }

    /**
     * Runs in onViewCreated, before initWheels needs the adapters and before onActivityCreated
     * starts loading. Both adapters start with null data.
     */
    private void initData() {
        plateNoService = new VehicleApi(this);
        userModel = UserInfoManager.getInstance().getUserInfo();
        provinceCodes = new ArrayList<>();
        provinceAdapter = new WheelItemAdapter<>(getContext(), null);
        cityAdapter = new WheelItemAdapter<>(getContext(), null);
    }

    /**
     * When getUserInfo returned null, nothing is loaded and the wheels stay empty.
     */
    private void loadProvinceCodes() {
        if (userModel != null) {
            TaskExecutor.executeTask(new ProvinceLoadTask(this));
        }
    }

    /**
     * Runs through ProvinceHandler only after a non-empty list was posted, because both posting
     * sites check the size first. The first province's cities are parsed from JSON if missing.
     * currentSelectionIndexes then picks the rows, and the city wheel gets the chosen province's
     * cities.
     */
    final void showProvinces() {
        provinceAdapter.setData(provinceCodes);
        ProvinceCodeModel model = provinceCodes.get(0);
        if ((model.getCityCode() == null || model.getCityCode().size() == 0)
                && !TextUtils.isEmpty(model.getCityJsonStr())) {
            List<String> list = JsonUtils.parseArray(model.getCityJsonStr(), String.class);
            model.setCityCode(list);
        }
        int[] arr = currentSelectionIndexes();
        provinceWheelView.setCurrentItem(arr[0]);
        cityAdapter.setData(provinceCodes.get(arr[0]).getCityCode());
        cityWheelView.setCurrentItem(arr[1]);
    }

    /**
     * Message id shared with ProvinceHandler, whose case 11 calls showProvinces.
     */
    final int loadedMessage = 11;

    Handler handler = new ProvinceHandler(this);

    /**
     * The plate goes into the arguments and is read in onActivityCreated; the listener is set only
     * on the instance.
     */
    public static ProvinceWheelDialog newInstance(String plate, ResultCallback listener) {
        ProvinceWheelDialog f = new ProvinceWheelDialog();
        Bundle args = new Bundle();
        args.putString("plate", plate);
        f.setArguments(args);
        f.setOnResultListener(listener);
        return f;
    }

    /**
     * Finds wheel rows for a two-character plate: the first character is matched against province
     * codes and the second against that province's cities. Any other length gives {0, 0}. For
     * example, with provinces [A, B] and B's cities [1, 2, 3], "B2" gives {1, 1}. "C2" finds no
     * province: the count reaches 2, equal to the size, and resets to 0, so the city is then
     * searched in the first province.
     */
    private int[] currentSelectionIndexes() {
        int[] selectionArr = new int[]{0, 0};
        if (!TextUtils.isEmpty(plate) && plate.length() == 2) {
            String szPros = String.valueOf(plate.charAt(0));
            String szCity = String.valueOf(plate.charAt(1));

            for (ProvinceCodeModel provinceCode : provinceCodes) {
                if (provinceCode.getProvinceCode().equals(szPros)) {
                    break;
                }
                selectionArr[0]++;
            }
            if (selectionArr[0] == provinceCodes.size()) {
                selectionArr[0] = 0;
            }

            ProvinceCodeModel model = provinceCodes.get(selectionArr[0]);
            // Only a null city list is parsed here; showProvinces and updateCityList also parse
            // when the list is empty.
            if (model.getCityCode() == null) {
                model.setCityCode(JsonUtils.parseArray(model.getCityJsonStr(), String.class));
            }
            List<String> cities = model.getCityCode();
            for (String city : cities) {
                if (szCity.equals(city)) {
                    break;
                }
                selectionArr[1]++;
            }
            if (selectionArr[1] == cities.size()) {
                selectionArr[1] = 0;
            }
        }
        return selectionArr;
    }

    public List<ProvinceCodeModel> getProvinceCodeModels() {
        return provinceCodes;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置Dialog从边界显示
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(-1, -2);
        // The plate is read before loading starts, so the preselection can use it.
        plate = getArguments().getString("plate", null);
        loadProvinceCodes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheelview_finish_tv:
                // When no provinces are loaded or no listener is set, nothing is returned but the
                // dialog still closes. The result is the province code followed by the city code:
                // "B" and "2" give "B2", the same form that currentSelectionIndexes reads.
                if (getDialog() != null && resultListener != null && provinceCodes.size() > 0) {
                    ProvinceCodeModel provinceCode = provinceCodes.get(provinceWheelView.getCurrentItem());
                    String province = provinceCode.getProvinceCode();
                    String city = provinceCode.getCityCode().get(cityWheelView.getCurrentItem());
                    resultListener.onResult(province + city);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_province_wheelview, container, true);
        return rootView;
    }

    @Override
    public void onNetContent(NetReturnModel content) {
        // A status of -1 is skipped and leaves the wheels empty; any other status is parsed.
        if (content.status != -1) {
            saveProvinceCodes(content.result);
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The id check makes sure that only the province wheel refills the city list.
        switch (wheel.getId()) {
            case R.id.dialog_wheelview_choose_provnice_code:// 改变城市列表
                updateCityList(provinceCodes, wheel.getCurrentItem());
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initWheels, which binds the adapters that initData creates.
        initData();
        initWheels(view);
    }


    public void setOnResultListener(ResultCallback listener) {
        this.resultListener = listener;
    }
}
