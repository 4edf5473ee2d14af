/*
 * Launches the app's launcher activity under Robolectric with ShadowHssg installed. It then drives
 * hssg's static entry points and checks the toasts, dialogs, printed text and recorded native
 * calls they produce. Purchase and query results reach standard output, so each test captures it
 * in a buffer and restores it afterwards, along with Purchase.paid. Tests that lead to work on the
 * main thread idle its looper before asserting.
 */
package com.zalneren.kssg.xhmm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHssg.class)
public class hssgTest {

	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private hssg activity;

	@Before
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so the cast below fails unless that
		// launcher is hssg.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		activity = (hssg) Robolectric.buildActivity(launcher, intent).setup().get();
		// Cleared after launch, so only calls made by the test body are counted.
		ShadowHssg.nativeCalls.clear();
		// Autoflush is on, so printed() sees each println at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restore() {
		System.setOut(stdout);
		// Purchase.paid is static, so it is reset to keep one test's paid orders from reaching the
		// next test.
		Purchase.paid = false;
	}

	private String printed() throws Exception {
		return out.toString("UTF-8");
	}

	@Test
	public void startShowsTheEngineViewAndInitialisesBilling() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		// Purchase.init reports INIT_OK only if setAppInfo got an app id, so this also proves that
		// launch set app info before init.
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
		// The handler closes the wait dialog after showing the toast.
		assertFalse(wait.isShowing());
		// Written to the real stdout, because System.out now points at the buffer.
		stdout.println(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		hssg.purchase("7", "6", "30000000000001");
		shadowOf(Looper.getMainLooper()).idle();
		// While paid is false, order reports ORDER_UNPAID with a null result.
		assertEquals("订购结果：" + Purchase.getReason(Purchase.ORDER_UNPAID), printed().trim());
		// The first purchase argument comes back as the index of the failed call.
		assertEquals("[failed 7]", ShadowHssg.nativeCalls.toString());
	}

	@Test
	public void paidPurchaseSucceeds() throws Exception {
		Purchase.paid = true;
		hssg.purchase("3", "2", "30000000000002");
		shadowOf(Looper.getMainLooper()).idle();
		// OrderId and TradeID are random UUIDs, so they match only as \S+, while the paycode is
		// echoed from the third argument.
		assertTrue(printed(), printed().matches(
				"订购结果：订购成功,OrderID ： \\S+,Paycode:30000000000002,tradeID:\\S+\\s*"));
		assertEquals("[success 3]", ShadowHssg.nativeCalls.toString());
	}

	@Test
	public void quitAsksFirst() {
		hssg.quitGame();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
		assertEquals("确认退出", shadowOf(dialog).getTitle());
		// Cancelling closes the dialog and makes no native call.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowHssg.nativeCalls.isEmpty());

		hssg.quitGame();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming on the second dialog is what triggers the close call.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("[close]", ShadowHssg.nativeCalls.toString());
	}

	@Test
	public void deviceFacts() {
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), activity.getSystemDate());
		assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), hssg.getSystemVersion());
		assertEquals(android.os.Build.MODEL, hssg.getDeviceInf());
		assertEquals("-1.0,-1.0", hssg.getLocation());
		assertSame(activity, hssg.getContext());
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void billingReports() throws Exception {
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		HashMap result = new HashMap();
		result.put("OrderId", "A1");
		result.put("Paycode", " ");
		// With code 101 and a result map, only the success line with OrderId A1 is expected.
		listener.onQueryFinish(101, result);
		listener.onQueryFinish(Purchase.ORDER_UNPAID, null);
		listener.onUnsubscribeFinish(Purchase.ORDER_UNPAID);
		String reason = Purchase.getReason(Purchase.ORDER_UNPAID);
		// Carriage returns are stripped so the newline comparison holds on any platform.
		assertEquals("查询成功,该商品已购买,OrderID ： A1\n查询结果：" + reason + "\n退订结果：" + reason + "\n",
				printed().replace("\r", ""));
	}
}
