/*
 * Checks MyTimer's timing on Robolectric's paused main looper, where idleFor moves a fake clock
 * forward and runs the messages that fall due.
 */
package com.galverex.mytools.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyTimerTest {

	private int ticks = 0;
	private MyTimer timer;

	@Test
	public void firstTickAfterTheDelayThenEveryPeriodUntilStopped() {
		timer = new MyTimer(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only messages with arg1 equal to 0 are counted, and the third one stops the
				// timer from inside its own handler.
				if (msg.arg1 == 0 && ++ticks == 3) {
					timer.stopTimer(); // stopped from its own handler
				}
			}
		});
		timer.setDelay(1000);
		timer.setPeriod(5000);
		timer.startTimer();

		// At 999 ms the 1000 ms delay hasn't passed yet; the next millisecond fires tick 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(0, ticks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, ticks);
		// Ticks then come at 6000 ms and 11000 ms; after the timer stops at the third tick, a
		// further minute adds none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, ticks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertEquals(3, ticks);
	}
}
