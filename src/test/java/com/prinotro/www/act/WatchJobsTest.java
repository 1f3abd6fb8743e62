/*
 * Tests of the main screen's watch list and right menu: adding and removing watches, watch
 * settings, pictures cropped with uCrop, and the device password screens. Each test registers
 * PHONE with no watch and binds watches itself through run.post. The static members here (PHONE,
 * WATCH1, mainScreen, waitForRows, popup helpers) are also used by other test classes, so changing
 * them affects those tests too. tearDown clears the HTTP proxy properties that the Google
 * geocoding test sets.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.AccountJobsTest.clickInPopup;
import static com.prinotro.www.act.AccountJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.wheel.widget.WheelDate;
import com.prinotro.www.R;
import com.prinotro.www.host.AppRun;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {

	/**
	 * Shared phone number and watch ids; MapJobsTest imports them too.
	 */
	static final String PHONE = "13800000001";
	static final String WATCH1 = "860000000000001";
	static final String WATCH2 = "860000000000002";

	private AppRun run;
	private String userid;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// Only the user is created. Watches are bound in each test.
		userid = run.registerUser(PHONE, "secret1");
	}

	@After
	public void tearDown() {
		run.stop();
		// Clearing the proxy properties stops later tests from sending HTTP through a server that
		// has already stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Logs in through the login form and opens the main screen it starts. */
	static SlideMenuMain mainScreen() throws Exception {
		// logIn returns the intent the login form starts, and that intent is used to start the
		// main screen.
		return AppRun.start(SlideMenuMain.class, AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1"));
	}

	/**
	 * The condition needs a non-null adapter with exactly count rows. Passing 0 therefore waits
	 * for an empty adapter, not merely for the absence of one.
	 */
	static ListView waitForRows(Activity screen, int listId, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	static List<String> row(ListView list, int i) {
		return AppRun.texts(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void theWatchListShowsNameBatteryAndAddress() throws Exception {
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		run.post("/user/editmywatch.gz", "userid", userid, "watchId", WATCH1, "name", "Lily");
		SlideMenuMain main = mainScreen();
		final ListView list = waitForRows(main, R.id.main_qingjing_mylistview, 1);
		// A one-element array, so the anonymous Callable can read a value set afterwards.
		final TextView[] address = new TextView[1];
		final android.view.View row = list.getAdapter().getView(0, null, list);
		address[0] = (TextView) row.findViewById(R.id.textview_dingweididian);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The address is filled in later, and ending in "E" marks the coordinate text as
				// present.
				return address[0].getText().toString().endsWith("E");
			}
		});
		List<String> texts = AppRun.texts(row);
		assertEquals("Lily", texts.get(0));
		assertEquals("ID:" + WATCH1, texts.get(1));
		// Baidu's reverse geocoder gets the fix converted to BD-09
		assertEquals("22.55028N, 114.07527E", address[0].getText().toString());
		assertEquals(R.drawable.dianliang3, shadowOf(((ImageView) row.findViewById(R.id.imageview_dianlaing))
				.getDrawable()).getCreatedFromResId());
		ListView menu = waitForRows(main, R.id.mylistview, 1);
		// The menu row joins name and permission with \r\n.
		assertEquals("Name: Lily\r\nPermission: manage", row(menu, 0).get(0));
	}

	@Test
	public void withGoogleMapsTheAddressComesFromGoogleGeocoding() throws Exception {
		// The proxy sends the app's plain-HTTP requests, including the geocoding one, to the run's
		// own server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(run.server.getPort()));
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		AppRun.app().getSetupInfo().setMap_type(false);
		AppRun.app().setSetupParam();
		SlideMenuMain main = mainScreen();
		ListView list = waitForRows(main, R.id.main_qingjing_mylistview, 1);
		final TextView address = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_dingweididian);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return address.getText().toString().endsWith("E");
			}
		});
		// With Google, the text is the fix's WGS-84 coordinates to five decimals, not the
		// Baidu-converted value. trim removes padding around it.
		assertEquals("22.54730N, 114.06360E", address.getText().toString().trim());
	}

	@Test
	public void addAWatchByItsCodeAndByTheScanner() throws Exception {
		SlideMenuMain main = mainScreen();
		// Waits for an empty list before the add flow begins.
		waitForRows(main, R.id.main_qingjing_mylistview, 0);
		typeWatchCode(main, WATCH1);
		// nobody owns the watch yet: the popup for a new owner, with the watch's number
		assertEquals("13900000001", ((TextView) popup().getContentView().findViewById(R.id.editnumber)).getText().toString());
		((EditText) popup().getContentView().findViewById(R.id.edittext_password)).setText("000000");
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast("Could not add the watch");

		typeWatchCode(main, WATCH1);
		((EditText) popup().getContentView().findViewById(R.id.edittext_password)).setText("123456");
		clickInPopup(R.id.button_ok);
		ListView list = waitForRows(main, R.id.main_qingjing_mylistview, 1);
		assertEquals("ID:" + WATCH1, row(list, 0).get(1));

		// the second watch by the scanner, from the right menu's add button
		run.post("/user/addwatch.gz", "userid", run.registerUser("13800000002", "other"), "watchId", WATCH2, "pwd", "654321");
		AppRun.click(main, R.id.button_right);
		clickInPopup(R.id.imageview_qr);
		// The scan request is read from the main screen and started by hand as CaptureActivity.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		CaptureActivity scanner = AppRun.start(CaptureActivity.class, scan.intent);
		// The code field is the first child of the first child of the scanner's content view. The
		// sibling at index 1 submits it.
		EditText code = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) scanner
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		code.setText(WATCH2);
		((android.view.ViewGroup) code.getParent()).getChildAt(1).performClick();
		// The scanner's result is handed back to the main screen, as the system would do when the
		// scanner returns.
		shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		waitForBindPopup();
		// owned by another user: the name and number can't be changed here
		assertTrue(!popup().getContentView().findViewById(R.id.editnumber).isEnabled());
		((EditText) popup().getContentView().findViewById(R.id.edittext_password)).setText("654321");
		clickInPopup(R.id.button_ok);
		// The right menu now holds both watches, and row 1 is the second one.
		list = waitForRows(main, R.id.mylistview, 2);
		assertEquals("ID:" + WATCH2 + "\r\nPermission: view only", row(list, 1).get(0));
	}

	/** "add now", the watch's code typed into the popup, OK; then the bind popup that checkwatch opens. */
	static void typeWatchCode(SlideMenuMain main, String code) throws Exception {
		// "add now" opens the code popup. OK sends the code, and the bind popup replaces the code
		// popup.
		AppRun.click(main, R.id.textview_add_devices_now);
		((EditText) popup().getContentView().findViewById(R.id.editnumber)).setText(code);
		clickInPopup(R.id.button_ok);
		waitForBindPopup();
	}

	static void waitForBindPopup() throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the bind popup has the password field, so its presence marks that popup.
				return popup().getContentView().findViewById(R.id.edittext_password) != null;
			}
		});
	}

	@Test
	public void removeAWatchFromTheRightMenu() throws Exception {
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH2, "pwd", "654321");
		SlideMenuMain main = mainScreen();
		ListView menu = waitForRows(main, R.id.mylistview, 2);
		// Row 0 is WATCH1, and the negative button is the one that confirms the removal.
		menu.getOnItemLongClickListener().onItemLongClick(menu, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitForToast("Watch removed");
		waitForRows(main, R.id.main_qingjing_mylistview, 1);
		// Only WATCH2 remains, with manage permission.
		assertEquals("ID:" + WATCH2 + "\r\nPermission: manage", row(waitForRows(main, R.id.mylistview, 1), 0).get(0));
		assertTrue(!run.post("/user/getwatchlist.gz", "userid", userid).contains(WATCH1));
	}

	/** Opens the watch's settings from the right menu, as a tap on its row does. */
	static DeviceInfoEditActivity settings(SlideMenuMain main) throws Exception {
		ListView menu = waitForRows(main, R.id.mylistview, 1);
		menu.performItemClick(null, 0, 0);
		Intent open = AppRun.waitForNextIntent();
		// "1" is the authority the menu passes for a watch the user manages.
		assertEquals("1", open.getStringExtra("BIND_AUTHORITY"));
		DeviceInfoEditActivity screen = AppRun.start(DeviceInfoEditActivity.class, open);
		// The screen is returned only after its load toast.
		AppRun.waitForToast("Watch settings loaded");
		return screen;
	}

	static void editNumber(DeviceInfoEditActivity screen, int id, String number, String name) {
		// Opens the number popup for the field id, fills number and name, then confirms.
		AppRun.click(screen, id);
		((EditText) popup().getContentView().findViewById(R.id.editnumber)).setText(number);
		((EditText) popup().getContentView().findViewById(R.id.editname)).setText(name);
		clickInPopup(R.id.button_ok);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void watchSettingsReachTheServerAndShowAgain() throws Exception {
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		// an alarm kept as a date alone leaves the clock on the current time
		run.post("/device/settimer.gz", "userid", userid, "watchId", WATCH1, "settime", "2026-12-13", "content", "");
		SlideMenuMain main = mainScreen();
		final DeviceInfoEditActivity screen = settings(main);
		assertEquals(WATCH1, text(screen, R.id.textview_devicenumber));
		// The watch's own number is filled from the server's data.
		assertEquals("13900000001", text(screen, R.id.edittext_phone));

		AppRun.type(screen, R.id.edittext_name, "Lily");
		editNumber(screen, R.id.edittext_sos_phone1, "+8613700000001", "Mom");
		editNumber(screen, R.id.edittext_friend_phone1, "13700000002", "Dad");
		// a listen-in number that is already an SOS number is refused
		editNumber(screen, R.id.edittext_listen_phone1, "+8613700000001", "");
		assertEquals("A listen-in number must differ from the SOS and family numbers", ShadowToast.getTextOfLatestToast());
		// The refused popup stays open and is closed with cancel.
		clickInPopup(R.id.button_cancel);
		editNumber(screen, R.id.edittext_listen_phone1, "13700000003", "");
		AppRun.click(screen, R.id.button_right);
		AppRun.waitForToast("Watch settings changed");

		// the alarm opens on the hour of the day, here made 15 by the time zone
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "15h"));
		try {
			AppRun.click(screen, R.id.button_setupclock);
		} finally {
			TimeZone.setDefault(zone);
		}
		// Characters 10 to 13 of the picker's time string hold the hour with its separators.
		assertEquals(" 15:", ((WheelDate) popup().getContentView().findViewById(R.id.wheelmain)).getTime().substring(10, 14));
		((EditText) popup().getContentView().findViewById(R.id.editname)).setText("School");
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast("Alarm set");

		// the alert mode is asked 1 s after the screen opens, the version after 3 s
		AppRun.idle(3000);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.version_update).getVisibility() == android.view.View.VISIBLE
						&& screen.findViewById(R.id.linearlayout_ringmotor_setup).getVisibility() == android.view.View.VISIBLE;
			}
		});
		assertEquals("Watch version: L20_V1.2.0", text(screen, R.id.version_update));
		AppRun.click(screen, R.id.text_set_motor);
		AppRun.waitForToast("Setting saved");
		// The motor setting was saved, and its checkbox shows the selected background.
		assertEquals(R.drawable.ringmotor_checkbox_s, shadowOf(((ImageView) screen.findViewById(R.id.icon_set_motor))
				.getBackground()).getCreatedFromResId());

		// opened anew, the screen shows what the server now holds
		screen.finish();
		DeviceInfoEditActivity again = settings(main);
		assertEquals("Lily", text(again, R.id.edittext_name));
		assertEquals("+8613700000001(Mom)", text(again, R.id.edittext_sos_phone1));
		assertEquals("13700000002(Dad)", text(again, R.id.edittext_friend_phone1));
		assertEquals("13700000003", text(again, R.id.edittext_listen_phone1));
		AppRun.click(again, R.id.button_setupclock);
		assertEquals("School", ((EditText) popup().getContentView().findViewById(R.id.editname)).getText().toString());
		assertEquals(R.drawable.ringmotor_checkbox_s, shadowOf(((ImageView) again.findViewById(R.id.icon_set_motor))
				.getBackground()).getCreatedFromResId());
		// The new name also reaches the server's watch list.
		assertTrue(run.post("/user/getwatchlist.gz", "userid", userid).contains("\"devname\":\"Lily\""));
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedAndShown() throws Exception {
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		SlideMenuMain main = mainScreen();
		DeviceInfoEditActivity screen = settings(main);
		// A 400 × 300 PNG, so the square crop result differs from the source.
		java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
		android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		pickAndCrop(screen, R.id.imageview_photo, picture);
		String saved = main.getLocalHeadImg(WATCH1);
		assertTrue(new java.io.File(saved).length() > 0);
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) screen
				.findViewById(R.id.imageview_photo)).getDrawable()).getBitmap();
		// The crop produces a square image, so width equals height.
		assertEquals(shown.getWidth(), shown.getHeight());
		// the list shows it after its next load
		main.DoRequestGetwatchList(false);
		AppRun.idle(100);
		ListView list = waitForRows(main, R.id.main_qingjing_mylistview, 1);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getInstance() is read on each check, so a recreated main screen is picked up.
				return main().getWatchListEntity()[0].getHeadImage() != null;
			}

			SlideMenuMain main() {
				return SlideMenuMain.getInstance();
			}
		});
		assertTrue(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_icon))
				.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

		// the user's own picture, from Settings, shows in the left menu
		AppRun.click(main, R.id.settingLayout);
		// Settings has its own photo view with the same id, and picking there sets the user's
		// picture, stored under the phone number.
		pickAndCrop(main, R.id.imageview_photo, picture);
		assertTrue(new java.io.File(main.getLocalHeadImg(PHONE)).length() > 0);
		assertTrue(((ImageView) main.findViewById(R.id.headImageView)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}

	/** Taps the picture, picks one from the gallery as the host hands it back, and lets uCrop crop it. */
	static void pickAndCrop(android.app.Activity screen, int pictureView, java.io.File picture) {
		AppRun.click(screen, pictureView);
		clickInPopup(R.id.selectpic_popupmenu_button_pick_photo);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		com.yalantis.ucrop.UCropActivity cropper = AppRun.start(com.yalantis.ucrop.UCropActivity.class, crop.intent);
		shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "zh")
	public void theDevicePasswordIsSentAndChanged() throws Exception {
		run.post("/user/addwatch.gz", "userid", userid, "watchId", WATCH1, "pwd", "123456");
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		Intent open = new Intent(AppRun.app(), ModifyDevicePassActivity.class).putExtra("NORMAL_OBJ", WATCH1);
		ModifyDevicePassActivity modify = AppRun.start(ModifyDevicePassActivity.class, open);
		AppRun.click(modify, R.id.textview_forget_device_password);
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast(modify.getString(R.string.str_psw_send_success));
		// The send request is checked through the server's log line naming the watch and its
		// current password.
		assertTrue(AppRun.serverSaid("the device password of " + WATCH1 + " is 123456"));

		modify = AppRun.start(ModifyDevicePassActivity.class, open);
		AppRun.type(modify, R.id.edittext_password, "111111");
		AppRun.type(modify, R.id.edittext_password_1, "222222");
		AppRun.click(modify, R.id.button_right);
		// A mismatch between the two new passwords is caught with a toast before anything is sent.
		assertEquals(modify.getString(R.string.str_not_the_same), ShadowToast.getTextOfLatestToast());
		AppRun.type(modify, R.id.edittext_password, "111111");
		AppRun.type(modify, R.id.edittext_password_1, "111111");
		AppRun.type(modify, R.id.edittext_oldpassword, "000000");
		AppRun.click(modify, R.id.button_right);
		// The wrong old password is refused by the server.
		AppRun.waitForToast(modify.getString(R.string.str_orign_psw_error));
		AppRun.type(modify, R.id.edittext_oldpassword, "123456");
		AppRun.click(modify, R.id.button_right);
		AppRun.waitForToast(modify.getString(R.string.str_modify_psw_succ));
		assertTrue(modify.isFinishing());

		GetDevicePassActivity get = AppRun.start(GetDevicePassActivity.class,
				new Intent(AppRun.app(), GetDevicePassActivity.class).putExtra("NORMAL_OBJ", WATCH1));
		AppRun.click(get, R.id.button_right);
		// Saving with an empty field shows a toast asking for the password.
		assertEquals(get.getString(R.string.str_input_old_psw), ShadowToast.getTextOfLatestToast());
		AppRun.type(get, R.id.edittext_oldpassword, "333333");
		AppRun.click(get, R.id.button_right);
		AppRun.waitForToast(get.getString(R.string.str_modify_psw_succ));

		// a later add of the watch takes the new password
		String other = run.registerUser("13800000002", "other");
		// 333333, set from GetDevicePassActivity, replaced the 111111 set earlier, so the older
		// value is refused.
		assertEquals("403 Password error", run.post("/user/addwatch.gz", "userid", other, "watchId", WATCH1, "pwd", "111111"));
		assertEquals("{\"owner\":\"0\"}", run.post("/user/addwatch.gz", "userid", other, "watchId", WATCH1, "pwd", "333333"));
	}
}
