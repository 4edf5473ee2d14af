/*
 * Cocos2d-x activity that loads the native libraries, sets up the purchase SDK and bridges native
 * game requests to Android dialogs and billing. Native code calls the static quitGame and purchase
 * methods, which post messages to a handler built in the static initializer: what 0 shows an exit
 * confirmation, what 1 stores the item code and orders the item through the shared Purchase
 * instance. onCreateView must run first, since it sets the static activity, context, listener and
 * purchase fields that the handler and order use. Billing results return through IAPListener,
 * which calls the native success or failure hooks.
 */
package com.zalneren.kssg.xhmm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class hssg extends Cocos2dxActivity{
	public static hssg	STATIC_REF = null;
	private static Handler handle;
	static Context context;
	static {
		// Libraries load when the class initializes, before any native method here such as
		// nativeCloseApp can be called.
		System.loadLibrary("casdkjni");
		System.loadLibrary("identifyapp");
		System.loadLibrary("cocos2dcpp");
		
		// A Handler built with no Looper argument binds to the thread that initializes this class.
		handle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The dialog is built on myStaticActivity, so it needs onCreateView to have
					// run first.
					AlertDialog.Builder builder = new AlertDialog.Builder(myStaticActivity);
					builder.setMessage("确定要退出游戏吗？");
					builder.setTitle("确认退出");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The activity finishes first, then the native side is told to close.
							myStaticActivity.finish();
							hssg.nativeCloseApp();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				case 1:
					Bundle item = msg.getData();
					String itemCode = item.getString("item");
					// Stored before ordering so IAPListener can pass it to the native hooks
					// through getBuyItemIndex when billing finishes.
					buyingItemCode = itemCode;
					String price = item.getString("price");
					@SuppressWarnings("unused")
					int nPrice = Integer.valueOf(price).intValue();
					String itemCodeValue = item.getString("itemValue");
					// The order uses the itemValue string, not the item code.
					hssg.order(hssg.context, mListener, itemCodeValue);
					break;
				}
			};
		};
	}
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static Purchase purchase;
	static IAPListener mListener;
	public static hssg myStaticActivity; 
	public static String buyingItemCode;
	private ProgressDialog mProgressDialog;
	
	public static native void nativeCloseApp();
	public static native void nativePurchaseSuccess(String index);
	public static native void nativePurchaseFailed(String index);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	public Cocos2dxGLSurfaceView onCreateView() {
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // Requests 5/6/5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		myStaticActivity = this;
		STATIC_REF = this;
		context = this;
		// The listener is created here, so purchase messages handled before onCreateView would
		// order with a null listener and purchase.
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);

		purchase = Purchase.getInstance();

		try {
			// Errors from setAppInfo are only printed, so init is still attempted.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The progress dialog is shown before init; dismissProgressDialog is public so it can be
		// closed from outside.
		showProgressDialog();
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return glSurfaceView;
	}
	 
	
	public static void quitGame()
	{
		Message msg = new Message();
		msg.what = 0;
		if(handle != null)
		{
			handle.sendMessage(msg);
		}
	}
	public static void order(Context paramContext, OnPurchaseListener onPurchaseListener, String itemCodeValue) {
			try {
				// Results go to the static mListener; the onPurchaseListener argument is not used.
				purchase.order(paramContext, itemCodeValue, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Returns null until a purchase message has been handled.
	 */
	public static String getBuyItemIndex() {
		return buyingItemCode;
	}

	
	private void showProgressDialog() {
		// Created once and reused; the isShowing check keeps it from being shown twice.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍后....");

		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	
	public String getSystemDate(){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		return dateformat.format(new Date());
	}
	
	public static String getSystemVersion(){
		// Build.VERSION.SDK is the platform API level as a string.
		return Build.VERSION.SDK;
	}
	public static String getDeviceInf(){
		return Build.MODEL;
	}

	
	public static String getLocation(){
		// Both values are fixed at -1, so the result is always "-1.0,-1.0", as
		// String.valueOf(double) prints one decimal place.
		double latitude = -1;
		double longitude = -1;
		String latitudeText = String.valueOf(latitude);
		String longitudeText = String.valueOf(longitude);
		String location =  latitudeText + "," + longitudeText;
		
		Log.d("runCool", latitudeText);
		Log.d("runCool", longitudeText);
		
		return location;
	}
	
	@Override
    protected void onDestroy()  
    {
        super.onDestroy();
        Log.d("test", "test onDestroy");
        
    }  
    @Override
    protected void onPause()
    {
    	super.onPause();
    	Log.d("test", "test onDestroy");
    }
    @Override
    protected void onResume()
    {
    	super.onResume();
    	Log.d("test", "test onDestroy");
    }
	public static Context getContext() {
		// Returns null until onCreateView has set STATIC_REF.
		return STATIC_REF;
	}

	
	
    /**
     * The bundle keys item, price and itemValue must match those read by handler case 1; the
     * message is dropped if handle is null.
     */
    public static void purchase(String itemCode, String price, String itemCodeValue) {
    	Message msg = new Message();
    	msg.what = 1;
    	Bundle bun = new Bundle();
		bun.putString("item",itemCode);
		bun.putString("price", price);
		bun.putString("itemValue", itemCodeValue);
    	msg.setData(bun);
		if(handle != null)
		{
			handle.sendMessage(msg);
		}
	}
}
