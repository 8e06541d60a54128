/*
 * Selects how SpacingItemDecoration pads items: all four sides, or top only.
 */
package com.galmevio.oneday.ui.policy.adapter;

public enum PolicyLayoutType {
	Gird, List
}
