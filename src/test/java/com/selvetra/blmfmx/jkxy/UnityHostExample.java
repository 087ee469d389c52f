package com.selvetra.blmfmx.jkxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the hosts' part. Android launches MainActivity from the launcher on a device that
 * holds the given device id and SIM operator; then this does what the Unity game does. Run it with
 * mvn -q test -Dtest=UnityHostExample -DpayCode=… -DreqId=… -Dimei=… -DsimOperator=… -Dtoast=…
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId(System.getProperty("imei"));
		telephony.setSimOperator(System.getProperty("simOperator"));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		System.out.println("GetIMEI: " + activity.GetIMEI());
		System.out.println("getSimOperator: " + activity.getSimOperator());
		activity.toastMessage(System.getProperty("toast"), 0);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		activity.doPay(System.getProperty("payCode"), System.getProperty("reqId"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
