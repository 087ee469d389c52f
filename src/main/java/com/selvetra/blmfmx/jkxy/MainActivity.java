/*
 * Hosts the Unity player and bridges it to the billing SDK. onCreate configures and initializes
 * the shared Purchase instance with an IAPListener bound to this activity's IAPHandler, and the
 * game calls doPay to start an order. The handler shows init results as a toast and passes billing
 * results to OnPayCallBack. That method prefixes the request ID saved by doPay and sends the
 * string to the Unity object GamePayManager. Only one request ID is kept, so a second doPay before
 * the first result arrives replaces it.
 */
package com.selvetra.blmfmx.jkxy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import mm.purchasesdk.Purchase;

public class MainActivity extends UnityPlayerActivity{
	private final String TAG = "mmpay";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY"; 

	private TelephonyManager telephonyManager = null;

	private IAPListener mListener;
	private String mReqID;

	private Context context;

	public static Purchase purchase;

	/**
	 * Created during field initialization on the thread that constructs the activity, the main
	 * thread, so its messages are handled there.
	 */
	private IAPHandler mHandler = new IAPHandler();
	public class IAPHandler extends Handler {
		public static final int INIT_FINISH = 10000;
		public static final int BILL_FINISH = 10001;
		public static final int QUERY_FINISH = 10002;
		public static final int UNSUB_FINISH = 10003;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// QUERY_FINISH and UNSUB_FINISH have no case here, so such messages are ignored.
			switch (msg.what) {
			case INIT_FINISH:
				initShow((String)msg.obj);
				break;
			case BILL_FINISH:
				OnPayCallBack((String)msg.obj);

				break;
			}
		}

		private void initShow(String info) {
			// Uses the activity stored in onCreate, so an init message must not be handled before
			// onCreate runs.
			Toast.makeText(context, "初始化：" + info, Toast.LENGTH_LONG).show();
		}

		public void showDialog(String title, String message) {
			//	 生成一个提示信息对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setIcon(context.getResources().getDrawable(R.drawable.app_icon));
			builder.setMessage(message == null ? "Undefined error" : message);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		
		context = this;
		
		Log.d(TAG, "APPID:" + APPID);
		
		mListener = new IAPListener(this, mHandler);
		purchase = Purchase.getInstance();
		// Each SDK call is wrapped separately so a failure in setAppInfo still lets init run;
		// failures are only logged.
		try{
			purchase.setAppInfo(APPID, APPKEY);
		}catch(Exception e1){
			Log.d(TAG, "purchase.setAppInfo:Exception");
			e1.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			Log.d(TAG, "purchase.init:Exception");
			e.printStackTrace();
		}
		
    }
    
    public String GetIMEI() 
    {
		// Called before onCreate, this throws NullPointerException because telephonyManager is
		// still null.
		String sIMEI = telephonyManager.getDeviceId();
		Log.d("unity", "imei:" + sIMEI);
		return sIMEI;
    }

    public String getSimOperator()
    {
    	return telephonyManager.getSimOperator();
    }
        
	public void doPay(final String pointId, final String reqId)
	{
		// Runs the order on the UI thread and sets mReqID just before ordering so OnPayCallBack
		// can pair the result with it; exceptions are printed, not returned to the caller.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.d(TAG, "pointid:" + pointId + "," + reqId);
					mReqID = reqId;
					String ret = purchase.order(context, pointId, mListener);
					Log.d(TAG, "purchase.order:" + ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void OnPayCallBack(String result)
	{
		// Example: request ID r7 with result 1:T42 sends r7:1:T42 to Unity; if doPay was never
		// called, the prefix is the text null.
		String response = mReqID + ":" + result;
		Log.d(TAG, "result:" + response);
		UnityPlayer.UnitySendMessage("GamePayManager", "AndroidPayCallback", response);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Demo1 resume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Demo1 onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Demo1 onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Demo1 onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void toastMessage(final String msg, final int length)
	{
		// Any length other than 0 selects the long toast duration.
		runOnUiThread(new Runnable() {
	        public void run() {
        		Toast.makeText(getApplicationContext(), msg, length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	        }
	    });
	}
}
