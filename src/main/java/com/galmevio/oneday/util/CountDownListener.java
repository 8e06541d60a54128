package com.galmevio.oneday.util;

/**
 * 
 * 类描述：
 * 倒计时监听
 */
public interface CountDownListener {
    /**
     * 倒计时完成
     * @param quotingCountDownTimer
     */
    void onFinished(QuotingCountDownTimer quotingCountDownTimer);
}
