/*
 * Shows a generic single-wheel picker at the bottom of the screen for any list of items. init must
 * be called before the dialog is shown: it stores the start position and the title in the
 * arguments and keeps the items on the instance. The adapter is made in onAttach, bound to the
 * wheel in onViewCreated and filled in onActivityCreated. The finish view reports the row only if
 * it changed and then dismisses; the dismiss listener runs on every dismissal.
 */
package com.galmevio.oneday.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.address.adapter.WheelItemAdapter;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.List;

public class WheelViewDialog<T> extends DialogFragment implements View.OnClickListener {

    private WheelView wheelView;
    private WheelItemAdapter<T> adapter;
    /**
     * The start row, read from the arguments; onClick compares against it so that an unchanged
     * pick fires no callback.
     */
    private int currentPos;
    private WheelSelectListener selectListener;
    private WheelDismissListener dismissListener;
    private List<T> items;
    private TextView titleView;


    private void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * With null or empty items nothing is bound: the wheel stays empty, currentPos stays 0 and the
     * title keeps its layout text.
     */
    private void bindData() {
        if (items != null && items.size() > 0) {
            adapter.setData(items);
            Bundle bundle = getArguments();
            currentPos = bundle.getInt("curPos", 0);
            wheelView.setCurrentItem(currentPos);
            String title = bundle.getString("title", "");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * For example, init(list, 2, "Size") starts the wheel on row 2. Finishing on row 2 calls no
     * listener, while finishing on row 4 calls onFinish(4).
     */
    public void init(List<T> items, int currentPos, String title) {
        Bundle args = new Bundle();
        args.putInt("curPos", currentPos);
        args.putString("title", title);
        setArguments(args);
        setItems(items);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置Dialog从边界显示
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(-1, -2);
        bindData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so that it exists before onViewCreated hands it to the wheel.
        adapter = new WheelItemAdapter<>(activity, null);
    }

    @Override
    public void onClick(View v) {
        if (currentPos != wheelView.getCurrentItem() && selectListener != null) {
            selectListener.onFinish(wheelView.getCurrentItem());
        }
        // Dismisses in every case, which also triggers onDismiss and the dismiss listener.
        getDialog().dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return inflater.inflate(R.layout.dialog_wheelview, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.wheelview_title_tv);
        wheelView = (WheelView) view.findViewById(R.id.dialog_wheelview);
        wheelView.setDrawShadows(true);
        wheelView.setViewAdapter(adapter);

        view.findViewById(R.id.dialog_wheelview_finish_tv).setOnClickListener(this);
    }

    public void setOnWheelViewDismissListener(WheelDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnWheelViewSelectedListener(WheelSelectListener listener) {
        this.selectListener = listener;
    }

}
