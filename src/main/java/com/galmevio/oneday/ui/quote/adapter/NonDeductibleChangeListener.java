/*
 * Callback run after a selected kind's non-deductible flag is toggled.
 */
package com.galmevio.oneday.ui.quote.adapter;

public interface NonDeductibleChangeListener {
    public void nonDeductibleChange();
}
