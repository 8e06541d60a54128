/*
 * Runnable that CalendarDataLoader posts to the main looper; it passes the finished month list and
 * the parallel per-month day grids to the listener.
 */
package com.galmevio.oneday.lib.calendar.data;

import com.galmevio.oneday.lib.calendar.listener.InitFinishListener;

import java.util.List;

class InitFinishRunner implements Runnable {

    final InitFinishListener listener;//初始化完成时

    final List dayCells;//天数据

    final List monthCells;//月数据

    final CalendarDataLoader loader;

    InitFinishRunner(final CalendarDataLoader loader, final InitFinishListener listener, final List monthCells,
                     final List dayCells) {
        this.loader = loader;
        this.listener = listener;
        this.monthCells = monthCells;
        this.dayCells = dayCells;
    }

    @Override
    public void run() {
        // Runs on the Handler's thread; the loader only posts this when the listener is non-null.
        listener.initFinish(monthCells, dayCells);
    }
}
