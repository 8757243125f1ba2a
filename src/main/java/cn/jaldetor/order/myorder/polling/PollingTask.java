/*
 * Runnable that reposts itself on a Handler every intervalMs. Each run bumps a tick counter and
 * passes it to onTick before rescheduling through start. stop removes the pending post and then
 * calls the onStop hook. The no-argument Handler binds to the looper of the thread that builds the
 * task.
 */
package cn.jaldetor.order.myorder.polling;

import android.os.Handler;

public abstract class PollingTask implements Runnable {

	private int intervalMs = 1000;

	private int count;

	private boolean running = false;

	private Handler handler = new Handler();

	public PollingTask() {
	}

	@Override
	public void run() {
		synchronized (PollingTask.class) {
			count++;

			onTick(count);

			start();
		}
	}

	public synchronized void start() {
		handler.postDelayed(this, intervalMs);
		running = true;
	}

	public synchronized void stop() {
		handler.removeCallbacks(this);
		running = false;

		onStop();
	}

	public void onStop() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isRunning() {
		return running;
	}

	public void setIntervalMs(int intervalMs) {
		// Non-positive values fall back to 1000, and the new interval applies from the next post.
		this.intervalMs = intervalMs > 0 ? intervalMs : 1000;
	}

	public abstract void onTick(int count);

}
