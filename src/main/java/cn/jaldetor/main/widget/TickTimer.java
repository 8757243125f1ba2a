/*
 * Repeating tick on a Handler. After start, run fires every 100 ms, counts digit down from 9 to 0
 * and wraps it back to 9, passes it to onTick, and reposts itself while running is true. stop
 * removes pending posts, resets the digit to 9 and calls the onStopped hook.
 */
package cn.jaldetor.main.widget;

import android.os.Handler;

/**
 * Tick计算器
 */
public abstract class TickTimer implements Runnable {
    private int delayMillis = 100;
    private boolean running = false;
    private Handler handler;
    private int digit = 9;

    public TickTimer() {
        // Handler() binds to the Looper of the constructing thread, so the timer must be created
        // on a thread that has one, and onTick runs on that thread.
        this.handler = new Handler();
    }

    @Override
    public void run() {
        synchronized (TickTimer.class) {
            // The decrement comes before onTick, so the first tick after start or stop delivers 8,
            // not 9.
            digit--;
            if (digit < 0) {
                digit = 9;
            }
            this.onTick(digit);
            this.scheduleNext();
        }
    }

    /**
     * 开始计算
     */
    public synchronized void start() {
        this.handler.postDelayed(this, delayMillis);
        running = true;
    }

    /**
     * 调度下一步计算
     */
    public synchronized void scheduleNext() {
        if (running) {
            handler.postDelayed(this, delayMillis);
        } else {
            handler.removeCallbacks(this);
        }
    }

    /**
     * tick回调方法
     */
    public abstract void onTick(int digit);


    /**
     * 停止计算
     */
    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(this);
        resetDigit();
        onStopped();
    }


    public void onStopped() {

    }

    public void resetDigit() {
        digit = 9;
    }

    public int getDigit() {
        return digit;
    }
}
