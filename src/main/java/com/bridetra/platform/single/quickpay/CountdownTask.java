package com.bridetra.platform.single.quickpay;

import android.graphics.Color;

import com.bridetra.platform.single.util.ResourceUtil;

/**
 * Ticks once a second on the view's handler to count down before a new verify code may be
 * requested.
 */
public class CountdownTask implements Runnable {
    final QuickpayView quickpayView;
    private int remainingSeconds;

    protected CountdownTask(QuickpayView quickpayView_) {
        quickpayView = quickpayView_;
        remainingSeconds = QuickpayView.COUNTDOWN_SECONDS;
    }

    /**
     * startCountdown resets this to COUNTDOWN_SECONDS before every post.
     */
    public void setRemainingSeconds(int second) {
        remainingSeconds = second;
    }

    /**
     * Starting at 60, the button shows 60s down to 1s. The run one second after 1s ends the count,
     * re-enables the button and restores 60.
     */
    @Override
    public void run() {
        if (quickpayView.countingDown) {
            if (remainingSeconds > 0) {
                String codeInfo = quickpayView.activity.getString(ResourceUtil.getStringId(quickpayView.activity,
                        "dk_dialog_string_leaving")) + remainingSeconds + "s";
                quickpayView.bindMessageButton.setText(codeInfo);
                remainingSeconds--;
                quickpayView.bindMessageButton.setTextColor(Color.parseColor(quickpayView.activity
                        .getString(ResourceUtil.getColorId(quickpayView.activity, "dk_color_9c9c9c"))));
                // Reposting itself is what keeps the count going; nothing else schedules the next
                // tick.
                quickpayView.handler.postDelayed(this, 1000);
            } else {
                // 结束计数
                quickpayView.countingDown = false;
                quickpayView.canResendCode = false;
                remainingSeconds = QuickpayView.COUNTDOWN_SECONDS;
                quickpayView.bindMessageButton.setEnabled(true);
                quickpayView.bindMessageButton.setText(ResourceUtil.getStringId(quickpayView.activity,
                        "dk_dialog_string_reget"));
                quickpayView.bindMessageButton.setTextColor(Color.parseColor(quickpayView.activity
                        .getString(ResourceUtil.getColorId(quickpayView.activity, "dk_color_0066cc"))));
                quickpayView.handler.removeCallbacks(quickpayView.countdownTask);
            }
        } else {
            // 结束计数
            quickpayView.bindMessageButton.setEnabled(true);
            quickpayView.bindMessageButton.setText(ResourceUtil.getStringId(quickpayView.activity,
                    "dk_dialog_string_reget"));
            quickpayView.bindMessageButton.setTextColor(Color.parseColor(quickpayView.activity.getString(ResourceUtil
                    .getColorId(quickpayView.activity, "dk_color_0066cc"))));
            quickpayView.canResendCode = false;
            // 清除任务
            quickpayView.handler.removeCallbacks(quickpayView.countdownTask);
            remainingSeconds = QuickpayView.COUNTDOWN_SECONDS;
        }
    }
}
