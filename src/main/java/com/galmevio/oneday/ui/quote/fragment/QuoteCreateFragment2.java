/*
 * Builds an insurance quote request for one of the user's vehicles. Attaching stores the host
 * activity; view setup creates the request helpers and adapters and wires the views; then the
 * vehicle list is requested. Each reply reaches onNetContent and starts the next step: vehicles,
 * then the chosen vehicle's coverage kinds for its region, then the recommended products, the
 * first of which is applied. The coverage adapter's selected map, keyed by kind id, is the shared
 * state that this package's listener classes edit and that the create button checks and submits.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsAmountModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.QuoteResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.WheelDismissListener;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;
import com.galmevio.oneday.ui.dialog.WheelViewDialog;
import com.galmevio.oneday.ui.prompt.PromptActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.ui.quote.adapter.InsItemAdapter;
import com.galmevio.oneday.ui.quote.adapter.NonDeductibleChangeListener;
import com.galmevio.oneday.ui.quote.adapter.ProductNameAdapter;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteCreateFragment2 extends Fragment implements View.OnClickListener, NetContentCallback, NonDeductibleChangeListener
{
    /**
     * 报价入口适配器
     */
    ProductNameAdapter productNameAdapter;
    /**
     * Horizontal bar of product names; it is scrolled to the custom entry when the picks stop
     * matching a product.
     */
    RecyclerView productNameRecyclerView;

    /**
     * 保单产品适配器
     */
    InsItemAdapter insItemAdapter;
    private RecyclerView productRecyclerView;

    /**
     * quote页面进度条
     */
    private ProgressView progressView;

    /**
     * 进度条控制类
     */
    private ProgressDialog progressDialog;

    /**
     * presenter
     */
    private QuoteApi quotePresenter;
    private VehicleApi vehiclePresenter;

    /**
     * Set in onAttach; each listener class in this package reaches the host through this field.
     */
    QuoteNewActivity quoteActivity;

    /**
     * 车辆数据
     */
    List<VehicleModel> vehicleList;
    /**
     * The vehicle whose region drives the kind and product requests; only selectVehicle sets it,
     * and many paths expect it to be set once vehicleList has entries.
     */
    VehicleModel currentVehicle;
    /**
     * 保单产品数据
     */
    List<InsProduct> insProductList;

    /*
    保单缓存数据
     */
     HashMap<String, InsItemKind> savedSelections = new HashMap<>();

    /**
     * 选择产品监听事件
     */
    private RecyclerClickListener productClickListener = new ProductClickListener(this);
    /**
     * 保单类目点击监听事件
     */
    private RecyclerClickListener insItemClickListener = new InsAmountClickListener(this);
    /**
     * 选择保额监听事件
     */
    private WheelSelectListener insAmountSelectListener = new InsAmountSelectListener(this);
    /*
     * 询价车辆更改
     */
    private WheelSelectListener vehicleSelectListener = new VehicleSelectListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_quote_create_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // initPresenters must run before initViews, because initViews attaches the adapters that
        // it creates to the recycler views.
        super.onViewCreated(view, savedInstanceState);
        initPresenters();
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The vehicle reply fills the adapters and views, so loading waits until both exist;
        // nothing loads when no user is signed in.
        loadVehicles();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires a QuoteNewActivity host; any other host throws ClassCastException
        // here.
        quoteActivity = (QuoteNewActivity) activity;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.quote_create_view)
        {
            onCreateQuoteClick();
        }
    }

    /*
    金额匹配查找
     */
    int findAmountIndex(InsAmountModel amountModel, List<InsAmountModel> options)
    {
        // Matches by label, not by object, and returns the first match. A null model, or a label
        // with no match, gives 0, the first option; for example, labels [50k, 100k, 200k] with a
        // model labelled 100k give 1.
        int selectedPosition = 0;
        if (amountModel != null)
        {
            for (int j = 0; j < options.size(); j++)
            {
                if (amountModel.getLabel().equals(options.get(j).getLabel()))
                {
                    return j;
                }
            }
        }
        return selectedPosition;
    }

    /*
    主险不计免责
     */
    @Override
    public void nonDeductibleChange()
    {
        // The custom entry's index equals the product count, or 0 when no products loaded and
        // custom is the only entry.
        int customPos = insProductList == null ? 0 : insProductList.size();
        // A toggle change means the picks may no longer match the chosen product, so the bar moves
        // to custom unless it is already there.
        if (productNameAdapter.getSelectedPos() != customPos)
        {
            productNameRecyclerView.getLayoutManager().scrollToPosition(customPos);
            productNameAdapter.simulateClickCustom();
        }
    }

    /**
     * 选择车辆dialog的dismiss监听事件
     */
    private WheelDismissListener vehicleDismissListener = new VehicleDismissListener(this);

    /**
     * Replies are routed by the request they came from. The vehicle, kind and product replies
     * chain into one another, so a failure at any step stops the chain there.
     */
    @Override
    public void onNetContent(NetReturnModel netReturnModel)
    {
        // 如果访问接口异常
        if (netReturnModel.status == -1)
        {
            // Any failed request ends here: both progress indicators close, and no follow-up
            // request is sent.
            hideProgress();
            progressView.hide();
        }
        else if ("https://api.app.example/v1/vehicles/list".equals(netReturnModel.url))
        {
            // 获取车辆数据
            onVehiclesLoaded(netReturnModel.result);
        }
        else if ("https://api.app.example/v1/ins_item_kind/list".equals(netReturnModel.url))
        {
            // 选择车辆后获取到保单产品数据
            onKindsLoaded(netReturnModel.result);
        }
        else if ("https://api.app.example/v1/quotes/create/new".equals(netReturnModel.url))
        {
            // 创建询价
            onQuoteCreated(netReturnModel.result);
        }
        else if ("https://api.app.example/v1/ins_products/list/recommend".equals(netReturnModel.url))
        {
            // 设置询价产品
            onProductsLoaded(netReturnModel.result);
        }
    }

    /**
     * 将保险类目重新排序：无父类目的类目在前，类目"0101001"其后，其余类目最后
     */
    private List<InsItemKind> reorderKinds(List<InsItemKind> insItemList)
    {
        // The first pass collects parentless kinds, except the fixed-id kind, which is held aside
        // and appended after them; all other kinds then follow in their original order. For
        // example, [A, A1 (child of A), K, B], with K the fixed id, becomes [A, B, K, A1].
        List<InsItemKind> tempList = new ArrayList<>();
        InsItemKind mainItem = null;
        for (int i = 0; i < insItemList.size(); i++)
        {
            InsItemKind kind = insItemList.get(i);
            if (!"0101001".equals(kind.getInsItemKindId()))
            {
                if (kind.getParentId() == null)
                {
                    tempList.add(kind);
                }
            }
            else
            {
                mainItem = kind;
            }
        }
        if (mainItem != null)
        {
            tempList.add(mainItem);
        }
        // removeAll changes the caller's list; onKindsLoaded uses that list only for this call.
        insItemList.removeAll(tempList);
        tempList.addAll(insItemList);
        return tempList;
    }

    /*
     * 选择车辆
     */
    void selectVehicle(int vehiclePosition)
    {
        // Without a signed-in user only a warning shows; the current vehicle and the title stay as
        // they were.
        if (UserInfoManager.getInstance().getUserInfo() == null)
        {
            ToastUtils.showWarnShort(quoteActivity, R.string.please_login);
        }
        else
        {
            // Stashed picks belong to the previous vehicle's kinds, so they are dropped before the
            // new kinds load.
            savedSelections.clear();
            currentVehicle = vehicleList.get(vehiclePosition);
            quoteActivity.setCreateTitle(currentVehicle.getPlateNo());
            // The kinds reply returns through onNetContent and continues in onKindsLoaded.
            quotePresenter.getInsItemKinds(UserInfoManager.getInstance().getUserInfo()
                    .getAccessToken(), currentVehicle.getRegionId());
        }
    }

/*
    选择报价产品
    */
    void selectProduct(int position)
    {
        // The product's kinds replace all current picks. Each is copied so later wheel edits
        // change only the copy, and its wheel index is looked up in the region's kind list.
        insItemAdapter.getSelectedMap().clear();
        // position must be a named product, below insProductList.size(); the custom index has no
        // product here.
        List<InsItemKind> items = insProductList.get(position).getInsItemKinds();
        if (!AppUtils.listIsEmpty(items))
        {
            int n = items.size();
            for (int i = 0; i < n; i++)
            {
                InsItemKind item = copyKind(items.get(i));
                int selectedIndex = findSelectedIndex(item);
                item.setCurrentItem(selectedIndex);
                insItemAdapter.putSelectedMap(item);
            }
            insItemAdapter.notifyDataSetChanged();
        }
    }


    private void initViews(View view)
    {
        productNameRecyclerView = (RecyclerView) view.findViewById(R.id.quote_pro_name_recycler_view);
        productNameRecyclerView.setLayoutManager(new LinearLayoutManager(quoteActivity, LinearLayoutManager.HORIZONTAL, false));
        productNameRecyclerView.setAdapter(productNameAdapter);

        productRecyclerView = (RecyclerView) view.findViewById(R.id.quote_pro_recycler_view);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(quoteActivity));
        productRecyclerView.setAdapter(insItemAdapter);

        // Only the create button is wired here; onClick checks its id.
        view.findViewById(R.id.quote_create_view).setOnClickListener(this);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);
    }

     void showProgress(String msg, String tag)
    {
        // Only one dialog shows at a time. While one is open, further calls keep its message and
        // tag, and hideProgress must clear it before a new one can appear.
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.newInstance(msg);
            progressDialog.show(getChildFragmentManager(), tag);
        }
    }

    private void onProductsLoaded(Object result)
    {
        insProductList = JsonUtils.parseArray(result, InsProduct.class);
        if (AppUtils.listIsEmpty(insProductList))
        {
            // With no products only the custom entry is offered, and the kind list from
            // onKindsLoaded stays in place.
            showCustomProductOnly();
        }
        else
        {
            productNameAdapter.setData(copyProductsWithCustom(insProductList));
            // Index 0 is the first recommended product, so it is applied by default.
            selectProduct(0);
        }
        // This ends the chain that a vehicle choice began, so the dialog and the page progress
        // both close here.
        hideProgress();
        progressView.hide();
    }

    private void onQuoteCreated(Object result)
    {
        hideProgress();
        QuoteResultModel quoteResultModel = JsonUtils.parseObject(result, QuoteResultModel.class);
        if (quoteResultModel != null)
        {
            //询价成功，弹出询价记录提示
            if (quoteResultModel.getStatus() == 0)
            {
                // 启动询价详情
                QuoteDetailActivity.startActivity(quoteActivity, quoteResultModel.getQuoteId());
            }
            else if (quoteResultModel.getStatus() == 1)
            {
                // 询价中,显示询价提示
                if (quoteResultModel.getIsNonWork() == 1)
                {
                    PromptActivity.startActivity(quoteActivity, 14);
                }
                else if (!PreferenceStore.getShowedPromptPage("showed_quote_prompt"))
                {
                    // Shown only while the stored flag for this prompt is unset.
                    PromptActivity.startActivity(quoteActivity, 11);
                }
            }
        }

        // 显示询价记录页面
        quoteActivity.getProgressView().show();

        // 刷新询价记录页面
        quoteActivity.setRecordTitle();
        // The switch runs even when the reply could not be parsed, so every create reply leaves
        // this screen.
        quoteActivity.switchFragment(QuoteRecordFragment2.class);
        quoteActivity.removeQuoteCreateFragment();
        // 通知组件询价完成
        MainObservable.getInstance().update(MainObserverModel.QUOTE_RECORD_CHANGE);
    }

    /*
    保单类目加载完成
     */
    private void onKindsLoaded(Object result)
    {
        List<InsItemKind> insItems = JsonUtils.parseArray(result, InsItemKind.class);
        if (!AppUtils.listIsEmpty(insItems))
        {
            // Kinds are reordered before the adapter gets them, so the row positions used by the
            // listeners follow this order.
            insItemAdapter.setData(reorderKinds(insItems));
            if (currentVehicle != null)
            {
                // The progress dialog stays open; onProductsLoaded closes it when the products
                // reply arrives.
                quotePresenter.getQuotePro(UserInfoManager.getInstance().getUserInfo().getAccessToken(),
                        currentVehicle.getRegionId());
                return;
            }
        }
        // Reached with no kinds, or with kinds but no current vehicle; either way only custom is
        // offered and the empty message shows.
        showCustomProductOnly();
        showEmptyKindsState();
        hideProgress();
    }

    /*
    复制保单类目,防止多次修改
     */
    private InsItemKind copyKind(InsItemKind item)
    {
        // Only these six fields are copied. options and currentItem are not, so selectProduct sets
        // the wheel index from the region's kind list.
        InsItemKind temp = new InsItemKind();
        temp.setName(item.getName());
        temp.setParentId(item.getParentId());
        temp.setDescription(item.getDescription());
        temp.setInsItemKindId(item.getInsItemKindId());
        temp.setDefaultOption(item.getDefaultOption());
        temp.setNonDeductible(item.getNonDeductible());
        return temp;
    }

    /**
     * 获取自定义保单产品数据
     */
    private List<InsProduct> copyProductsWithCustom(List<InsProduct> dataList)
    {
        // Copies only name and id, then appends the custom entry last. Its index equals
        // dataList.size(), which ProductClickListener and the custom checks rely on.
        List<InsProduct> list = new ArrayList<>();
        InsProduct temp;
        int n = dataList.size();
        for (int i = 0; i < n; i++)
        {
            temp = new InsProduct();
            temp.setName(dataList.get(i).getName());
            temp.setInsProductId(dataList.get(i).getInsProductId());
            list.add(temp);
        }
        list.add(createCustomProduct());
        return list;
    }

    /*
    选择保额
     */
    private int findSelectedIndex(InsItemKind kd)
    {
        // Finds the region kind with the same id and maps the copy's default to an index in that
        // kind's options. A kind missing from the region list, or a default with no matching
        // label, gives 0.
        int selectedIndex = 0;
        InsItemKind kind;
        int n = insItemAdapter.getData().size();
        for (int i = 0; i < n; i++)
        {
            kind = insItemAdapter.getData().get(i);
            if (kind.getInsItemKindId().equals(kd.getInsItemKindId()))
            {
                selectedIndex = findAmountIndex(kd.getDefaultOption(), kind.getOptions());
                break;
            }
        }
        return selectedIndex;
    }

    private void onVehiclesLoaded(Object result)
    {
        vehicleList = JsonUtils.parseArray(result, VehicleModel.class);
        if (!AppUtils.listIsEmpty(vehicleList))
        {
            int selectedIndex = 0;
            // A vehicle id in the host's intent, set at launch or by refreshVehicle, picks that
            // vehicle; with no id, or no match, the first vehicle is used.
            String vehicleId = quoteActivity.getIntent().getStringExtra("vehicleId");
            if (vehicleId != null)
            {
                for (int i = 0; i < vehicleList.size(); i++)
                {
                    if (vehicleId.equals(vehicleList.get(i).getVehicleId()))
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            selectVehicle(selectedIndex);
        }
        else
        {
            // An empty list turns the page into an add-vehicle prompt.
            showNoVehicleState();
        }
    }

    private void initPresenters()
    {
        // Both helpers get this fragment as their callback, so every reply arrives at
        // onNetContent.
        quotePresenter = new QuoteApi(this);
        vehiclePresenter = new VehicleApi(this);
        productNameAdapter = new ProductNameAdapter(quoteActivity);
        productNameAdapter.setClickListener(productClickListener);
        insItemAdapter = new InsItemAdapter(quoteActivity);
        insItemAdapter.setClickListener(insItemClickListener);
        // The fragment receives the adapter's non-deductible toggles itself, through
        // nonDeductibleChange.
        insItemAdapter.setNonDeductibleChangeListener(this);
    }

    private void loadVehicles()
    {
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null)
        {
            // Same request as refreshVehicle; onVehiclesLoaded handles the reply.
            vehiclePresenter.getVehicleList(userInfo.getAccessToken(), userInfo.getUserId(), Constants.VEHICLE_EFFECT_POLICY, Constants.VEHICLE_SORT_WITH_POLICY, Constants.VEHICLE_SORTTYPE_ORDER);
        }
    }

    private int findCurrentVehicleIndex()
    {
        // Matching by id finds the current vehicle even after a reload has replaced vehicleList;
        // -1 means there is no current vehicle, or it is no longer in the list.
        if (currentVehicle == null || vehicleList == null)
        {
            return -1;
        }
        for (int i = 0; i < vehicleList.size(); i++)
        {
            if (currentVehicle.getVehicleId().equals(vehicleList.get(i).getVehicleId()))
            {
                return i;
            }
        }
        return -1;
    }

    private void onCreateQuoteClick()
    {
        // These stay null when the custom entry is selected, so a custom quote is sent with no
        // product id or name.
        String insProductId = null;
        String productName = null;
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        // The checks run in order, and the first that fails shows its message and stops. The
        // status checks expect currentVehicle to be set once vehicleList has entries.
        if (userInfo == null)
        {
            ToastUtils.showWarnShort(quoteActivity, quoteActivity.getString(R.string.please_login));
        }
        else if (AppUtils.listIsEmpty(vehicleList))
        {
            //带用户去添加车辆
            VehicleAddActivity.startActivity(quoteActivity, 1);
            // The host is finished after the add screen starts, so this screen does not stay
            // beneath it.
            quoteActivity.finish();
        }
        else if (currentVehicle.getStatus() == -1)
        {
            // 车辆信息有误，不能询价
            ToastUtils.showWarnShort(quoteActivity, quoteActivity.getString(R.string.quote_vehicle_info_error));
        }
        else if (currentVehicle.getStatus() == 2)
        {
            // 车辆已过户，不能询价
            ToastUtils.showWarnShort(quoteActivity, quoteActivity.getString(R.string.vehicle_transfer_no_quote));
        }
        else if (currentVehicle.getStatus() == 3)
        {
            // 行驶证未上传，不能询价
            showUploadLicenseDialog();
        }
        else if (currentVehicle.getExistsOrdersNotPaid() == 1)
        {
            //该车辆存在未支付订单，无法询价
            MessageDialog.newInstance(null, getString(R.string.quote_record_conflict)).show(getChildFragmentManager(), "message");
        }
        else if (hasPendingQuote())
        {
            //提示用户该车的询价记录已经存在无法重复询价
            MessageDialog.newInstance(null, getString(R.string.quote_record_exits_quoting)).show(getChildFragmentManager(), "message");
        }
        else if (insItemAdapter.getSelectedMap().size() == 0)
        {
            //没有选择任何险别
            ToastUtils.showWarnShort(quoteActivity, quoteActivity.getString(R.string.commit_fail_hint));
        }
        else
        {
            // 生成询价
            String vehicleId = currentVehicle.getVehicleId();
            String regionId = currentVehicle.getRegionId();

            // Sets insAmount on the selected kinds from their chosen options.
            List<InsItemKind> topKinds = collectSelectedKinds();

            // Shown before the request; onQuoteCreated closes it.
            showProgress(quoteActivity.getString(R.string.commit_quote_search), "commit_quote_search");
            /*上传选择*/
            if (insProductList != null && productNameAdapter.getSelectedPos() < insProductList.size())
            {
                // A selectedPos equal to the product count is the custom entry, which has no
                // product to send.
                insProductId = insProductList.get(productNameAdapter.getSelectedPos()).getInsProductId();
                productName = insProductList.get(productNameAdapter.getSelectedPos()).getName();
            }


            quotePresenter.createProQuote(userInfo.getAccessToken(), userInfo.getUserId(),insProductId,productName, regionId, vehicleId, topKinds);
        }
    }

    private List<InsItemKind> collectSelectedKinds()
    {
        // The list holds the same objects as the selected map, so this rewrites the map's own
        // entries. Except for 不计免赔特约, each kind gets insAmount from its chosen option's value; the
        // option stays, so a submit that failed can be sent again.
        List<InsItemKind> topKinds = new ArrayList<>(insItemAdapter.getSelectedMap().values());
        for (InsItemKind insItemKind : topKinds)
        {
            if (!insItemKind.getName().equals("不计免赔特约"))
            {
                insItemKind.setInsAmount(insItemKind.getDefaultOption().getValue());
            }
        }
        return topKinds;
    }

    /*
    是否已经有询价的记录
     */
    private boolean hasPendingQuote()
    {
        // With no record data loaded, nothing counts as pending.
        if (quoteActivity.getQuoteRecordModel() == null || quoteActivity.getQuoteRecordModel().getQuoteList() == null)
        {
            return false;
        }
        for (QuoteModel proQuoteRecordModel : quoteActivity.getQuoteRecordModel().getQuoteList())
        {
            // Only records with status 1, a vehicle and a product are compared; those with an
            // empty vehicle or product id are skipped.
            if (proQuoteRecordModel.getStatus() == 1 && proQuoteRecordModel.getVehicle() != null && proQuoteRecordModel.getInsProduct() != null)
            {
                if (TextUtils.isEmpty(proQuoteRecordModel.getVehicle().getVehicleId()) || TextUtils.isEmpty(proQuoteRecordModel.getInsProduct().getInsProductId()))
                {
                    continue;
                }
                // Pending means the same vehicle id, and the same product id as the entry selected
                // in the product bar.
                if (proQuoteRecordModel.getVehicle().getVehicleId().equals(currentVehicle.getVehicleId()) && proQuoteRecordModel.getInsProduct().getInsProductId() != null
                        && proQuoteRecordModel.getInsProduct().getInsProductId().equals(productNameAdapter.getDataList().get(productNameAdapter.getSelectedPos()).getInsProductId()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    车辆是否要跳转到车辆上传
     */
    private void showUploadLicenseDialog()
    {
        // The right button opens the vehicle update screen through VehicleUpdateDialogListener2;
        // the left button's handler does nothing.
        DoubleButtonDialog.newInstance(true, null, getString(R.string.forget_upload_license), getString(R.string.cancel), getString(R.string.upload_vehicle_license), new VehicleUpdateDialogListener2(this)).show(getChildFragmentManager(), "upload_license");
    }

    /*
    刷新车辆
     */
    public void refreshVehicle(String vehicleId)
    {
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null)
        {
            if (!TextUtils.isEmpty(vehicleId))
            {
                // The id is stored in the intent so onVehiclesLoaded reselects this vehicle after
                // the reload; an empty id leaves any earlier extra in place.
                quoteActivity.getIntent().putExtra("vehicleId", vehicleId);
            }
            vehiclePresenter.getVehicleList(userInfo.getAccessToken(), userInfo.getUserId(), Constants.VEHICLE_EFFECT_POLICY, Constants.VEHICLE_SORT_WITH_POLICY, Constants.VEHICLE_SORTTYPE_ORDER);
        }
    }

    /*
    关闭进度
     */
    private void hideProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.hideDelayed();
            // Nulling the field lets the next showProgress create a new dialog.
            progressDialog = null;
        }
    }

    /*
    没有保单类型选择状态
     */
    private void showEmptyKindsState()
    {
        progressView.changeProgressState(false);
        progressView.getContentTv().setText(R.string.ins_kind_item_is_null);
        // The page button is hidden, so this state offers no action.
        progressView.getClickBtn().setVisibility(View.GONE);
        progressView.show();
    }

    /*
        只有自定义产品
         */
    private void showCustomProductOnly()
    {
        List<InsProduct> list = new ArrayList<>();
        list.add(createCustomProduct());
        // Custom is the only entry, at index 0, which matches the custom index used when
        // insProductList is empty.
        productNameAdapter.setData(list);
    }

    /*
    创建自定义类型
     */
    private InsProduct createCustomProduct()
    {
        InsProduct product = new InsProduct();
        // No product id is set; the custom entry is told apart by its position, not by its data.
        product.setName(quoteActivity.getString(R.string.custom));
        return product;
    }

    /*
    没车状态
     */
    private void showNoVehicleState()
    {
        progressView.changeProgressState(false);
        progressView.getContentTv().setText(R.string.goto_add_vehicle);
        progressView.getClickBtn().setText(R.string.vehicle_add);
        // The page button leads to adding a vehicle and finishes this screen.
        progressView.getClickBtn().setOnClickListener(new VehicleAddClickListener(this));
        quoteActivity.setDefaultTitle();
    }

    /*
    弹出保额计费
     */
    public void showInsAmount(List<InsAmountModel> options, int selectedIndex)
    {
        // Nothing opens for a kind with no options; the pick arrives at InsAmountSelectListener.
        if (!AppUtils.listIsEmpty(options))
        {
            WheelViewDialog wheelViewDialog = new WheelViewDialog<>();
            wheelViewDialog.init(options, selectedIndex, getString(R.string.choose_insurance_amount));
            wheelViewDialog.setOnWheelViewSelectedListener(insAmountSelectListener);
            wheelViewDialog.show(getChildFragmentManager(), "ins_amount");
        }
    }

    /*
    显示选择车辆类型
     */
    public void showVehicle()
    {
        if (AppUtils.listIsEmpty(vehicleList))
        {
            ToastUtils.showWarnShort(quoteActivity, R.string.current_no_vehicle);
        }
        else
        {
            int selected = findCurrentVehicleIndex();
            // If the current vehicle is not in the list, no wheel opens.
            if (selected != -1)
            {
                WheelViewDialog wheelViewDialog = new WheelViewDialog<>();
                wheelViewDialog.init(vehicleList, selected, getString(R.string.vehicle_list));
                wheelViewDialog.setOnWheelViewSelectedListener(vehicleSelectListener);
                // 特殊处理，用于执行收起动画
                wheelViewDialog.setOnWheelViewDismissListener(vehicleDismissListener);
                wheelViewDialog.show(getChildFragmentManager(), "vehicle_list");
                // The animation started here is cleared by VehicleDismissListener on dismiss and
                // by VehicleSelectListener on a pick.
                quoteActivity.startAnim();
            }
        }
    }

}
