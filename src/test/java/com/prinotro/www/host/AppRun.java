package com.prinotro.www.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinotro.www.PrinoTroApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import constant.Constants;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.CloudServer;

/**
 * The host's part of a run: the server stand-in on this machine, and the screens Android would
 * start, built by Robolectric from the Intents the app sends.
 */
public class AppRun {

	public final CloudServer server;
	private final OkHttpClient http = new OkHttpClient();

	/**
	 * Static, so it holds the output of every run in this JVM. Readers search all of it.
	 */
	private static final StringBuffer serverOutput = new StringBuffer();

	public AppRun() throws IOException {
		// Installed once per JVM. A second Tee would wrap the first, and each byte would then be
		// added to serverOutput twice.
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
		server = CloudServer.start(0);
		// The app reads the server address from here, so it must be set before any screen starts.
		Constants.SERVER_ADDRESS = server.getAddress();
	}

	/** Standard output, also kept so a run can read what the server stand-in printed. */
	private static final class Tee extends java.io.PrintStream {
		Tee(java.io.PrintStream out) {
			// Autoflush is on, so each println reaches the console as it is written.
			super(out, true);
		}

		@Override
		public void write(byte[] buf, int off, int len) {
			super.write(buf, off, len);
			serverOutput.append(new String(buf, off, len));
		}
	}

	/** The last verify code the server sent to the phone by SMS. */
	public static String smsCode(String phone) {
		// The loop keeps the last match, so a resent code replaces an earlier one. The result is
		// null if no SMS was sent to this phone.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to " + phone + ":.*verify code is (\\d+)")
				.matcher(serverOutput);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	public static PrinoTroApp app() {
		return (PrinoTroApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Static and shared by every AppRun. stop() empties it.
	 */
	private static final List<org.robolectric.android.controller.ActivityController<?>> started =
			new ArrayList<org.robolectric.android.controller.ActivityController<?>>();

	/** Starts a screen from an Intent, as Android would, and shows it. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		// setup() takes the screen through create, start, resume and visible, so the screen has a
		// window when it returns.
		return controller.setup().get();
	}

	/** Recreates a screen as Android does on a configuration change such as a rotation. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T screen) {
		for (org.robolectric.android.controller.ActivityController<?> controller : started) {
			if (controller.get() == screen) {
				// The controller now holds the new instance, so a later recreate or destroy finds
				// the new screen.
				return (T) controller.recreate().get();
			}
		}
		throw new IllegalArgumentException("not started by the host: " + screen);
	}

	/** Destroys the screens that finished themselves, as Android does after finish(). */
	public static void destroyFinished() {
		for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> i = started.iterator(); i.hasNext();) {
			org.robolectric.android.controller.ActivityController<?> controller = i.next();
			if (controller.get().isFinishing()) {
				// A finishing screen is still resumed, so it is paused and stopped before it is
				// destroyed, in Android's order.
				controller.pause().stop().destroy();
				i.remove();
			}
		}
	}

	/** Ends the run as the process would end: every screen destroyed, the server stopped. */
	public void stop() {
		for (org.robolectric.android.controller.ActivityController<?> controller : started) {
			// An error from one screen does not stop the rest from being destroyed, and the server
			// is still stopped.
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen that already finished itself
			}
		}
		started.clear();
		server.stop();
	}

	/** Lets the main thread run for the given time. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main thread, with the network answering meanwhile, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is 10 s of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives the server and the HTTP threads time to answer. idle() then runs
			// whatever they posted to the main thread.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the app starts a screen; returns its intent. */
	public static Intent waitForNextIntent() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// seen once.
				return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	/** Whether the server stand-in printed this. */
	public static boolean serverSaid(String text) {
		return serverOutput.indexOf(text) >= 0;
	}

	/** The screen the app started last, started as Android would; null if none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the app starts a screen, then starts it. */
	public static Activity waitForNext() throws Exception {
		final Activity[] next = new Activity[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (next[0] = next()) != null;
			}
		});
		return next[0];
	}

	/** The texts a screen shows, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with all of its children, even children that are
		// visible.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// An empty EditText shows its hint, so the hint is collected in place of the text.
			CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? ((EditText) v).getHint()
					: ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Types into the field, as a user would. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks the view, as a user would, and lets the main thread run. */
	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Lets the tasks the click posted run before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app shows this toast. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is checked. A toast that is soon replaced by another may
				// never match.
				return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A user registered on the server by another phone; returns the user id of a login. */
	public String registerUser(String phone, String pwd) throws IOException {
		post("/user/regist.gz", "phone", phone, "pwd", pwd, "userName", "Ann", "userSex", "1", "birth", "2015-03-04");
		// If the login body has no userid, replaceAll leaves it unchanged and the whole body is
		// returned.
		return post("/user/login.gz", "phone", phone, "pwd", pwd).replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
	}

	/** A registered user who has bound the watch; returns the user id. */
	public String userWithWatch(String phone, String pwd, String watchId, String watchPwd) throws IOException {
		String userid = registerUser(phone, pwd);
		post("/user/addwatch.gz", "userid", userid, "watchId", watchId, "pwd", watchPwd);
		return userid;
	}

	/** A call to the server as another client would make it; returns the body, or the status and body. */
	public String post(String path, String... keyValues) throws IOException {
		FormBody.Builder body = new FormBody.Builder();
		// Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.add(keyValues[i], keyValues[i + 1]);
		}
		Response r = http.newCall(new Request.Builder().url(server.getAddress() + path).post(body.build()).build()).execute();
		try {
			// A failed call returns its status and body, for example "404 not found", instead of
			// throwing.
			return r.isSuccessful() ? r.body().string() : r.code() + " " + r.body().string();
		} finally {
			r.close();
		}
	}
}
