/*
 * Robolectric tests for SlideMenuMain cover stored unread messages, the JPush registration report
 * and notification switches, the update offer and download, the location-sharing service, the
 * menus with the help and about pages, and the XG receiver while no MainActivity exists. setUp
 * creates an AppRun and a user with WATCH1 and keeps the userid for direct server queries.
 * tearDown stops it and clears the proxy properties that the update test sets. Most tests start
 * from WatchJobsTest.mainScreen, then wait for state on the server (pushRegistration,
 * sharedLocation) or for dialogs and toasts.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.WatchJobsTest.PHONE;
import static com.prinotro.www.act.WatchJobsTest.WATCH1;
import static com.prinotro.www.act.WatchJobsTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aretha.slidemenu.SlideMenu;
import com.prinotro.www.R;
import com.prinotro.www.host.AppRun;
import com.prinotro.www.service.ShareLocationService;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	private AppRun run;
	/**
	 * Returned by userWithWatch; used to query the server's unread list directly.
	 */
	private String userid;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		userid = run.userWithWatch(PHONE, "secret1", WATCH1, "123456");
	}

	@After
	public void tearDown() {
		run.stop();
		// System properties are JVM-wide and outlive the test, so the proxy is cleared for the
		// tests that follow.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Opens the message page, then waits until the list holds count rows.
	 */
	static ListView messages(SlideMenuMain main, int count) throws Exception {
		AppRun.click(main, R.id.messageLayout);
		return WatchJobsTest.waitForRows(main, R.id.main_anfang_mylistview, count);
	}

	@Test
	public void unreadMessagesAreStoredListedOpenedAndDeleted() throws Exception {
		run.server.addEvent(WATCH1, "0", "hello", "13911112222");
		// A second event with empty content and phone, so two rows are expected.
		run.server.addEvent(WATCH1, "3", "", "");
		SlideMenuMain main = mainScreen();
		ListView list = messages(main, 2);
		assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).get(0).contains("message content:hello"));
		// After the screen fetched them, the server's unread list is "[]", so the rows come from
		// local storage from then on.
		assertEquals("[]", run.post("/user/unreadmsg.gz", "userid", userid));

		// after a restart they are still there, and the server does not send them again
		main.finish();
		main = mainScreen();
		list = messages(main, 2);

		String shown = AppRun.texts(list.getAdapter().getView(1, null, list)).get(0);
		// Clicking row 1 opens the details screen, which shows the same text as the row.
		list.performItemClick(null, 1, 1);
		MessageDetailsActivity details = (MessageDetailsActivity) AppRun.next();
		assertEquals(shown, ((TextView) details.findViewById(R.id.textview_content)).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The negative button confirms deleting the long-clicked row, leaving one; del_msg_btn
		// with the same choice clears the rest.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.idle(0);
		assertEquals(1, list.getAdapter().getCount());
		AppRun.click(main, R.id.del_msg_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.idle(0);
		assertEquals(0, list.getAdapter().getCount());
		// The deletions also empty the message table in the app's SQLite store.
		assertEquals(0, AppRun.app().getSqliteTools().queryMessageEntity().size());
	}

	@Test
	public void theMainScreenReportsItsJPushIdAndTheSwitchesAreKept() throws Exception {
		final SlideMenuMain main = mainScreen();
		AppRun.idle(1000);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return run.server.pushRegistration(PHONE).containsKey("identity");
			}
		});
		Map<String, String> push = run.server.pushRegistration(PHONE);
		// The reported identity is the JPush registration id; onoff starts at "1", devtype "60"
		// and lan "1033".
		assertEquals(JPushInterface.getRegistrationID(AppRun.app()), push.get("identity"));
		assertEquals("1", push.get("onoff"));
		assertEquals("60", push.get("devtype"));
		assertEquals("1033", push.get("lan"));

		AppRun.click(main, R.id.settingLayout);
		AppRun.click(main, R.id.textview_notificationmsg);
		// Turning the notification switch off is reported to the server as onoff "0" before any
		// save.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0".equals(run.server.pushRegistration(PHONE).get("onoff"));
			}
		});
		AppRun.click(main, R.id.textview_audio);
		AppRun.click(main, R.id.textview_vibration);
		// the screen is left before the answer comes
		main.findViewById(R.id.button_save).performClick();
		main.finish();
		// The finished screen is destroyed before the save answer arrives; the toast and the
		// stored false switches show the save still completes.
		AppRun.destroyFinished();
		AppRun.waitForToast("Your details are saved");
		AppRun.app().getSetupParam();
		assertFalse(AppRun.app().getSetupInfo().isNotificationmsg());
		assertFalse(AppRun.app().getSetupInfo().isAudio());
		assertFalse(AppRun.app().getSetupInfo().isVibration());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Points the JVM-wide HTTP proxy properties at the test server's port; tearDown removes
		// them.
		System.setProperty("http.proxyPort", String.valueOf(run.server.getPort()));
		// The downloaded package lands in the external files directory under the package name.
		File apk = new File(AppRun.app().getExternalFilesDir(null), AppRun.app().getPackageName());
		// The server offers version 2, above the "Version 1.0" shown on the About page.
		run.server.setAppVersion(2);
		SlideMenuMain offered = mainScreen();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ShareLocationService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the test builds ShareLocationService and
		// runs its start command itself.
		Robolectric.buildService(ShareLocationService.class, service).create().startCommand(0, 1);
		// a package the server no longer has is not kept
		waitForUpdateOffer();
		// The offer was for version 2; the server moves on before it is accepted, so the download
		// leaves no file.
		run.server.setAppVersion(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForDownload(offered);
		assertFalse(apk.exists());

		offered.finish();
		final SlideMenuMain main = mainScreen();
		waitForUpdateOffer();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForDownload(main);
		// The second offer is accepted with the server at version 3, and the file holds exactly
		// the bytes the server returned.
		assertEquals("stand-in package, version 3", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
	}

	private static void waitForUpdateOffer() throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the latest AlertDialog to be showing with exactly the update question.
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && "A new version is available. Update now?"
						.equals(shadowOf(d).getMessage().toString());
			}
		});
	}

	private static void waitForDownload(final SlideMenuMain main) throws Exception {
		// After the click and an idle, pBar must already exist; the wait then ends when it is no
		// longer showing.
		AppRun.idle(0);
		assertTrue(main.pBar != null);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !main.pBar.isShowing();
			}
		});
	}

	@Test
	public void thePhoneSharesItsPositionAndWifiOnlyWhenItMoved() throws Exception {
		// The location and phone-state permissions are granted before the service is started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// One GPS fix and a single wifi scan result are what the service can report.
		shadowOf(lm).simulateLocation(fix(22.5431, 114.0579));
		WifiManager wifi = (WifiManager) AppRun.app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ScanResult home = new ScanResult();
		home.SSID = "HomeNet";
		home.BSSID = "00:11:22:33:44:55";
		home.level = -50;
		shadowOf(wifi).setScanResults(Arrays.asList(home));

		mainScreen();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ShareLocationService.class, service).create().startCommand(0, 1);
		// With null as the earlier map, any share that carries a latitude ends the wait.
		Map<String, String> shared = waitForShare(null);
		// the Baidu client gives the position in Baidu coordinates
		double[] bd = com.galverex.mytools.utils.MapConvertUtils.wgs84ToBd09(22.5431, 114.0579);
		// Latitude is sent with six decimals and an N suffix.
		assertEquals(String.format("%.6fN", bd[0]), shared.get("latitude"));
		assertEquals("HomeNet", shared.get("wifi_ssid_1"));
		assertEquals("1", shared.get("totalnum_wifi"));

		// asked again (Google client): moved far from the last shared point, so it shares
		LocalBroadcastManager.getInstance(AppRun.app()).sendBroadcast(new Intent(ShareLocationService.SHARE_LOCATION_ACTION));
		// Passing the first share makes the wait end only on a share that differs from it.
		shared = waitForShare(shared);
		// This time the raw fix is sent unconverted: 22.5431 gives "22.543100N".
		assertEquals("22.543100N", shared.get("latitude"));
		// ten metres further within five minutes: not shared again
		shadowOf(lm).simulateLocation(fix(22.5432, 114.0579));
		LocalBroadcastManager.getInstance(AppRun.app()).sendBroadcast(new Intent(ShareLocationService.SHARE_LOCATION_ACTION));
		// Idle, a real sleep, then idle again give background work time to post before checking
		// that nothing new was shared.
		AppRun.idle(100);
		Thread.sleep(300);
		AppRun.idle(100);
		assertEquals("22.543100N", run.server.sharedLocation(PHONE).get("latitude"));
		// The stored previous latitude still moves to the new fix even though it was not shared.
		assertEquals(22.5432, AppRun.app().getPreLatitude(), 1e-9);
	}

	/**
	 * Builds a GPS fix stamped with the current time.
	 */
	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * Waits until the server's share for this phone has a latitude and differs from before, then
	 * returns it.
	 */
	private Map<String, String> waitForShare(final Map<String, String> before) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Map<String, String> now = run.server.sharedLocation(PHONE);
				return now.containsKey("latitude") && !now.equals(before);
			}
		});
		return run.server.sharedLocation(PHONE);
	}

	@Test
	public void theMenusHelpAndAboutPages() throws Exception {
		SlideMenuMain main = mainScreen();
		SlideMenu menu = main.getSlideMenu();
		AppRun.click(main, R.id.ivTitleBtnLeft);
		// The left title button opens the slide menu, and picking a page closes it again.
		assertTrue(menu.isOpen());
		AppRun.click(main, R.id.aboutLayout);
		assertEquals("About", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());
		assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.textview_version)).getText().toString());
		assertFalse(menu.isOpen());
		// the avatar in the menu opens no page
		AppRun.click(main, R.id.headImageView);
		assertEquals("About", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());

		AppRun.click(main, R.id.helpsLayout);
		assertEquals("Help", ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString());
		View page = main.findViewById(R.id.linearLayout_helps);
		int first = shadowOf(page.getBackground()).getCreatedFromResId();
		// On the first help page the previous button is invisible; next changes the page
		// background and previous restores it.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.buttonprev).getVisibility());
		AppRun.click(main, R.id.buttonnext);
		assertNotEquals(first, shadowOf(page.getBackground()).getCreatedFromResId());
		AppRun.click(main, R.id.buttonprev);
		assertEquals(first, shadowOf(page.getBackground()).getCreatedFromResId());

		// the right menu: its watch list and its add button
		AppRun.click(main, R.id.ivTitleBtnRight);
		assertTrue(menu.isOpen());
		WatchJobsTest.waitForRows(main, R.id.mylistview, 1);
		AppRun.click(main, R.id.button_right);
		// The right menu's add button opens a popup that contains the QR image view.
		assertTrue(AccountJobsTest.popup().getContentView().findViewById(R.id.imageview_qr) != null);
	}

	@Test
	public void theXgReceiverStoresShownNotificationsAndSkipsTheClosedOlderMainScreen() throws Exception {
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		// No MainActivity instance exists, so the XG broadcasts below arrive without that screen.
		assertTrue(MainActivity.getInstance() == null);
		Context app = AppRun.app();
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, "xg-token-1"));
		AppRun.idle(0);
		// The registration result still shows its toast without the screen.
		assertEquals("Push service registered", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "{\"type\":\"0\"}"));
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Watch").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "SOS"));
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 7L).putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Watch")
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "SOS call"));
		AppRun.idle(100);
		// with the older main screen closed, nothing is uploaded or listed
		assertFalse(run.server.pushRegistration(PHONE).containsKey("identity"));
		assertEquals(0, AppRun.app().getSqliteTools().queryMessageEntity().size());
		// The shown notification is kept in the notification table of xg_notification.db with its
		// id 7 and content.
		android.database.Cursor shown = android.database.sqlite.SQLiteDatabase.openDatabase(
				app.getDatabasePath("xg_notification.db").getPath(), null, 0)
				.rawQuery("select msg_id, title, content from notification", null);
		assertTrue(shown.moveToFirst());
		assertEquals(7, shown.getLong(0));
		assertEquals("SOS call", shown.getString(2));
		shown.close();
	}
}
