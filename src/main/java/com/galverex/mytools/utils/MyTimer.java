/*
 * A Runnable posted on the given Handler posts itself again after each tick. The running flag
 * gates every tick, and the delay and period are read at start and at each repost.
 */
package com.galverex.mytools.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 定时器: startTimer 后经过 delay 毫秒第一次, 之后每 period 毫秒向 handler 发一条 arg1 == 0 的消息,
 * 直到 stopTimer (可以在 handler 里调用)
 */
public class MyTimer {

	private final Handler handler;
	private int delay = 0;
	private int period = 0;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			// dispatchMessage runs the handler right here, so a stopTimer call inside it has
			// already cleared running before the check below.
			handler.dispatchMessage(msg);
			if (running && period > 0) {
				// A period of 0 or less makes the timer fire only once.
				handler.postDelayed(this, period);
			}
		}
	};

	public MyTimer(Handler handler) {
		this.handler = handler;
	}

	public void setDelay(int ms) {
		delay = ms;
	}

	public void setPeriod(int ms) {
		period = ms;
	}

	public void startTimer() {
		// Removing any pending tick first means a restart never leaves two chains posted.
		stopTimer();
		running = true;
		handler.postDelayed(tick, delay);
	}

	public void stopTimer() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
