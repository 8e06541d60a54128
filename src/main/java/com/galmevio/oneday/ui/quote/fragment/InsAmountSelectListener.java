/*
 * Applies the amount picked in the wheel to the coverage kind at the adapter's current row.
 * Picking the kind's default drops it from the selected map, and for a top-level kind it drops its
 * children's picks too. Any other option stores or updates a copy that holds the chosen option;
 * collectSelectedKinds later reads each copy's value as the submitted amount. A real change moves
 * the product bar to the custom entry and redraws the list.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ToastUtils;

class InsAmountSelectListener implements WheelSelectListener
{
    final QuoteCreateFragment2 fragment;

    InsAmountSelectListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    /*
    同步删除子类目
     */
    private void removeChildrenOfParent(String parentId)
    {
        // Walks the full kind list, not the map, to find children of parentId and drops each one
        // found in the selected map; only the map is changed while looping.
        for (InsItemKind kind : fragment.insItemAdapter.getData())
        {
            if (kind.getParentId() != null && parentId.equals(kind.getParentId()))
            {
                if (fragment.insItemAdapter.getSelectedMap().containsKey(kind.getInsItemKindId()))
                {
                    fragment.insItemAdapter.getSelectedMap().remove(kind.getInsItemKindId());
                }
            }
        }
    }

    @Override
    public void onFinish(int position)
    {
        if (AppUtils.listIsEmpty(fragment.vehicleList))
        {
            ToastUtils.showWarnShort(fragment.quoteActivity, R.string.current_no_vehicle);
        }
        else
        {
            if (position == -1)
            {
                return;
            }
            // getCurPos is the row last tapped, so the adapter must have recorded it before the
            // wheel opened.
            InsItemKind inKind = fragment.insItemAdapter.getData().get(fragment.insItemAdapter.getCurPos());
            // 选中状态
            if (fragment.insItemAdapter.getSelectedMap().containsKey(inKind.getInsItemKindId()))
            {
                // 如果选中的保额设置为默认，移除出selectedMap集合
                if (isDefaultOption(position, inKind))
                {
                    fragment.insItemAdapter.getSelectedMap().remove(inKind.getInsItemKindId());
                    // 主险,主动移除所有子类
                    if (inKind.getParentId() == null)
                    {
                        removeChildrenOfParent(inKind.getInsItemKindId());
                    }
                }
                else
                {
                    InsItemKind kind = fragment.insItemAdapter.getSelectedMap().get(inKind.getInsItemKindId());
                    // The map holds a separate copy, so the chosen option and wheel index are
                    // recorded on it, not on the row's kind.
                    kind.setDefaultOption(inKind.getOptions().get(position));
                    kind.setCurrentItem(position);
                }
            }
            else
            {
                // Leaving an unpicked kind on its default is no change, so it returns before
                // switching to custom or redrawing.
                if (isDefaultOption(position, inKind))
                {
                    // 无需选择
                    return;
                }
                InsItemKind insItemKind = new InsItemKind();
                insItemKind.setCurrentItem(position);
                insItemKind.setName(inKind.getName());
                insItemKind.setInsItemKindId(inKind.getInsItemKindId());
                // New picks start with non-deductible on; only name, id, wheel index and chosen
                // option are carried over from the row's kind.
                insItemKind.setNonDeductible(true);
                insItemKind.setDefaultOption(inKind.getOptions().get(position));

                fragment.insItemAdapter.getSelectedMap().put(inKind.getInsItemKindId(), insItemKind);
            }
                /*
                主动设置为自定义
                 */
            if (fragment.productNameAdapter.getSelectedPos() != (fragment.insProductList.size()))
            {
                fragment.productNameRecyclerView.getLayoutManager().scrollToPosition(fragment.insProductList.size());
                fragment.productNameAdapter.simulateClickCustom();
            }
            fragment.insItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否等于默认按钮
     */
    private boolean isDefaultOption(int position, InsItemKind inKind)
    {
        // With no default, no position counts as default, so every pick is kept. When the
        // default's label matches no option, findAmountIndex gives 0, so position 0 is then
        // treated as the default.
        if (inKind.getDefaultOption() == null)
        {
            return false;
        }
        return position == fragment.findAmountIndex(inKind.getDefaultOption(), inKind.getOptions());
    }
}
