package com.prinotro.www.host;

import android.app.Activity;
import android.content.Intent;

import com.prinotro.www.act.Appstart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (README): the server stand-in, then the launcher Appstart,
 * following each screen the app starts and printing the screen reached and its texts.
 * Not part of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		System.out.println("Server stand-in at " + run.server.getAddress());
		Activity screen = AppRun.start(Appstart.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(AppRun.app(), Appstart.class));
		// Follows at most 5 screens. Each gets 2 s of main-thread time for its delayed steps
		// before the next started intent is taken.
		for (int i = 0; screen != null && i < 5; i++) {
			print(screen);
			AppRun.idle(2000);
			screen = AppRun.next();
		}
		// Only the server is stopped. The screens stay started.
		run.server.stop();
	}

	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
