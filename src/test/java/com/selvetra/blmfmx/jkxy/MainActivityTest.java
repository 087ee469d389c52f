/*
 * Robolectric tests that drive MainActivity through its lifecycle and through the calls the game
 * makes, then check what it prints, sends to Unity, toasts and shows in dialogs. Each test gets a
 * fresh activity from launch, with System.out sent to a buffer until restoreOut puts it back.
 * Tests read output through printed, which first runs pending main-looper work. PaidPurchase is
 * put into the static MainActivity.purchase so that an order reports success with a trade id.
 */
package com.selvetra.blmfmx.jkxy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Buffer for everything printed during one test; stdout keeps the real stream so the After
	 * method can restore it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Redirect comes before setup so that lifecycle logs such as "Demo1 resume" land in the
		// buffer; autoflush makes each println visible at once.
		System.setOut(new PrintStream(out, true));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	private String printed() {
		// Idling the main looper runs posted handler messages first, so their output is in the
		// buffer before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return out.toString(UTF_8);
	}

	/** A paid purchase, made by test code alone. */
	static class PaidPurchase extends Purchase {
		private final String tradeId;

		PaidPurchase(String tradeId) {
			this.tradeId = tradeId;
		}

		/**
		 * Calls onBillingFinish synchronously with code "1030000" and a map holding only TradeID,
		 * then returns the same code.
		 */
		@Override
		public String order(Context context, String payCode, OnPurchaseListener listener) {
			HashMap<String, String> info = new HashMap<>();
			info.put("TradeID", tradeId);
			listener.onBillingFinish("1030000", info);
			return "1030000";
		}
	}

	@Test
	public void startShowsInitResultAndLogsLifecycle() {
		assertEquals("初始化：初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
		controller.pause().stop().restart();
		assertTrue(printed().matches("(?s).*Demo1 resume.*Demo1 onPause.*Demo1 onStop.*Demo1 onRestart.*"));
	}

	@Test
	public void payHandsResultToUnity() {
		activity.doPay("30000001", "r1");
		assertTrue(printed().contains("UnitySendMessage GamePayManager AndroidPayCallback r1:2\n"));
		MainActivity.purchase = new PaidPurchase("T9");
		activity.doPay("30000001", "r2");
		assertTrue(printed().contains("AndroidPayCallback r2:1:T9\n"));
		MainActivity.purchase = new PaidPurchase(" ");
		activity.doPay("30000001", "r3");
		// A blank trade id " " is left out of the message, giving "r3:1" and not "r3:1: ".
		assertTrue(printed().contains("AndroidPayCallback r3:1\n"));
	}

	@Test
	public void readsDeviceIdAndSimOperator() {
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("861234567890123");
		telephony.setSimOperator("46000");
		assertEquals("861234567890123", activity.GetIMEI());
		assertEquals("46000", activity.getSimOperator());
	}

	@Test
	public void toastLengthFollowsArgument() {
		activity.toastMessage("short one", 0);
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		activity.toastMessage("long one", 1);
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void showDialogShowsTitleAndMessageAndClosesOnOk() {
		// IAPHandler is an inner class, so it needs an activity instance to be created.
		MainActivity.IAPHandler handler = activity.new IAPHandler();
		handler.showDialog("Pay", "Try later");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pay", shadowOf(dialog).getTitle().toString());
		assertEquals("Try later", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// A null message is shown as "Undefined error".
		handler.showDialog("Pay", null);
		assertEquals("Undefined error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void queryAndUnsubscribeArePrinted() {
		IAPListener listener = new IAPListener(activity, activity.new IAPHandler());
		HashMap<String, String> info = new HashMap<>();
		info.put("LeftDay", "30");
		info.put("OrderId", "O1");
		info.put("Paycode", "P1");
		listener.onQueryFinish("1050000", info);
		// With LeftDay blank and OrderId gone, the expected second line keeps only Paycode.
		info.put("LeftDay", " ");
		info.remove("OrderId");
		listener.onQueryFinish("1050000", info);
		listener.onQueryFinish(Purchase.NOT_PAID, null);
		listener.onUnsubscribeFinish(Purchase.NOT_PAID);
		String reason = Purchase.getReason(Purchase.NOT_PAID);
		// replaceAll drops all output up to and including the resume log, so only the four query
		// and unsubscribe lines are compared.
		assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： O1,Paycode:P1\n"
				+ "查询成功,该商品已购买,Paycode:P1\n"
				+ "查询结果：" + reason + "\n"
				+ "退订结果：" + reason + "\n", printed().replaceAll("(?s)^.*Demo1 resume\n", ""));
	}
}
