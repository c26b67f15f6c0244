/*
 * Robolectric tests that launch HelloCpp, make the calls the native game would make through
 * NTJniHelper, then drain the main looper so the posted runnables run. Results are checked through
 * what GameInterface, LTPayInterface and JPushInterface log, the "tdsave" purchase string, dialogs
 * and toasts. GameInterface keeps static flags, so each test resets them first. Any NTJniHelper
 * call other than the music and launch-count queries only posts work, so a looper idle must follow
 * it before anything is asserted.
 */
package com.lt.kjzspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.nt.common.NTJniHelper;
import com.renmenex.framework.DeviceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game, started as Android starts the app; each test then plays the native game's
 * part by calling NTJniHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {

	/**
	 * GameInterface's paying and music flags are static, so each test starts from unpaid billing
	 * with music on; a test that wants paid billing sets it after this runs.
	 */
	@Before
	public void resetBilling() {
		GameInterface.setPaying(false);
		GameInterface.setMusicEnabled(true);
	}

	/** Launches the game screen, with a readable phone and a ready SIM when validSim. */
	private ActivityController<HelloCpp> launch(boolean validSim) {
		ActivityController<HelloCpp> controller = Robolectric.buildActivity(HelloCpp.class);
		// The device id and SIM state go on the TelephonyManager before setup(), so the activity's
		// creation already sees a ready SIM.
		if (validSim) {
			TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setDeviceId("860000000000001");
			shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		}
		controller.setup();
		// Runs whatever startup posted to the main looper, so the pay framework is fully set up
		// before the test's first call.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		// Collects only the message text for one tag, so a test can look for an exact line a
		// library call wrote with Log.i.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	private static String tdsave(Context context) {
		// Reads the same preferences file and key that ReportService reads, giving "" when nothing
		// is saved.
		return context.getSharedPreferences("tdsaves", Context.MODE_PRIVATE).getString("tdsave", "");
	}

	private static void pay(int feeId) {
		// Uses position 1, no extra info and saving on; the idle after it is what actually runs
		// the posted pay.
		NTJniHelper.pay(feeId, 1, "", true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartsPush() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue(logs("JPushInterface").contains("setDebugMode true"));
		assertTrue(logs("JPushInterface").contains("init com.lt.kjzspay"));
	}

	/**
	 * The config chooser must ask for 5/6/5 colour bits, no alpha, 16-bit depth and 8-bit stencil,
	 * and the first launch counts as 1.
	 */
	@Test
	public void launchShowsGameViewAndStartsPayFramework() {
		HelloCpp game = launch(true).get();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		int[] expected = {5, 6, 5, 0, 16, 8};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], expected[i], ((Integer) ReflectionHelpers.getField(chooser, sizes[i])).intValue());
		}
		assertTrue(logs("LTPayInterface").contains("initializeApp HelloCpp"));
		assertTrue(logs("GameInterface").contains("initializeApp HelloCpp"));
		assertEquals(1, NTJniHelper.getLaunchCount());
	}

	@Test
	public void lifecycleReachesLtPay() {
		// setup() already resumed the activity, so pause() adds the onPause that LTPayInterface
		// must log.
		launch(false).pause();
		assertTrue(logs("LTPayInterface").contains("onResume HelloCpp"));
		assertTrue(logs("LTPayInterface").contains("onPause HelloCpp"));
	}

	@Test
	public void paidFeePointClosesLoadingSavesAndReportsPosition() {
		// Set before launch: with paying on, doBilling answers 1. Fee point 1 reads entry
		// "7;2;002" from JellyCore, so billing code 002 is billed, the loading dialog is closed
		// again and LTPayInterface gets result 1.
		GameInterface.setPaying(true);
		HelloCpp game = launch(true).get();
		pay(1);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertTrue(logs("GameInterface").contains("doBilling 002"));
		assertEquals("2;", tdsave(game));
		assertTrue(logs("LTPayInterface").contains("onResult 1"));
	}

	@Test
	public void unpaidFeePointSavesNothing() {
		// With paying off, doBilling answers 2, nothing is added to "tdsave", and LTPayInterface
		// gets 0.
		HelloCpp game = launch(true).get();
		pay(1);
		assertEquals("", tdsave(game));
		assertTrue(logs("LTPayInterface").contains("onResult 0"));
	}

	@Test
	public void payWithoutValidSimOrFeeEntryBillsNothing() {
		launch(false);
		pay(1);
		// Without a ready SIM no loading dialog is ever made. With a SIM, fee point 99 lies past
		// JellyCore's six entries, so the dialog opens and closes without any doBilling or result.
		assertNull(ShadowDialog.getLatestDialog());
		launch(true);
		pay(99);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(logs("GameInterface").toString().contains("doBilling"));
		assertFalse(logs("LTPayInterface").toString().contains("onResult"));
	}

	@Test
	public void twoOrdersAreBilledOneAfterTheOther() {
		launch(true);
		// Not idled, so this pay is still queued when the second call posts its own; the single
		// idle then runs both, and JellyTasks must bill 001 directly before 002.
		NTJniHelper.pay(0, 0, "", false);
		pay(1);
		List<String> billed = logs("GameInterface");
		assertEquals(billed.indexOf("doBilling 001") + 1, billed.indexOf("doBilling 002"));
	}

	@Test
	public void launchCountGrowsAcrossStarts() {
		launch(false);
		assertEquals(1, NTJniHelper.getLaunchCount());
		// A second activity in the same test reads 2, so the count outlives a single activity
		// instance.
		launch(false);
		assertEquals(2, NTJniHelper.getLaunchCount());
	}

	@Test
	public void musicFollowsCmgameSetting() {
		launch(true);
		// No idle is needed: the music query answers at once and follows GameInterface's flag.
		assertTrue(NTJniHelper.isMusicEnabled());
		GameInterface.setMusicEnabled(false);
		assertFalse(NTJniHelper.isMusicEnabled());
	}

	@Test
	public void exitReportsSavedPurchasesAndCancelKeepsPlaying() throws Exception {
		final CountDownLatch received = new CountDownLatch(1);
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Port 0 lets the system choose a free port. The handler reads the whole body, answers 200
		// with no body and releases the latch.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				for (int b = in.read(); b >= 0; b = in.read()) {
					body.write(b);
				}
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
				received.countDown();
			}
		});
		server.start();
		try {
			HelloCpp game = launch(true).get();
			// The address is set after launch but before exit; ReportService reads it only when it
			// reports.
			shadowOf(game.getPackageManager()).getInternalMutablePackageInfo("com.lt.kjzspay").applicationInfo.metaData
					.putString("report_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
			SharedPreferences saves = game.getSharedPreferences("tdsaves", Context.MODE_PRIVATE);
			saves.edit().putString("tdsave", "1;").commit();
			NTJniHelper.exitGame();
			shadowOf(Looper.getMainLooper()).idle();
			// The upload runs on a background thread, so the test waits up to 10 s for the
			// request.
			assertTrue(received.await(10, TimeUnit.SECONDS));
			assertEquals("1;", body.toString("UTF-8"));
			// The saved string is cleared by a runnable posted back to the main looper, so this
			// polls up to 500 times 10 ms, idling each time.
			for (int i = 0; i < 500 && tdsave(game).length() > 0; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("", tdsave(game));
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(exit.isShowing());
			// Cancel calls onCancelExit, and the game must keep running.
			exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(game.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void unreadablePhoneIsToastedAndExitFinishesGame() {
		// Clearing the DeviceInfo singleton makes it read the phone again, this time without the
		// phone-state permission.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setReadPhoneStatePermission(false);
		HelloCpp game = launch(false).get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("mobile模块初始化失败"));
		// Operator 3 is the unknown operator, and with no channel taking exit over, exitGame shows
		// no dialog and finishes the activity.
		assertEquals(3, DeviceInfo.getInstance().getOperatorType());
		NTJniHelper.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.isFinishing());
	}

	@Test
	public void moreGamesOpensCmgame() {
		launch(true);
		NTJniHelper.moreGame();
		// moreGame only posts, so the idle is what reaches GameInterface.viewMoreGames.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("GameInterface").contains("viewMoreGames"));
	}

	@Test
	public void deviceFactsNeedReadySim() {
		HelloCpp game = launch(true).get();
		assertTrue(DeviceInfo.getInstance().hasValidSim());
		assertEquals(0, DeviceInfo.getInstance().getOperatorType());
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// Re-reading after the SIM is set absent makes hasValidSim false, while the device still
		// does not count as an emulator.
		DeviceInfo.getInstance().init(game);
		assertFalse(DeviceInfo.getInstance().isEmulator());
		assertFalse(DeviceInfo.getInstance().hasValidSim());
	}
}
