// Stand-in for the carrier billing SDK. It takes no payment: every order answers unpaid.
// Its codes and texts are its own.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String NOT_PAID = "401";

	private static Purchase instance;

	protected Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public String order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, null);
		return NOT_PAID;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "billing stand-in ready";
		}
		if (NOT_PAID.equals(code)) {
			return "not paid: the billing stand-in takes no payment";
		}
		return "status " + code;
	}
}
