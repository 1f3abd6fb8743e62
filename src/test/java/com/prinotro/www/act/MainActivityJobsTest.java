/*
 * A single Robolectric test walks MainActivity while logged in: its watch list, the push
 * registration it reports, the message page fed by a text push, a notification click that switches
 * pages, the settings save, and removing a watch from the right menu. setUp creates an AppRun with
 * the user and WATCH1 already set up, and tearDown stops it. PHONE, WATCH1, row and waitForRows
 * come from WatchJobsTest, and logging in goes through AccountJobsTest. The sections run in order,
 * each starting from the page the previous one left open.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.WatchJobsTest.PHONE;
import static com.prinotro.www.act.WatchJobsTest.WATCH1;
import static com.prinotro.www.act.WatchJobsTest.row;
import static com.prinotro.www.act.WatchJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.host.AppRun;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** The other version's main screen, started by the host while logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// Creates the user and sets up WATCH1 for it before each test, so the screen has one watch
		// to list.
		run.userWithWatch(PHONE, "secret1", WATCH1, "123456");
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void itsWatchListMessagesAndSettingsPagesAndItsPushReceiver() throws Exception {
		// One event queued before login gives the message page its first row.
		run.server.addEvent(WATCH1, "0", "hello", "13911112222");
		// Logging in first means MainActivity starts with a logged-in app.
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
		// Column 1 of row 0 in the watch list shows "ID:" followed by the watch id.
		assertEquals("ID:" + WATCH1, row(waitForRows(main, R.id.main_qingjing_mylistview, 1), 0).get(1));

		// XG registration reports its token for this screen
		Context app = AppRun.app();
		// The condition holds once the server has an identity stored for this phone.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return run.server.pushRegistration(PHONE).containsKey("identity");
			}
		});
		Map<String, String> push = run.server.pushRegistration(PHONE);
		// This screen reports devtype "0" and lan "2052"; compare the values reported by
		// SlideMenuMain in MainScreenJobsTest.
		assertEquals("0", push.get("devtype"));
		assertEquals("2052", push.get("lan"));

		// the message page, with the unread message and one a text push brings
		AppRun.click(main, R.id.messageLayout);
		assertEquals("Messages", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());
		waitForRows(main, R.id.main_anfang_mylistview, 1);
		// A type "1" text push for WATCH1 adds a second row, and row 0 shows it as an emergency
		// call, ahead of the earlier "hello" event.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT,
						"{\"type\":\"1\",\"pushmsg\":{\"watchId\":\"" + WATCH1 + "\",\"time\":\"09:40\",\"phone\":\"110\",\"msg\":\"1\"}}"));
		// Idling lets the main looper deliver the broadcast before the rows are counted.
		AppRun.idle(0);
		ListView messages = waitForRows(main, R.id.main_anfang_mylistview, 2);
		assertTrue(row(messages, 0).get(0).contains("Emergency call"));

		// a shown notification, then a click on it, switches back to the messages
		AppRun.click(main, R.id.settingLayout);
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Watch").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "SOS"));
		AppRun.idle(0);
		assertEquals("Messages", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());

		// the settings page saves the user
		AppRun.click(main, R.id.settingLayout);
		assertEquals("Settings", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());
		AppRun.type(main, R.id.edittext_name, "Cara");
		AppRun.click(main, R.id.button_save);
		AppRun.waitForToast("Your details are saved");
		assertTrue(run.post("/user/login.gz", "phone", PHONE, "pwd", "secret1").contains("\"userName\":\"Cara\""));

		// a watch removed from the right menu, and the progress dialog closed
		ListView menu = waitForRows(main, R.id.mylistview, 1);
		// The long click is sent straight to the listener for row 0, and the negative button
		// confirms the removal.
		menu.getOnItemLongClickListener().onItemLongClick(menu, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitForToast("Watch removed");
		AppRun.idle(0);
		// After the removal toast the latest dialog, the progress dialog, is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
