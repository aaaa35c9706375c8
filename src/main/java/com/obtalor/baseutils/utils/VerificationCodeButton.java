/*
 * A text view that works as the send button for a verification code. Clicks reach the registered
 * callback only while isPush is true. setCountDown clears that flag and starts a timer that shows
 * the label with the seconds left. When the timer finishes, it restores the plain label and sets
 * the flag again. setEnabled changes only that flag.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class VerificationCodeButton extends AppCompatTextView {

    /**
     * Read from a string resource once, when the view is built; the countdown text uses it as its
     * prefix.
     */
    private String tv = BaseApplication.getResString(R.string.send);

    /**
     * Length of the countdown in seconds.
     */
    private int timeInterval = 120;
    private boolean isPush = true;
    private onClick click;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setGravity(Gravity.CENTER);
        int padding = ScreenUtil.getPxByDp(5);
        setPadding(padding * 3, padding, padding * 3, padding);
        setText(tv);

        setOnClickListener(v -> handleClick(v));
    }

    /**
     * 点击行为
     */
    private void handleClick(View v) {
        // A click is ignored while a countdown is running or after setEnabled(false).
        if (isPush) {
            onBtnClick();
        }
    }

    /**
     * 按钮的点击事件
     */
    private void onBtnClick() {
        if (click != null) {
            click.onClick();
        }
    }


    /**
     * 设置倒计时
     */
    public void setCountDown() {
        // Clicks are blocked before the timer starts, so no second tap can get through during the
        // countdown.
        isPush = false;
        // The long multiplication gives 120 * 1000L = 120000 ms in total, with a tick every 1000
        // ms.
        CountDownTimer mTime = new CountDownTimer(timeInterval * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remainder, so 119500 ms left shows the label
                // followed by (119).
                setText(new StringBuilder(tv).append("(")
                        .append(millisUntilFinished / 1000)
                        .append(")"));
            }

            @Override
            public void onFinish() {
                setText(tv);
                isPush = true;
            }
        };
        mTime.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Calling this with true during a countdown lets clicks through again before onFinish sets
        // the flag back.
        isPush = enabled;
    }

    /**
     * 设置点击监听
     */
    public void setOnClick(onClick onClick) {
        this.click = onClick;
    }

    /**
     * 点击监听
     */
    public interface onClick {
        void onClick();
    }
}
