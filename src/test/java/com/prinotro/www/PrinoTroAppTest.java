/*
 * Checks that PrinoTroApp's setup values survive a restart and that its local tables return only
 * the logged-in user's rows. A restart is simulated by building a new app object over the same
 * base context, so only values written to storage can come back. The second test changes the user
 * name in the setup info and reads the same tables under each name.
 */
package com.prinotro.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.galverex.mytools.db.SQLiteTools;
import com.prinotro.www.act.WifiLabelItem;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrinoTroAppTest {

	/**
	 * Creates a fresh application object and runs its startup outside Robolectric's own
	 * application.
	 */
	private static PrinoTroApp startAppAnew(Context base) throws Exception {
		PrinoTroApp app = new PrinoTroApp();
		// attachBaseContext is protected in ContextWrapper, so it is called through reflection to
		// give the new app the same base context, and with it the same stored files.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, base);
		// onCreate runs after attaching, as it does on Android, so the new instance reads its
		// setup through the shared base context.
		app.onCreate();
		return app;
	}

	@Test
	public void setupValuesAreThereAgainAfterTheAppIsCreatedAnew() throws Exception {
		PrinoTroApp app = (PrinoTroApp) RuntimeEnvironment.getApplication();
		// A fresh Robolectric install counts as a first run.
		assertTrue("a new install shows the guide", app.getSetupInfo().isFirstRun());

		// 引导页, 设置页, 登录页 as they save their values
		app.getSetupInfo().setFirstRun(false);
		app.getSetupInfo().setMap_type(false);
		// setSetupParam is called after the guide and map values change, and setSetupParamForLogin
		// after the login values; the checks below expect each call to store its own group.
		app.setSetupParam();
		app.getSetupInfo().setRemberPassword(true);
		app.getSetupInfo().setAutoLogin(true);
		app.getSetupInfo().setUserName("13800000001");
		app.getSetupInfo().setPassword("secret1");
		app.setSetupParamForLogin();

		// The values read back here come from storage, not from the first app object.
		SetupInfo again = startAppAnew(app.getBaseContext()).getSetupInfo();
		assertFalse(again.isFirstRun());
		assertFalse(again.isMap_type());
		assertTrue(again.isRemberPassword());
		assertTrue(again.isAutoLogin());
		assertEquals("13800000001", again.getUserName());
		assertEquals("secret1", again.getPassword());

		// logout clears the login, not the guide or the map choice
		PrinoTroApp.getInstance().clearSetupParam();
		// After clearSetupParam the user name reads back as empty and both login flags as false,
		// while first-run and map type keep their saved values.
		again = startAppAnew(app.getBaseContext()).getSetupInfo();
		assertEquals("", again.getUserName());
		assertFalse(again.isRemberPassword());
		assertFalse(again.isAutoLogin());
		assertFalse(again.isFirstRun());
		assertFalse(again.isMap_type());
	}

	@Test
	public void localTablesGiveBackOnlyTheLoggedInUsersRows() {
		PrinoTroApp app = (PrinoTroApp) RuntimeEnvironment.getApplication();
		SQLiteTools db = app.getSqliteTools();

		// Rows are tagged with the user name that is current when they are inserted.
		app.getSetupInfo().setUserName("13800000001");
		DianZiWeiLanEntity fence = new DianZiWeiLanEntity();
		fence.setName("school");
		fence.setRadius(500);
		db.insertWeiLanEntity("860000000000001", fence);
		XGPushEntity_Content_PushMsg msg = new XGPushEntity_Content_PushMsg();
		msg.setType("3");
		msg.setTime("2026-12-01 08:00");
		db.insertMessageEntity("860000000000001", msg);
		db.insertWifiLabelEntity("860000000000001", "home-ssid", "Home", true, null);

		// Under another user every query is empty and findMessageEntity finds nothing, even though
		// the rows are still stored.
		app.getSetupInfo().setUserName("13800000002");
		assertTrue(db.queryWeiLanEntity("860000000000001").isEmpty());
		assertTrue(db.queryMessageEntity().isEmpty());
		assertTrue(db.queryWifiLabelEntity().isEmpty());
		assertFalse(db.findMessageEntity(msg));

		// Switching back to the first user shows the rows again, with name and radius unchanged.
		app.getSetupInfo().setUserName("13800000001");
		List<DianZiWeiLanEntity> fences = db.queryWeiLanEntity("860000000000001");
		assertEquals(1, fences.size());
		assertEquals("school", fences.get(0).getName());
		assertEquals(500, fences.get(0).getRadius());
		// Fence queries are also filtered by watch id, so a different watch sees nothing.
		assertTrue(db.queryWeiLanEntity("860000000000002").isEmpty());

		List<XGPushEntity_Content_PushMsg> msgs = db.queryMessageEntity();
		assertEquals(1, msgs.size());
		// Messages are compared by their formatted content.
		assertEquals(msg.getFormatContent(), msgs.get(0).getFormatContent());
		assertTrue(db.findMessageEntity(msg));

		List<WifiLabelItem> labels = db.queryWifiLabelEntity();
		assertEquals(1, labels.size());
		assertEquals("home-ssid", labels.get(0).getWifiSSID());
		assertEquals("Home", labels.get(0).getWifiLabel());

		// The delete is given the fence exactly as it was read back from the table.
		db.deleteWeiLanEntity("860000000000001", fences.get(0));
		db.deleteAllNotifyMsg();
		// After both deletes, the fence and message queries are empty again.
		assertTrue(db.queryWeiLanEntity("860000000000001").isEmpty());
		assertTrue(db.queryMessageEntity().isEmpty());
	}
}
