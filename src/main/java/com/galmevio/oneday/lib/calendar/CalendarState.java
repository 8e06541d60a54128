/*
 * Holds the calendar's shared state in static fields: month and day cell lists, policy periods
 * sorted by end time, qting records keyed by day, the current date and the policy boundary marker.
 * The getters return the live collections and Calendar, so changes made through them are seen by
 * every caller. addPolicy keeps the policy list ordered and recomputes the boundary after each
 * insert. The cell setters append rather than replace, so clearConfig must run before cells are
 * set again.
 */
package com.galmevio.oneday.lib.calendar;

import com.galmevio.oneday.bean.PolicyCalModel;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.model.PolicyBoundary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarState {

    private static List<List<List<DayCell>>> dayCells = new ArrayList<>();

    private static List<MonthCell> monthCells = new ArrayList<>();

    // 投保记录
    private static List<PolicyCalModel> policyModels = new ArrayList<>();

    private static Map<String, QtingDateModel> qtingDateModels = new HashMap<>();

    // 当前日期
    private static Calendar curCal = Calendar.getInstance();

    private static int lockDay = 1;

    private static PolicyBoundary policyBoundary = new PolicyBoundary();

    // 可见状态
    private static boolean displayEnabled = true;

    /**
     * Returns the index of the first policy whose end is strictly later than the new one's, so the
     * list stays ascending by end time and equal ends go after existing ones; for example, ends
     * 10, 20, 30 and a new end of 20 give index 2. An empty list gives 0.
     */
    private static int findInsertIndex(PolicyCalModel policyCalModel) {
        int count = policyModels.size();
        int index;
        if (count == 0) {
            index = count;
        } else {
            for (index = 0; index < count; index++) {
                if (policyCalModel.biEndCal.getTimeInMillis() < policyModels.get(index).biEndCal.getTimeInMillis()) {
                    break;
                }
            }
        }
        return index;
    }

    public static void addPolicy(String key, long begin, long end) {
        PolicyCalModel policyModel = new PolicyCalModel(key, begin, end);

        int index = findInsertIndex(policyModel);

        CalendarState.policyModels.add(index, policyModel);

        // PolicyBoundary reads this class's list and curCal, so the insert must come before this
        // recompute.
        policyBoundary.init();
    }

    public static void addQtingDate(List<QtingDateModel> dateModels) {
        for (QtingDateModel dateModel : dateModels) {
            // Keyed by the day key of the qting time; a later record for the same day replaces the
            // earlier one.
            String key = AppUtils.createKey(dateModel.getQtingDate().longValue());
            qtingDateModels.put(key, dateModel);
        }
    }

    public static void clearConfig() {
        dayCells.clear();
        monthCells.clear();
        policyModels.clear();
        qtingDateModels.clear();
        displayEnabled = true;
        // A new Calendar replaces the old one, so a reference taken from getCurCal before this
        // call no longer follows the state.
        curCal = Calendar.getInstance();
        lockDay = 1;
        policyBoundary = new PolicyBoundary();
    }

    public static Calendar getCurCal() {
        return curCal;
    }

    public static List<List<List<DayCell>>> getDayCells() {
        return dayCells;
    }

    public static int getLockDay() {
        return lockDay;
    }

    public static List<MonthCell> getMonthCells() {
        return monthCells;
    }

    public static List<PolicyCalModel> getPolicyModels() {
        return policyModels;
    }

    public static PolicyBoundary getPolicyStartOrEndDateModel() {
        return policyBoundary;
    }

    public static Map<String, QtingDateModel> getQtingDateModels() {
        return qtingDateModels;
    }

    public static boolean isDisplayEnable() {
        return displayEnabled;
    }

    public static void setCurCal(long timeInMillies) {
        curCal.setTimeInMillis(timeInMillies);
    }

    /**
     * Appends to the existing list; without clearConfig first, cells from an earlier build remain.
     */
    public static void setDayCells(List<List<List<DayCell>>> cells) {
        dayCells.addAll(cells);
    }

    public static void setDisplayEnable(boolean enabled) {
        displayEnabled = enabled;
    }

    public static void setLockDay(int day) {
        lockDay = day;
    }

    public static void setMonthCells(List<MonthCell> cells) {
        monthCells.addAll(cells);
    }
}
