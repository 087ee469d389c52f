/*
 * Receives the billing SDK's callbacks and turns init and billing outcomes into messages posted to
 * the activity's IAPHandler, which handles them on its own thread. Query and unsubscribe outcomes
 * are only printed. For billing, a result string is built from a numeric result code, optionally
 * followed by ':' and the trade ID.
 */
package com.selvetra.blmfmx.jkxy;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	
	private final String TAG = "mmpay";
	
	/**
	 * Result codes sent as text in the BILL_FINISH message; only SUCCESS and FAILED are produced
	 * below.
	 */
	private final int PAY_RESULT_NONE = 0;
	private final int PAY_RESULT_SUCCESS = 1;
	private final int PAY_RESULT_FAILED = 2;
	private final int PAY_RESULT_CANCEL = 3;
	
	private MainActivity context;
	private MainActivity.IAPHandler mHandler;
	
	public IAPListener(Context context, MainActivity.IAPHandler handler){
		// The cast requires the Context passed in to be a MainActivity; any other Context throws
		// ClassCastException here.
		this.context = (MainActivity)context;
		this.mHandler = handler;
	}
	
	
	public void onAfterApply() {}

	public void onAfterDownload() {}

	public void onBeforeApply() {}

	public void onBeforeDownload() {}

	public void onBillingFinish(String code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		
		String result = null;
		String orderID = null;

		Message msg = mHandler.obtainMessage(MainActivity.IAPHandler.BILL_FINISH);
		// Any of these three status codes counts as success; every other code, including null, is
		// reported as failure.
		if ("1030000".equalsIgnoreCase(code)
				|| "1020000".equalsIgnoreCase(code)
				|| "1090003".equalsIgnoreCase(code)) {
			result = String.valueOf(PAY_RESULT_SUCCESS);
			if (info != null) {
				orderID = (String) info.get("TradeID");
			}
		}else {
			result = String.valueOf(PAY_RESULT_FAILED);
		}
		// A trade ID is only read on success, so failure always sends "2"; success with TradeID
		// T42 sends "1:T42", and with a missing or blank ID just "1".
		if((orderID != null)&&(orderID.trim().length() != 0)){
			result += ":" + orderID;
		}
		
		msg.obj = result;
		msg.sendToTarget();
	}

	public void onInitFinish(String code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message msg = mHandler.obtainMessage(MainActivity.IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	public void onQueryFinish(String code, HashMap info) {
		Log.d(TAG, "license finish, status code = " + code);
		mHandler.obtainMessage(MainActivity.IAPHandler.QUERY_FINISH);
		String result = "查询成功,该商品已购买";
		// Only code 1050000 keeps the purchased message and appends whichever of LeftDay, OrderId
		// and Paycode are non-blank; any other code gets the SDK's reason text instead.
		if (!"1050000".equals(code)) {
			result = "查询结果：" + Purchase.getReason(code);
		} else if (info != null) {
			String leftDay = (String) info.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + leftDay;
			}
			String orderID = (String) info.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) info.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}
		System.out.println(result);
	}

	public void onUnsubscribeFinish(String code) {
		System.out.println("退订结果：" + Purchase.getReason(code));
	}

}
