/*
 * Runs a quoting countdown on a QuotingView: each tick writes the remaining time into the view's
 * time text, and onFinish shows "00:00", sets the hint text, then calls the listener if one is
 * set.
 */
package com.galmevio.oneday.util;

import android.os.CountDownTimer;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.widget.QuotingView;

/**
 * 
 * 类描述：
 * 报价倒计时
 */
public class QuotingCountDownTimer extends CountDownTimer {
	
	private QuotingView quotingView;
    public CountDownListener listener;
	
	public QuotingCountDownTimer(QuotingView quotingView, long millisInFuture,
			long countDownInterval) {
		// A negative duration is replaced by Constants.QUOTING_TIME; zero is kept as is.
		super(millisInFuture >= 0?millisInFuture:Constants.QUOTING_TIME, countDownInterval);
		this.quotingView = quotingView;
	}

	@Override
	public void onFinish() {
		quotingView.getTimeTv().setText("00:00");
		quotingView.getHintTv().setText(StringUtils.getString(R.string.quoting_hint));
		
		LogUtils.d(toString() + " ------ 完成");
		if(listener != null)
		{
		    listener.onFinished(this);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		/*
		 * 将毫秒数转换为秒数
		 */
		long sec = millisUntilFinished / 1000;

		/*
		 * 计算分钟
		 */
		int minute = (int) (sec / 60);

		/*
		 * 计算小时
		 */
		int hour = 0;
		// For example 3725000 ms gives sec 3725 and minute 62, then hour 1 and minute 2; with 5
		// seconds left over the text is "1:02:05", while 90500 ms gives "01:30".
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}

		/*
		 * 剩下的不能满分钟的秒数
		 */
		int scond = (int) (sec % 60);

		if (hour > 0) {
			quotingView.getTimeTv().setText(
					"" + hour + ":" + (minute < 10 ? "0" + minute : minute)
							+ ":" + (scond < 10 ? "0" + scond : scond));
		} else {
			quotingView.getTimeTv().setText(
					"" + (minute < 10 ? "0" + minute : minute) + ":"
							+ (scond < 10 ? "0" + scond : scond));
		}
	}
	
	/**
	 * 设置计数器监听
	 * @param listener
	 */
	public void setOnCountDownListener(CountDownListener listener)
	{
	    this.listener = listener;
	}

}
