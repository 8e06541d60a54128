package com.galmevio.oneday.ui.talkceo;

/**
 * Pulls new feedback every refreshInterval ms until the fragment starts another poll or is
 * destroyed (pollTask no longer this task).
 */
class PollTask implements Runnable {
    final TalkCeoFragment fragment;

    PollTask(TalkCeoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pollTask != this || fragment.handler == null) {
            return;
        }
        if (fragment.userModel != null) {
            fragment.presenter.getFeedbackList(fragment.userModel.getAccessToken(),
                    fragment.userModel.getUserId(), fragment.lastPullTime);
        }
        fragment.handler.postDelayed(this, fragment.refreshInterval);
    }
}
