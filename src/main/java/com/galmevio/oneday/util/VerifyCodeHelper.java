/*
 * Drives a get-code button and a voice-code button: start sends an SMS (type 1) or voice (type 2)
 * code through VerifyCodeApi and runs a CodeCountDownTimer that relabels the button every tick.
 * During SMS countdowns the timer calls back to show a voice-code hint, reading this helper's
 * package-private fields directly. clear cancels the timer and resets both buttons, while stop
 * only cancels it and leaves the buttons as they are.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.core.api.VerifyCodeApi;

public class VerifyCodeHelper {

    TextView getCodeButton;
    private TextView voiceButton;
    private CodeCountDownTimer countDownTimer;
    private VerifyCodeApi vCodeSender;
    Context context;
    /**
     * Sixty seconds, which gives 60 ticks at tickMillis.
     */
    private long totalMillis = 1000 * 60;
    long tickMillis = 1000;
    int verifyType = 1;
    /**
     * Counts voice requests and is never reset, so once it reaches 3 every later start, SMS
     * included, only shows a busy warning.
     */
    private int voiceClickCount = 0;

    int voiceHintTick = 30;// 倒计时剩余该数值时显示语音验证提示

    public VerifyCodeHelper(Context context, TextView getCodeButton, TextView voiceButton, VerifyCodeApi vCodeSender) {
        this.context = context;
        this.getCodeButton = getCodeButton;
        this.voiceButton = voiceButton;
        this.vCodeSender = vCodeSender;
    }

    final void showVoiceHint() {
        SpannableString tip = new SpannableString(context.getString(R.string.please_use_voice_verify));
        // Characters 0 to 8 are grey and 8 to 16 blue and underlined, so the hint string must be
        // at least 16 characters long or setSpan throws.
        tip.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_4A90E2)), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setSpan(new UnderlineSpan(), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceButton.setText(tip);
        voiceButton.setTextColor(context.getResources().getColor(R.color.color_4A90E2));
        ViewUtils.viewVisible(voiceButton, View.VISIBLE);
    }

    public void clear() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        getCodeButton.setText(context.getString(R.string.get_vcode));
        ViewUtils.viewVisible(voiceButton, View.GONE);
        getCodeButton.setEnabled(true);
        voiceButton.setEnabled(true);
    }

    /**
     * The type is stored, so it also applies to later calls of the two-argument start.
     */
    public void start(int verifyType, String accessToken, String mobile) {
        this.verifyType = verifyType;
        start(accessToken, mobile);
    }

    public void start(String accessToken, String mobile) {

        if (voiceClickCount >= 3) {
            ToastUtils.showWarnShort(context, context.getString(R.string.voice_click_busy));
        } else {
            // 发送短信验证码
            if (verifyType == 1) {
                getCodeButton.setEnabled(false);
                vCodeSender.getVCode(accessToken, mobile);
                // 发送语音验证码
            } else if (verifyType == 2) {
                voiceClickCount++;
                getCodeButton.setEnabled(false);
                voiceButton.setEnabled(false);
                voiceButton.setText(context.getString(R.string.wait_verify));
                vCodeSender.getVoiceVCode(accessToken, mobile);
            }
            // Any running countdown is cancelled first, so two timers never write to the button at
            // once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CodeCountDownTimer(this, totalMillis, tickMillis);
            countDownTimer.start();
        }
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
