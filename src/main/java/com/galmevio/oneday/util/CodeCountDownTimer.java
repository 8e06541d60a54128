/*
 * Countdown behind a VerifyCodeHelper's button: each tick shows the whole ticks remaining, and
 * finishing re-enables the button with retry text.
 */
package com.galmevio.oneday.util;

import android.os.CountDownTimer;

import com.galmevio.oneday.R;

class CodeCountDownTimer extends CountDownTimer {

	final VerifyCodeHelper owner;

	public CodeCountDownTimer(VerifyCodeHelper owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		owner.getCodeButton.setEnabled(true);
		owner.getCodeButton.setText(owner.context
				.getString(R.string.again_get_vcode));
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Whole tick units left, truncated: with 1000 ms ticks and 29,600 ms remaining this gives
		// 29.
		int time = (int) (millisUntilFinished / owner.tickMillis);

		// 计时达到30秒的时候显示语音验证提示
		if (owner.voiceHintTick == time && owner.verifyType == 1) {
			owner.showVoiceHint();
		}

		owner.getCodeButton.setText(owner.context.getString(
				R.string.wait_minute, time));
	}
}
