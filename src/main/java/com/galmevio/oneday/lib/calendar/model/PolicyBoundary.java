/*
 * Chooses at most one date to label as a policy start or a policy end, using CalendarState's
 * sorted policy list and current date. The result is stored as a day key plus a flag. The setters
 * never leave isStart and isEnd both true, and boundaryKey is null when neither is set. The result
 * is computed only when init runs, as addPolicy does after each insert.
 */
package com.galmevio.oneday.lib.calendar.model;

import com.galmevio.oneday.bean.PolicyCalModel;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.util.AppUtils;

import java.util.Calendar;

public class PolicyBoundary {

    public boolean isStart;
    public boolean isEnd;
    public String boundaryKey;

    private void reset() {
        isStart = false;
        isEnd = false;
        boundaryKey = null;
    }

    private void setStart(Calendar calendar) {
        isStart = true;
        isEnd = false;
        boundaryKey = AppUtils.createKey(calendar);
    }

    private void setEnd(Calendar calendar) {
        isEnd = true;
        isStart = false;
        boundaryKey = AppUtils.createKey(calendar);
    }

    // 是否显示【新投保】和【投保结束】
    public void init() {
        if (CalendarState.getPolicyModels().size() == 0) {
            reset();
        } else if (CalendarState.getPolicyModels().size() == 1) {
            PolicyCalModel policyModel = CalendarState.getPolicyModels().get(0);

            // With one policy, the branches resolve as follows: if both dates are before today,
            // the end is marked; if the start is still ahead, the start is marked; if the policy
            // is ongoing, its end is marked; anything else clears the marker.
            if (DateUtils.before(policyModel.biStartCal, CalendarState.getCurCal()) && DateUtils.before(policyModel.biEndCal, CalendarState.getCurCal())) {
                setEnd(policyModel.biEndCal);
            } else if (DateUtils.before(CalendarState.getCurCal(), policyModel.biStartCal)) {
                setStart(policyModel.biStartCal);
            } else if (DateUtils.before(CalendarState.getCurCal(), policyModel.biEndCal)) {
                setEnd(policyModel.biEndCal);
            } else {
                reset();
            }
        } else {
            // Walks from the latest end backwards, since the list is ascending by end, and the
            // first policy that matches a branch sets the marker. For example, with today in April
            // and the last policy running May to June, that policy's start is chosen before
            // earlier ones are checked. If no policy matches, the fields keep their previous
            // values.
            for (int i = CalendarState.getPolicyModels().size() - 1; i >= 0; i--) {
                PolicyCalModel policyModel = CalendarState.getPolicyModels().get(i);
                if (DateUtils.before(policyModel.biEndCal, CalendarState.getCurCal())) {
                    setEnd(policyModel.biEndCal);
                    break;
                } else if (DateUtils.after(CalendarState.getCurCal(), policyModel.biEndCal) && DateUtils.before(policyModel.biStartCal, CalendarState.getCurCal())) {
                    setEnd(policyModel.biEndCal);
                    break;
                } else if (DateUtils.before(CalendarState.getCurCal(), policyModel.biStartCal)) {
                    setStart(policyModel.biStartCal);
                    break;
                }
            }
        }
    }
}
