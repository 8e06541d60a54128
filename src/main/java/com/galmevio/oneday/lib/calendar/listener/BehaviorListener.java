/*
 * Single-method callback carrying one boolean flag named actionUp.
 */
package com.galmevio.oneday.lib.calendar.listener;

public interface BehaviorListener {

    void onBehavior(boolean actionUp);
}
