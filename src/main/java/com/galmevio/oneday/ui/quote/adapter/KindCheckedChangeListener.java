/*
 * Reacts to a kind row's checkbox toggling in CustomKindAdapter. It updates the adapter's
 * checked-state maps according to the row's kind type and cascades main kinds to related kinds. It
 * then notifies the adapter's listener with isChecked, and skips all of this while adapter.binding
 * is set.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.widget.CompoundButton;

import com.galmevio.oneday.bean.InsItemKind;

class KindCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CustomKindAdapter adapter;
    private int kindType;
    private int position;

    public KindCheckedChangeListener(CustomKindAdapter adapter, int kindType, int position) {
        this.adapter = adapter;
        this.kindType = kindType;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 数据绑定过程中忽略选中状态变化
        if (adapter.binding) return;
        switch (kindType) {
            // A main kind first pushes its new state to the append and non-deductible kinds keyed
            // by its id, and then records its own state.
            case 1:
                InsItemKind mainKind = adapter.mainKinds.get(position);
                adapter.setAppendKindsChecked(mainKind.getInsItemKindId(), isChecked);
                adapter.setNonDeductibleChecked(mainKind.getInsItemKindId(), isChecked, 1);
                adapter.checkedMainKinds.put(mainKind.getInsItemKindId(), isChecked);
                break;
            // Append kinds are stored in checkedMainKinds as well, not in a map of their own.
            case 2:
                InsItemKind appendKind = adapter.appendKinds.get(position);
                adapter.checkedMainKinds.put(appendKind.getInsItemKindId(), isChecked);
                adapter.setNonDeductibleChecked(appendKind.getInsItemKindId(), isChecked, 2);
                break;
            // A non-deductible row only records its own state and cascades nothing.
            case 3:
                InsItemKind nonDeductibleKind = adapter.nonDeductibleKinds.get(position);
                adapter.checkedNonDeductibleItems.put(nonDeductibleKind.getInsItemKindId(), isChecked);
                break;
        }
        if (adapter.listener != null) {
            adapter.listener.onInsItemKind(buttonView, position, kindType, isChecked);
        }
    }
}
