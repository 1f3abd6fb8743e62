/*
 * Robolectric tests for the app's map screens on both Baidu and Google maps: the watch's position
 * popup, the track of one day, geofences, Wi-Fi labels, the map-type setting and the popup's
 * battery and source bands. Each test gets a fresh AppRun in setUp, with a user who already has
 * WATCH1 bound, and stops it in tearDown. Fixes and fences come from run.server, and the tests
 * read that server back through run.post. Helpers walk the view tree to find the map view, filter
 * Baidu overlays by class, turn WGS-84 points into the BD-09 points Baidu markers use, and format
 * server times the way the popup shows them. Google tests must clear the map type and save the
 * setup before any screen opens, because that choice picks the screen class.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.AccountJobsTest.clickInPopup;
import static com.prinotro.www.act.AccountJobsTest.popup;
import static com.prinotro.www.act.WatchJobsTest.PHONE;
import static com.prinotro.www.act.WatchJobsTest.WATCH1;
import static com.prinotro.www.act.WatchJobsTest.mainScreen;
import static com.prinotro.www.act.WatchJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.galverex.mytools.utils.MapConvertUtils;
import com.galverex.wheel.widget.WheelDate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.prinotro.www.R;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.host.AppRun;

import net.arnx.jsonic.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * A new AppRun per test, so no server state or app state carries from one test to the next.
	 */
	private AppRun run;
	/**
	 * The id the server gave the user; every direct run.post call needs it.
	 */
	private String userid;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// The user is registered with the password the log-ins below use, and WATCH1 is bound with
		// device password 123456. The expected positions and times in the tests are the fixes the
		// server returns for this watch.
		userid = run.userWithWatch(PHONE, "secret1", WATCH1, "123456");
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * CloudServer.parseTime returns seconds, which is why the result is multiplied by 1000 for
	 * Date. Formatting uses the default time zone, as the popup does, so "today 09:05:00" comes
	 * out as today's month-day followed by 09:05:00.
	 */
	private static String fixTime(String time) {
		return new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(CloudServer.parseTime(time) * 1000));
	}

	/**
	 * Baidu overlays hold BD-09 coordinates, so expected points are converted before they are
	 * compared. Index 0 of the result is the latitude and index 1 is the longitude.
	 */
	private static double[] bd(double lat, double lng) {
		return MapConvertUtils.wgs84ToBd09(lat, lng);
	}

	/** The watch as the app's list holds it: decoded from the server's list. */
	private WatchListEntity watch() throws Exception {
		// The user has only WATCH1, so element 0 is that watch. The screens started with it
		// receive it as the NORMAL_OBJ extra.
		return JSON.decode(run.post("/user/getwatchlist.gz", "userid", userid), WatchListEntity[].class)[0];
	}

	/**
	 * Keeps the order getOverlays gives, and the track and fence tests index into that order. If
	 * no overlay matches, the list is empty.
	 */
	private static <T> List<T> overlays(BaiduMap map, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				out.add(type.cast(o));
			}
		}
		return out;
	}

	/**
	 * Returns the first Baidu MapView below the decor view. If the screen has none, findMap
	 * returns null and this call throws NullPointerException.
	 */
	private static BaiduMap baiduMap(android.app.Activity screen) {
		return findMap(screen.getWindow().getDecorView()).getMap();
	}

	/**
	 * Depth-first search: a ViewGroup's children are searched in index order before its later
	 * siblings, and the first match is returned.
	 */
	private static MapView findMap(View v) {
		if (v instanceof MapView) {
			return (MapView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				MapView m = findMap(((android.view.ViewGroup) v).getChildAt(i));
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the popup that AccountJobsTest.popup() returns. The cast fails if the id names a view
	 * that is not a TextView.
	 */
	private static String popupText(int id) {
		return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
	}

	/** A tap on the watch in the list: its day's fixes, then the position screen the app opens. */
	private static Intent tapWatch(SlideMenuMain main) throws Exception {
		// Waits until the list has exactly one row, then clicks row 0 with a null view. The
		// started intent is returned rather than started, so the caller can check which screen
		// class it targets.
		ListView list = waitForRows(main, R.id.main_qingjing_mylistview, 1);
		list.performItemClick(null, 0, 0);
		return AppRun.waitForNextIntent();
	}

	@Test
	public void theWatchPositionOnBaidu() throws Exception {
		Intent open = tapWatch(mainScreen());
		assertEquals(DeviceMapActivity.class.getName(), open.getComponent().getClassName());
		DeviceMapActivity screen = AppRun.start(DeviceMapActivity.class, open);
		AppRun.idle(0);
		// receiveLocationInfo is later reached through getInstance(), so the static instance must
		// be this screen.
		assertTrue(DeviceMapActivity.getInstance() == screen);

		BaiduMap map = baiduMap(screen);
		// The position marker is the first Marker overlay, and the same object is checked after
		// each move below.
		Marker marker = overlays(map, Marker.class).get(0);
		double[] newest = bd(22.5473, 114.0636);
		assertEquals(newest[0], marker.getPosition().latitude, 1e-9);
		// The camera target is centred on the newest fix, so its longitude matches that fix.
		assertEquals(newest[1], map.getMapStatus().target.longitude, 1e-9);
		assertEquals("GPS", popupText(R.id.textview_locsource2));
		assertEquals(fixTime("today 09:05:00"), popupText(R.id.textview_loc_time));
		// Battery level for this fix falls in the 31 to 70 band, which maps to dianliang3 in the
		// band table at the end of this class.
		assertEquals(R.drawable.dianliang3, shadowOf(popup().getContentView().findViewById(R.id.textview_batterylevel1)
				.getBackground()).getCreatedFromResId());
		// The address text is filled in after a further idle, not together with the other fields.
		AppRun.idle(0);
		assertEquals("22.55028N, 114.07527E", popupText(R.id.textview_loc_address));

		// One step back reaches the 08:10 fix. Its WIFI source and the dianliang4 background (71
		// to 100) replace the newest fix's values, and the marker moves with it.
		popup().getContentView().findViewById(R.id.pop_prelocation).performClick();
		assertEquals("WIFI", popupText(R.id.textview_locsource2));
		assertEquals(fixTime("today 08:10:00"), popupText(R.id.textview_loc_time));
		assertEquals(R.drawable.dianliang4, shadowOf(popup().getContentView().findViewById(R.id.textview_batterylevel1)
				.getBackground()).getCreatedFromResId());
		assertEquals(bd(22.5431, 114.0579)[0], marker.getPosition().latitude, 1e-9);
		// The first step forward returns to the newest fix, and the second finds nothing newer, so
		// a toast appears.
		popup().getContentView().findViewById(R.id.pop_nextlocation).performClick();
		popup().getContentView().findViewById(R.id.pop_nextlocation).performClick();
		assertEquals("This is the last position", ShadowToast.getTextOfLatestToast());

		// a location that a push brings moves the marker
		XGPushEntity_Content_PushMsg push = new XGPushEntity_Content_PushMsg();
		// Coordinates come as strings. Quality "1" is the value the popup shows as "GPS", and
		// calcTime is parseTime's seconds written as text.
		push.setLatitude("22.560000");
		push.setLongitude("114.080000");
		push.setGpsQuality("1");
		push.setCalcTime(String.valueOf(CloudServer.parseTime("today 09:30:00")));
		DeviceMapActivity.getInstance().receiveLocationInfo(push);
		assertEquals(bd(22.56, 114.08)[1], marker.getPosition().longitude, 1e-9);
		assertEquals(fixTime("today 09:30:00"), popupText(R.id.textview_loc_time));
		screen.finish();
		AppRun.idle(0);
	}

	@Test
	public void theWatchPositionOnGoogle() throws Exception {
		// false selects Google, and setSetupParam saves that choice before the tap. Otherwise the
		// list would still open the Baidu screen.
		AppRun.app().getSetupInfo().setMap_type(false);
		AppRun.app().setSetupParam();
		Intent open = tapWatch(mainScreen());
		assertEquals(DeviceMapActivity_G.class.getName(), open.getComponent().getClassName());
		DeviceMapActivity_G screen = AppRun.start(DeviceMapActivity_G.class, open);
		AppRun.idle(0);
		GoogleMap map = findGoogleMap(screen.getWindow().getDecorView()).getMap();
		assertEquals(1, map.getMarkers().size());
		// China (mcc 460) fixes are shown with the Chinese map offset
		double[] gcj = standin.Mercator.wgs84ToGcj02(22.5473, 114.0636);
		// The tolerance is 1e-5, looser than the 1e-9 used for Baidu, because the expected point
		// comes from a separate conversion.
		assertEquals(gcj[0], map.getMarkers().get(0).getPosition().latitude, 1e-5);
		assertEquals(gcj[1], map.getCameraPosition().target.longitude, 1e-5);
		assertEquals("GPS", popupText(R.id.textview_locsource2));
		// After three steps back from the newest fix, the latest toast is the first-position one.
		popup().getContentView().findViewById(R.id.pop_prelocation).performClick();
		popup().getContentView().findViewById(R.id.pop_prelocation).performClick();
		popup().getContentView().findViewById(R.id.pop_prelocation).performClick();
		assertEquals("This is the first position", ShadowToast.getTextOfLatestToast());

		// a tap whose answer comes after the main screen was left opens nothing
		SlideMenuMain main = mainScreen();
		// The tap is sent, then the main screen is finished and destroyed. The 300 ms sleep lets
		// the answer to the tap arrive only after that.
		waitForRows(main, R.id.main_qingjing_mylistview, 1).performItemClick(null, 0, 0);
		main.finish();
		AppRun.destroyFinished();
		Thread.sleep(300);
		AppRun.idle(0);
		// null means no activity was started by the late answer.
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	/**
	 * The same depth-first search as findMap, but for the Google MapView class.
	 */
	private static com.google.android.gms.maps.MapView findGoogleMap(View v) {
		if (v instanceof com.google.android.gms.maps.MapView) {
			return (com.google.android.gms.maps.MapView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				com.google.android.gms.maps.MapView m = findGoogleMap(((android.view.ViewGroup) v).getChildAt(i));
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	@Test
	public void theTrackOfADayOnBaidu() throws Exception {
		// fixes either side of midnight: only today's count
		run.server.addFix(WATCH1, 22.5, 114.0, CloudServer.parseTime("today 00:00:00") - 1, 1, 90);
		// Exactly midnight is the first second of today, so this fix is drawn and carries the
		// start marker.
		run.server.addFix(WATCH1, 22.539, 114.05, CloudServer.parseTime("today 00:00:00"), 1, 95);
		// a report without a position next to a fix is left out
		run.server.addFix(WATCH1, Double.NaN, Double.NaN, CloudServer.parseTime("today 08:30:00"), 0, 80);
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		DeviceTrack_Activity_BD track = AppRun.start(DeviceTrack_Activity_BD.class,
				new Intent(AppRun.app(), DeviceTrack_Activity_BD.class).putExtra("NORMAL_OBJ", watch()));
		AppRun.waitForToast("Positions loaded");
		BaiduMap map = baiduMap(track);
		List<Marker> markers = overlays(map, Marker.class);
		// Four fixes remain after the filtering above. Markers 0 and 3 carry the start and end
		// icons.
		assertEquals(4, markers.size());
		// drawn oldest first: the start marker on the midnight fix, the end marker on the newest
		assertEquals(R.drawable.start_point, markers.get(0).getIcon().getResourceId());
		assertEquals(bd(22.539, 114.05)[0], markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(R.drawable.end_point, markers.get(3).getIcon().getResourceId());
		assertEquals(bd(22.5473, 114.0636)[0], markers.get(3).getPosition().latitude, 1e-9);
		// One line per pair of consecutive fixes, so four markers give three polylines.
		assertEquals(3, overlays(map, Polyline.class).size());

		// a day with no fixes
		AppRun.click(track, R.id.imagebutton_right);
		Calendar yesterday = Calendar.getInstance();
		// The chosen day is two days back, so none of today's fixes fall on it.
		yesterday.add(Calendar.DATE, -2);
		((WheelDate) popup().getContentView().findViewById(R.id.wheelmain)).initDateTimePicker(yesterday.get(Calendar.YEAR),
				yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DATE), 0, 0, false);
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast("No positions on this day");
		// The tip text shows the chosen date as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()),
				((TextView) track.findViewById(R.id.textview_tipinfo)).getText().toString());
		// The same BaiduMap object is read again, so this proves the old track was removed, not
		// merely left out of a new map.
		assertEquals(0, overlays(map, Marker.class).size());
	}

	@Test
	public void theTrackOfADayOnGoogle() throws Exception {
		// reports without a position, the oldest and the newest of the day, are left out
		run.server.addFix(WATCH1, Double.NaN, Double.NaN, CloudServer.parseTime("today 06:00:00"), 0, 95);
		run.server.addFix(WATCH1, Double.NaN, Double.NaN, CloudServer.parseTime("today 10:00:00"), 0, 65);
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		DeviceTrack_Activity_G track = AppRun.start(DeviceTrack_Activity_G.class,
				new Intent(AppRun.app(), DeviceTrack_Activity_G.class).putExtra("NORMAL_OBJ", watch()));
		AppRun.waitForToast("Positions loaded");
		GoogleMap map = ((SupportMapFragment) track.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Three fixes give three markers. The start icon here is the start_point_en variant.
		assertEquals(3, map.getMarkers().size());
		assertEquals(R.drawable.start_point_en, map.getMarkers().get(0).getIcon().getResourceId());
		// one two-point segment from each fix to the next
		assertEquals(2, map.getPolylines().size());
		// The second segment ends on the third marker, so the segments run in time order.
		assertEquals(map.getMarkers().get(2).getPosition(), map.getPolylines().get(1).getPoints().get(1));

		// a day asked for while the server can't be reached: told, and the track shown cleared
		constant.Constants.SERVER_ADDRESS = "http://127.0.0.1:1";
		AppRun.click(track, R.id.imagebutton_right);
		clickInPopup(R.id.button_ok);
		AppRun.waitForToast("Could not get the watch's positions");
		// The Google polylines drawn for the earlier day are removed when the request fails.
		assertEquals(0, map.getPolylines().size());
	}

	/** The fence list of the watch, as the host starts it with the watch in NORMAL_OBJ. */
	private DianZiWeiLanActivity fenceList() throws Exception {
		// The fence list takes the watch as NORMAL_OBJ, then idles 100 ms so its request can
		// start.
		DianZiWeiLanActivity list = AppRun.start(DianZiWeiLanActivity.class,
				new Intent(AppRun.app(), DianZiWeiLanActivity.class).putExtra("NORMAL_OBJ", watch()));
		AppRun.idle(100);
		return list;
	}

	private static ListView fences(DianZiWeiLanActivity list, int count) throws Exception {
		// Waits for exactly count rows, so 0 waits until an adapter exists and is empty.
		return waitForRows(list, R.id.mylistview, count);
	}

	/** Waits until the screen has closed itself after a save. */
	private static void waitUntilFinished(final android.app.Activity screen) throws Exception {
		// isFinishing turns true once the screen calls finish after saving.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void geofencesOnBaidu() throws Exception {
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		DianZiWeiLanActivity list = fenceList();
		// No fences are stored yet, so the list has no rows and the empty-state layout shows.
		fences(list, 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_fence_layout).getVisibility());

		// a new fence: the map centre, the radius set by dragging the handle, a name
		AppRun.click(list, R.id.button_right);
		// AppRun.next() gives the screen the list just started, which on Baidu is the Baidu edit
		// class.
		DianZiWeiLanActivity_Edit edit = (DianZiWeiLanActivity_Edit) AppRun.next();
		BaiduMap map = baiduMap(edit);
		// The map centre is set in BD-09, so the converted point is what Baidu sees.
		LatLng centre = new LatLng(bd(22.5431, 114.0579)[0], bd(22.5431, 114.0579)[1]);
		map.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(centre));
		AppRun.idle(0);
		AppRun.click(edit, R.id.button_right);
		// Saving without a name is refused with a toast and the screen stays open.
		assertEquals("Please enter the fence name", ShadowToast.getTextOfLatestToast());
		AppRun.type(edit, R.id.edittext_weilan, "School");
		Marker handle = null;
		// The loop keeps the last Marker overlay, which is the radius handle.
		for (Marker m : overlays(map, Marker.class)) {
			handle = m;
		}
		Point c = map.getProjection().toScreenLocation(centre);
		// Web Mercator: 156543 m per pixel at zoom 0 on the equator
		double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(centre.latitude))
				/ Math.pow(2, map.getMapStatus().zoom);
		// The handle is dragged along the centre's screen row, so only the horizontal distance
		// sets the radius.
		map.dragMarker(handle, map.getProjection().fromScreenLocation(new Point(c.x + (int) Math.round(800 / metresPerPixel), c.y)));
		int radius = overlays(map, Circle.class).get(0).getRadius();
		// Pixel rounding and the projection allow a few metres of error. The test accepts anything
		// within 20 m of 800.
		assertTrue("radius " + radius, Math.abs(radius - 800) < 20);
		AppRun.click(edit, R.id.button_right);
		waitUntilFinished(edit);
		ListView rows = fences(list, 1);
		List<String> row = AppRun.texts(rows.getAdapter().getView(0, null, rows));
		assertEquals("School", row.get(0));
		assertEquals("Enter reminder", row.get(1));
		// The row shows the circle's radius followed by " m".
		assertEquals(radius + " m", row.get(2));
		// the server holds the WGS-84 centre
		String stored = run.post("/user/get_fence.gz", "userid", userid, "watchId", WATCH1);
		assertTrue(stored, stored.contains("\"flat\":\"22.543") && stored.contains("N\""));

		// the fence edited: reopened read-only, Edit, another reminder through the tip screen, saved
		rows.performItemClick(null, 0, 0);
		edit = (DianZiWeiLanActivity_Edit) AppRun.next();
		assertTrue(!edit.findViewById(R.id.edittext_weilan).isEnabled());
		AppRun.click(edit, R.id.button_right);
		AppRun.click(edit, R.id.textview_weilantip);
		DianZiWeiLanActivity_Edit_Tip tip = (DianZiWeiLanActivity_Edit_Tip) AppRun.next();
		assertEquals("Enter reminder", ((TextView) tip.findViewById(R.id.textview_tixingleixing1)).getText().toString());
		// the fence's own reminder is the ticked one
		assertEquals(R.drawable.main_xza, shadowOf(((ImageView) tip.findViewById(R.id.imageview_tixingleixing1))
				.getDrawable()).getCreatedFromResId());
		// Choosing the second reminder closes the tip screen and writes its label back to the edit
		// screen.
		AppRun.click(tip, R.id.textview_tixingleixing2);
		assertTrue(tip.isFinishing());
		assertEquals("Exit reminder", ((TextView) edit.findViewById(R.id.textview_weilantip)).getText().toString());
		AppRun.type(edit, R.id.edittext_weilan, "Park");
		AppRun.click(edit, R.id.button_right);
		waitUntilFinished(edit);
		// The anonymous Callable below needs a final copy of rows.
		final ListView shown = rows;
		// The list reloads after the save, so the test waits until row 0 shows the new name.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppRun.texts(shown.getAdapter().getView(0, null, shown)).contains("Park");
			}
		});
		rows = fences(list, 1);
		assertEquals("Exit reminder", AppRun.texts(rows.getAdapter().getView(0, null, rows)).get(1));
		// confirmed without a choice, the tip screen keeps the fence's exit reminder
		rows.performItemClick(null, 0, 0);
		edit = (DianZiWeiLanActivity_Edit) AppRun.next();
		AppRun.click(edit, R.id.button_right);
		AppRun.click(edit, R.id.textview_weilantip);
		// The tip screen is confirmed through its right button without any reminder being tapped.
		AppRun.click((DianZiWeiLanActivity_Edit_Tip) AppRun.next(), R.id.button_right);
		assertEquals("Exit reminder", ((TextView) edit.findViewById(R.id.textview_weilantip)).getText().toString());
		edit.finish();

		// deleted
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		fences(list, 0);
		// The server returns an empty JSON array once the only fence is gone.
		assertEquals("[]", run.post("/user/get_fence.gz", "userid", userid, "watchId", WATCH1));
	}

	@Test
	public void aNewGeofenceOnGoogle() throws Exception {
		AppRun.app().getSetupInfo().setMap_type(false);
		AppRun.app().setSetupParam();
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		DianZiWeiLanActivity list = fenceList();
		AppRun.click(list, R.id.button_right);
		DianZiWeiLanActivity_Edit_G edit = (DianZiWeiLanActivity_Edit_G) AppRun.next();
		GoogleMap map = findGoogleMap(edit.getWindow().getDecorView()).getMap();
		// The Google camera is given the WGS-84 point itself, so the stored centre keeps the same
		// leading digits with no conversion.
		map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
				new com.google.android.gms.maps.model.LatLng(22.5431, 114.0579), 15));
		AppRun.idle(0);
		AppRun.type(edit, R.id.edittext_weilan, "Home");
		AppRun.click(edit, R.id.button_right);
		waitUntilFinished(edit);
		ListView rows = fences(list, 1);
		assertEquals("Home", AppRun.texts(rows.getAdapter().getView(0, null, rows)).get(0));
		String stored = run.post("/user/get_fence.gz", "userid", userid, "watchId", WATCH1);
		assertTrue(stored, stored.contains("\"flat\":\"22.5431"));
	}

	@Test
	public void aWifiLabelReachesTheServer() throws Exception {
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		// Two networks are passed in parallel name and MAC arrays, and wifichoice 1 selects the
		// second pair.
		Intent open = new Intent(AppRun.app(), WifiLabelEditActivity.class).putExtra("watchid", WATCH1)
				.putExtra("wifilist", new String[] { "HomeNet", "Cafe" })
				.putExtra("wifimac", new String[] { "00:11:22:33:44:55", "66:77:88:99:aa:bb" }).putExtra("wifichoice", 1);
		WifiLabelEditActivity edit = AppRun.start(WifiLabelEditActivity.class, open);
		// Saving before a label is typed only shows a toast.
		AppRun.click(edit, R.id.button_right);
		assertEquals("Please enter a label name", ShadowToast.getTextOfLatestToast());
		BaiduMap map = baiduMap(edit);
		map.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(22.55, 114.07)));
		AppRun.type(edit, R.id.edittext_wifilabel, "Coffee");
		AppRun.click(edit, R.id.button_right);
		AppRun.waitForToast("Wi-Fi label saved");
		// the map centre, though the map sits below the title bar
		assertEquals(22.55, Double.parseDouble(run.server.wifiMarks(WATCH1).get(0).get("latitude")), 5e-5);
	}

	@Test
	public void aWifiLabelOnGoogle() throws Exception {
		AccountJobsTest.logIn(AccountJobsTest.loginForm(), PHONE, "secret1");
		WifiLabelEditActivity_G edit = AppRun.start(WifiLabelEditActivity_G.class,
				new Intent(AppRun.app(), WifiLabelEditActivity_G.class).putExtra("watchid", WATCH1)
						.putExtra("wifilist", new String[] { "HomeNet" }).putExtra("wifimac", new String[] { "00:11:22:33:44:55" })
						.putExtra("wifichoice", 0));
		findGoogleMap(edit.getWindow().getDecorView()).getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory
				.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(22.5512345678, 114.0712345678), 16));
		AppRun.type(edit, R.id.edittext_wifilabel, "Home");
		AppRun.click(edit, R.id.button_right);
		AppRun.waitForToast("Wi-Fi label saved");
		assertEquals(22.5512345678, Double.parseDouble(run.server.wifiMarks(WATCH1).get(0).get("latitude")), 5e-5);
	}

	@Test
	public void theMapTypeInSettingsChoosesTheScreens() throws Exception {
		SlideMenuMain main = mainScreen();
		AppRun.click(main, R.id.settingLayout);
		// With the default Baidu map type, this button opens the Baidu offline map screen.
		AppRun.click(main, R.id.button_offlinemap);
		assertEquals(OfflineMapBaidu.class.getName(), AppRun.waitForNextIntent().getComponent().getClassName());
		// Choosing Google and saving changes which screen classes the rest of this test opens.
		AppRun.click(main, R.id.textview_map_google);
		AppRun.click(main, R.id.button_save);
		AppRun.waitForToast("Your details are saved");
		AppRun.click(main, R.id.button_offlinemap);
		// With Google chosen, the offline button gives only this toast and opens nothing.
		assertEquals("Offline maps are only for Baidu Maps", ShadowToast.getTextOfLatestToast());
		AppRun.click(main, R.id.mydeviceLayout);
		assertEquals(DeviceMapActivity_G.class.getName(), tapWatch(main).getComponent().getClassName());
		DianZiWeiLanActivity list = fenceList();
		AppRun.click(list, R.id.button_right);
		assertTrue(AppRun.next() instanceof DianZiWeiLanActivity_Edit_G);
		// the offline map screen goes back
		OfflineMapBaidu offline = AppRun.start(OfflineMapBaidu.class, new Intent(AppRun.app(), OfflineMapBaidu.class));
		assertTrue(AppRun.texts(offline.getWindow().getDecorView()).contains("No offline maps downloaded"));
	}

	@Test
	public void thePopupShowsBatteryBandsAndFixSources() {
		// The popup needs a host activity. An offline map screen serves as one, since it needs no
		// watch.
		com.prinotro.www.view.MapPopupWindow popup = new com.prinotro.www.view.MapPopupWindow(
				AppRun.start(OfflineMapBaidu.class, new Intent(AppRun.app(), OfflineMapBaidu.class)));
		// Each pair is a battery level and the background it should give. Levels on both sides of
		// each edge are checked: 5 gives dianliang0, 6 to 15 dianliang1, 16 to 30 dianliang2, 31
		// to 70 dianliang3 and 71 to 100 dianliang4.
		int[][] bands = { { 5, R.drawable.dianliang0 }, { 6, R.drawable.dianliang1 }, { 15, R.drawable.dianliang1 },
				{ 16, R.drawable.dianliang2 }, { 30, R.drawable.dianliang2 }, { 31, R.drawable.dianliang3 },
				{ 70, R.drawable.dianliang3 }, { 71, R.drawable.dianliang4 }, { 100, R.drawable.dianliang4 } };
		// The source text is indexed by gpsQuality, 0 to 5. For example, quality 1 shows "GPS" and
		// quality 5 shows "LBS+".
		String[] sources = { "LBS", "GPS", "WIFI", "WIFI", "LBS", "LBS+" };
		// One entity is reused, and updateData is called again after each field change.
		com.prinotro.www.bean.DeviceGetGpsDataEntity fix = new com.prinotro.www.bean.DeviceGetGpsDataEntity();
		for (int[] band : bands) {
			fix.setElectricity(band[0]);
			popup.updateData(fix);
			assertEquals(band[1], shadowOf(popup.getContentView().findViewById(R.id.textview_batterylevel1).getBackground())
					.getCreatedFromResId());
		}
		for (int quality = 0; quality < sources.length; quality++) {
			fix.setGpsQuality(quality);
			popup.updateData(fix);
			assertEquals(sources[quality],
					((TextView) popup.getContentView().findViewById(R.id.textview_locsource2)).getText().toString());
		}
	}
}
