/*
 * Robolectric tests drive the account screens through the running app: the login form,
 * registration, password recovery and reset, password change, profile edit with logout, and the
 * first-run guide. setUp gives each test a fresh AppRun and tearDown stops it. Most tests first
 * create a user with run.registerUser and then work through loginForm and logIn. logIn fills the
 * form, clicks login, waits for a toast and returns the next started activity intent, so a null
 * result means no screen was opened. The checks read toasts, view states, the app's stored setup
 * and login result, and raw server answers from run.post; other test classes in the package reuse
 * loginForm, logIn and popup.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galverex.mytools.utils.MACRO;
import com.prinotro.www.R;
import com.prinotro.www.host.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Phone number that most tests register; the unknown-user check in logIn uses a different
	 * number on purpose.
	 */
	static final String PHONE = "13800000001";

	/**
	 * Created anew for every test; it reaches the test server through registerUser, post, smsCode
	 * and the server field.
	 */
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		// JUnit runs @After whether the test passed or failed, so the AppRun of a failing test is
		// still stopped.
		run.stop();
	}

	/** The login form as Appstart and the guide open it. */
	static UserManagerActivity loginForm() {
		return AppRun.start(UserManagerActivity.class, new Intent(AppRun.app(), UserManagerActivity.class)
				.putExtra(MACRO.USER_MANAGER_DEFAULT_MODULE, 0));
	}

	/** Logs in through the login form; returns the intent of the screen it opens. */
	static Intent logIn(UserManagerActivity form, String phone, String pwd) throws Exception {
		// Clearing the toasts first makes the wait below end only on a toast raised by this
		// attempt, not on one left over from an earlier step.
		ShadowToast.reset();
		AppRun.type(form, R.id.edittext_account, phone);
		AppRun.type(form, R.id.edittext_password, pwd);
		AppRun.click(form, R.id.button_login);
		// Any toast ends the wait, because success and every failure case each show one.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// getNextStartedActivity returns null when the attempt started nothing, which the failure
		// checks in logIn assert, and it also consumes the recorded intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static PopupWindow popup() {
		// Returns the popup most recently shown in the application, so clickInPopup acts on
		// whichever menu the last click opened (sex chooser, date picker or confirmation).
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void clickInPopup(int id) {
		popup().getContentView().findViewById(id).performClick();
	}

	@Test
	public void logIn() throws Exception {
		run.registerUser(PHONE, "secret1");
		UserManagerActivity form = loginForm();
		AppRun.click(form, R.id.button_login);
		// Clicking login with empty fields gives the phone-number toast before any request is
		// made.
		assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());

		// Each failed attempt opens no screen, so logIn returns null and only the toast text tells
		// the two failures apart.
		assertNull(logIn(form, "13899999999", "secret1"));
		assertEquals("Login failed, this user does not exist", ShadowToast.getTextOfLatestToast());
		assertNull(logIn(form, PHONE, "wrong"));
		assertEquals("Login failed, wrong password", ShadowToast.getTextOfLatestToast());

		AppRun.click(form, R.id.imageview_rememberpassword);
		AppRun.click(form, R.id.imageview_autologin);
		// One click on each box turns it on: it gets no foreground drawable and a background built
		// from btn_check_on.
		for (int box : new int[] { R.id.imageview_rememberpassword, R.id.imageview_autologin }) {
			ImageView view = (ImageView) form.findViewById(box);
			assertNull(view.getDrawable());
			assertEquals(R.drawable.btn_check_on, shadowOf(view.getBackground()).getCreatedFromResId());
		}
		Intent next = logIn(form, PHONE, "secret1");
		assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
		assertEquals(SlideMenuMain.class.getName(), next.getComponent().getClassName());
		assertTrue(AppRun.app().getLoginResult().getUserid().length() > 0);
		// getSetupParam runs before getSetupInfo is read; the checks then show that both boxes and
		// the password were stored by the successful login.
		AppRun.app().getSetupParam();
		assertTrue(AppRun.app().getSetupInfo().isRemberPassword());
		assertTrue(AppRun.app().getSetupInfo().isAutoLogin());
		assertEquals("secret1", AppRun.app().getSetupInfo().getPassword());
	}

	@Test
	public void register() throws Exception {
		UserManagerActivity form = loginForm();
		AppRun.click(form, R.id.textview_register);

		// country code through the country list
		AppRun.click(form, R.id.area_code_tv);
		// The country list is opened for a result, so its intent is taken from the form's shadow
		// rather than from the application.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		CountrySelectActivity countries = AppRun.start(CountrySelectActivity.class, pick);
		// The list is expected to be the first child of the content view; the cast fails if that
		// layout changes.
		ListView list = (ListView) ((android.view.ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
		int china = 0;
		// Linear scan with no bound check: it relies on an item starting with "China " being in
		// the list.
		while (!list.getAdapter().getItem(china).toString().startsWith("China ")) {
			china++;
		}
		list.performItemClick(null, china, china);
		// Clearing the recorded starts makes the later logIn call see only the screen opened by
		// logging in.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Robolectric does not return results by itself, so the country screen's result code and
		// intent are handed to the form here; picking China gives "+86".
		shadowOf(form).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("+86", ((TextView) form.findViewById(R.id.area_code_tv)).getText().toString());

		AppRun.type(form, R.id.edittext_phone, PHONE);
		AppRun.type(form, R.id.edittext_account, "Ann");
		AppRun.click(form, R.id.textview_sex);
		clickInPopup(R.id.sex_popupmenu_button_woman);
		AppRun.click(form, R.id.textview_birthday);
		// Confirming the date picker without changing it gives 1980-05-15, as the next check
		// shows.
		clickInPopup(R.id.button_ok);
		assertEquals("1980-05-15", ((TextView) form.findViewById(R.id.textview_birthday)).getText().toString());

		AppRun.type(form, R.id.edittext_password, "secret1");
		AppRun.type(form, R.id.edittext_password_1, "secret2");
		AppRun.click(form, R.id.button_rigister);
		// The passwords differ (secret1 and secret2), so registration stops at this toast.
		assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

		AppRun.type(form, R.id.edittext_password, "secret1");
		AppRun.type(form, R.id.edittext_password_1, "secret1");
		AppRun.click(form, R.id.button_rigister);
		AppRun.waitForToast("Registered");
		// back on the login form, filled in
		assertEquals(SlideMenuMain.class.getName(), logIn(form, PHONE, "secret1").getComponent().getClassName());
		// The raw login answer shows userSex "1" for the woman choice; compare "0" after
		// textview_man in editTheUserAndLogOut.
		assertTrue(run.post("/user/login.gz", "phone", PHONE, "pwd", "secret1").contains("\"userSex\":\"1\""));
	}

	@Test
	@Config(qualifiers = "zh")
	public void recoverThePasswordFromTheLoginForm() throws Exception {
		run.registerUser(PHONE, "secret1");
		UserManagerActivity form = loginForm();
		AppRun.click(form, R.id.textview_forgetpassword);
		AppRun.type(form, R.id.edittext_account, PHONE);
		AppRun.click(form, R.id.button_right);
		// button_right opens a confirmation popup, and its OK button sends the code to the phone.
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast(form.getString(R.string.str_psw_send_success));

		// smsCode returns the code the server sent to this phone, so the test needs no real SMS.
		AppRun.type(form, R.id.edittext_vc, AppRun.smsCode(PHONE));
		AppRun.type(form, R.id.edittext_password, "secret2");
		AppRun.type(form, R.id.edittext_password_1, "secret3");
		AppRun.click(form, R.id.button_next);
		assertEquals(form.getString(R.string.str_psw_not_match), ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.edittext_password, "secret2");
		AppRun.type(form, R.id.edittext_password_1, "secret2");
		AppRun.click(form, R.id.button_next);
		AppRun.waitForToast(form.getString(R.string.str_psw_reset_succ));

		// After the reset the old password gets a 401 answer from the server.
		assertEquals("401 Unauthorized", run.post("/user/login.gz", "phone", PHONE, "pwd", "secret1"));
		assertEquals(SlideMenuMain.class.getName(), logIn(form, PHONE, "secret2").getComponent().getClassName());
	}

	@Test
	public void resetThePasswordWithAVerifyCode() throws Exception {
		run.registerUser(PHONE, "secret1");
		UserManagerActivity form = loginForm();
		AppRun.click(form, R.id.find_pwd_tv);
		// This path goes through FindPwdActivity and an AlertDialog instead of the form's own
		// recovery module.
		FindPwdActivity find = (FindPwdActivity) AppRun.next();
		AppRun.type(find, R.id.mobile_num_et, PHONE);
		AppRun.click(find, R.id.button_right);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final Activity reset = AppRun.waitForNext();
		assertTrue(reset instanceof ResetPasswordActivity);
		// The "cannot get code" link stays hidden while the countdown runs.
		assertEquals(View.GONE, reset.findViewById(R.id.cannot_get_code_tv).getVisibility());
		// after the countdown a new code can be asked for, and the countdown starts again
		AppRun.idle(61000);
		AppRun.click(reset, R.id.cannot_get_code_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The link hiding again shows that asking for a new code restarted the countdown.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reset.findViewById(R.id.cannot_get_code_tv).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, reset.findViewById(R.id.countdown_prompt).getVisibility());
		AppRun.click(reset, R.id.reset_pwd_submit);
		// Submitting without a code is stopped by this toast before any request.
		assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
		AppRun.type(reset, R.id.code_et, AppRun.smsCode(PHONE));
		AppRun.type(reset, R.id.new_password_et, "secret2");
		AppRun.click(reset, R.id.reset_pwd_submit);
		AppRun.waitForToast("Password reset");
		assertTrue(run.post("/user/login.gz", "phone", PHONE, "pwd", "secret2").contains("userid"));
	}

	@Test
	public void changeThePasswordWhileLoggedIn() throws Exception {
		run.registerUser(PHONE, "secret1");
		logIn(loginForm(), PHONE, "secret1");
		ModifyUserPassActivity change = AppRun.start(ModifyUserPassActivity.class,
				new Intent(AppRun.app(), ModifyUserPassActivity.class));
		AppRun.click(change, R.id.button_right);
		assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
		AppRun.type(change, R.id.edittext_oldpassword, "wrong1");
		AppRun.type(change, R.id.edittext_password, "secret2");
		AppRun.type(change, R.id.edittext_password_1, "secret3");
		AppRun.click(change, R.id.button_right);
		assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
		AppRun.type(change, R.id.edittext_password, "secret2");
		AppRun.type(change, R.id.edittext_password_1, "secret2");
		AppRun.click(change, R.id.button_right);
		// The old password is wrong, so the change fails, and the next line confirms the server
		// still refuses secret2.
		AppRun.waitForToast("Could not change the password");
		assertEquals("401 Unauthorized", run.post("/user/login.gz", "phone", PHONE, "pwd", "secret2"));
		AppRun.type(change, R.id.edittext_oldpassword, "secret1");
		AppRun.click(change, R.id.button_right);
		AppRun.waitForToast("Password changed");
		// After a successful change the new password is also written to the stored setup.
		assertEquals("secret2", AppRun.app().getSetupInfo().getPassword());
		assertTrue(run.post("/user/login.gz", "phone", PHONE, "pwd", "secret2").contains("userid"));
	}

	@Test
	public void editTheUserAndLogOut() throws Exception {
		run.registerUser(PHONE, "secret1");
		// The main screen is started from the very intent that logging in produced.
		SlideMenuMain main = (SlideMenuMain) AppRun.start(SlideMenuMain.class, logIn(loginForm(), PHONE, "secret1"));
		AppRun.click(main, R.id.settingLayout);
		AppRun.type(main, R.id.edittext_name, "Ben");
		AppRun.click(main, R.id.textview_man);
		AppRun.click(main, R.id.button_save);
		AppRun.waitForToast("Your details are saved");
		// The saved name and userSex "0" from textview_man appear in the server's login answer.
		assertTrue(run.post("/user/login.gz", "phone", PHONE, "pwd", "secret1").contains("\"userName\":\"Ben\",\"userSex\":\"0\""));

		AppRun.click(main, R.id.button_logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitForToast("Logged out");
		// Logging out finishes the main screen, clears the login result and the stored user name,
		// and opens the login form.
		assertTrue(main.isFinishing());
		assertNull(AppRun.app().getLoginResult());
		assertEquals("", AppRun.app().getSetupInfo().getUserName());
		Activity form = AppRun.waitForNext();
		assertTrue(form instanceof UserManagerActivity);
		// the main screen ends as Android ends it; a push-registration period later the form is still up
		AppRun.destroyFinished();
		AppRun.idle(61000);
		assertFalse(form.isFinishing());
	}

	@Test
	public void theGuideShowsItsPagesOnce() throws Exception {
		HelpActivity guide = AppRun.start(HelpActivity.class, new Intent(AppRun.app(), HelpActivity.class));
		ViewPager pages = (ViewPager) guide.findViewById(R.id.activity_help_viewpager);
		// The guide has 8 pages; the dot of the current page uses resource_dian and the other dots
		// use resource_diankx.
		assertEquals(8, pages.getAdapter().getCount());
		assertEquals(R.drawable.resource_dian, dot(guide, R.id.activity_help_imageview_page0));
		pages.setCurrentItem(3);
		assertEquals(R.drawable.resource_dian, dot(guide, R.id.activity_help_imageview_page3));
		assertEquals(R.drawable.resource_diankx, dot(guide, R.id.activity_help_imageview_page0));
		pages.setCurrentItem(7);
		AppRun.click(guide, R.id.button_enter);
		assertTrue(AppRun.next() instanceof UserManagerActivity);
		AppRun.app().getSetupParam();
		// Entering from the last page clears the first-run flag in the stored setup.
		assertFalse(AppRun.app().getSetupInfo().isFirstRun());
	}

	private static int dot(Activity guide, int id) {
		// Returns the resource id that the indicator's drawable was created from.
		return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
