/*
 * Handles taps on InsItemAdapter's insurance-kind rows and their non-deductible views. It maps the
 * layout position captured at bind time back to a data index with the same rule bindItem uses.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

import com.galmevio.oneday.bean.InsItemKind;

class InsItemClickListener implements View.OnClickListener {
    final InsItemAdapter adapter;
    private final int position;
    private final boolean nonDeductible;

    public InsItemClickListener(InsItemAdapter insItemAdapter, int layoutPosition, boolean isNonDeductible) {
        this.adapter = insItemAdapter;
        this.position = layoutPosition;
        this.nonDeductible = isNonDeductible;
    }

    /**
     * 不计免赔特殊处理逻辑
     * 若选该险种未选择时,按照正常逻辑触发点击事件
     * 若选该险种已被选择时,切换不计免赔选中状态
     *
     * @param pos 选中险种在数据集合中的位置
     */
    private void toggleNonDeductible(int pos, int layoutPos) {
        InsItemKind item = adapter.data.get(pos);
        if (adapter.selectedMap.containsKey(item.getInsItemKindId())) {
            InsItemKind selectItem = adapter.selectedMap.get(item.getInsItemKindId());
            // A null flag becomes true; otherwise the flag is flipped. The change lands on the
            // object in selectedMap, and then only this row is redrawn.
            selectItem.setNonDeductible(selectItem.getNonDeductible() == null ? true : !selectItem.getNonDeductible());
            adapter.notifyItemChanged(layoutPos);
            if (adapter.nonDeductibleChangeListener != null) {
                adapter.nonDeductibleChangeListener.nonDeductibleChange();
            }
        } else {
            // For an unselected kind, the tap is passed on as a normal click at its data index.
            if (adapter.clickListener != null) {
                adapter.clickListener.onRecyclerClick(pos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position;
        // Positions up to parentCount are main kinds and lose one for the first title; later
        // positions lose two for both titles.
        if (this.position <= adapter.countParentItems()) {
            position = this.position - 1;
        } else {
            position = this.position - 2;
        }
        // Stored before any callback runs, so the receiver can read it through getCurPos.
        adapter.selectedPos = position;
        if (nonDeductible) {
            toggleNonDeductible(position, this.position);
        } else {
            if (adapter.clickListener != null) {
                adapter.clickListener.onRecyclerClick(position);
            }
        }
    }
}
