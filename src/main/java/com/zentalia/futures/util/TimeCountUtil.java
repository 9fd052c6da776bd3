/*
 * Counts down on a TextView used as a button, showing the whole seconds left and keeping it
 * disabled until the count ends.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时（CountDownTimer）：start() 后第一跳起按钮不可点，每一跳显示剩余秒数；
 * 结束（或直接调用 onFinish() 提前结束）时恢复按钮原来的文字并重新可点。
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView textView;
    private CharSequence originalText;
    private boolean running;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first tick saves the button text and disables the button; running tells onFinish
        // whether there is saved text to restore.
        if (!running) {
            originalText = textView.getText();
            running = true;
            textView.setEnabled(false);
        }
        // Rounds up to whole seconds: 59001 ms left shows 60s, while 59000 ms shows 59s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Cancelling first lets a caller end the count early by calling onFinish directly, without
        // later ticks overwriting the restored text.
        cancel();
        if (running) {
            textView.setText(originalText);
        }
        running = false;
        textView.setEnabled(true);
    }
}
