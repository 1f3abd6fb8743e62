/*
 * Tests of launching the app through Appstart. The first launch shows the guide, whose enter
 * button leads to the login form, and later launches skip straight to that form. A stored
 * auto-login opens the main screen with the user's watches. Each test gets a fresh AppRun, and the
 * second test seeds the server and the saved setup before launch.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prinotro.www.R;
import com.prinotro.www.host.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	private static Activity launch() {
		// ACTION_MAIN on Appstart, as a launcher icon sends it.
		return AppRun.start(Appstart.class, new Intent(Intent.ACTION_MAIN).setClass(AppRun.app(), Appstart.class));
	}

	@Test
	public void firstRunShowsTheGuideWhoseEnterButtonLeadsToTheLoginForm() throws Exception {
		launch();
		// The app is idled 1000 ms before the next started screen is taken.
		AppRun.idle(1000);
		Activity guide = AppRun.next();
		assertTrue(guide instanceof HelpActivity);

		((android.support.v4.view.ViewPager) guide.findViewById(R.id.activity_help_viewpager)).setCurrentItem(7);
		guide.findViewById(R.id.button_enter).performClick();
		assertTrue(AppRun.next() instanceof UserManagerActivity);

		// the guide shows once
		launch();
		AppRun.idle(1000);
		assertTrue(AppRun.next() instanceof UserManagerActivity);
	}

	@Test
	public void storedAutoLoginOpensTheMainScreenWithTheUsersWatches() throws Exception {
		run.post("/user/regist.gz", "phone", "13800000001", "pwd", "secret1", "userName", "Ann", "userSex", "1", "birth",
				"2015-03-04", "token", "");
		String login = run.post("/user/login.gz", "phone", "13800000001", "pwd", "secret1");
		// The regex keeps only the digits of the userid field in the login JSON.
		String userid = login.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
		run.post("/user/addwatch.gz", "userid", userid, "watchId", "860000000000001", "pwd", "123456");
		// The first-run flag is cleared and saved, so launch skips the guide.
		AppRun.app().getSetupInfo().setFirstRun(false);
		AppRun.app().setSetupParam();
		AppRun.app().getSetupInfo().setUserName("13800000001");
		AppRun.app().getSetupInfo().setPassword("secret1");
		AppRun.app().getSetupInfo().setRemberPassword(true);
		AppRun.app().getSetupInfo().setAutoLogin(true);
		// The login fields are saved through setSetupParamForLogin, separately from setSetupParam
		// above.
		AppRun.app().setSetupParamForLogin();

		launch();
		AppRun.idle(1000);
		final Activity main = AppRun.waitForNext();
		assertTrue(main instanceof SlideMenuMain);
		final ListView list = (ListView) main.findViewById(R.id.main_qingjing_mylistview);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("ID:860000000000001"));
		assertEquals(userid, AppRun.app().getLoginResult().getUserid());

		// a rotation keeps one watch list page
		Activity rotated = AppRun.recreate(main);
		// A recreated main screen must hold exactly one child in its container, not a second page
		// added on top.
		assertEquals(1, ((android.view.ViewGroup) rotated.findViewById(R.id.container)).getChildCount());
	}
}
