/*
 * Receives purchase SDK callbacks and turns them into log output, native game calls and a handler
 * message. Billing results are folded into a text summary of the returned fields; on a success
 * code the native success hook is called with the item code hssg stored before ordering, otherwise
 * the failure hook is called. Init results are posted to the IAPHandler as an INIT_FINISH message
 * carrying the text, while query and unsubscribe results are only printed.
 */
package com.zalneren.kssg.xhmm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private hssg context;
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The context is cast to hssg, so the constructor must be given an hssg activity or it
		// throws ClassCastException.
		this.context = (hssg) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// 102, 104 and 1001 are the SDK's successful order codes
		if (code == 102 || code == 104 || code == 1001) {
			// The field map may be null even on success; each field is appended only when present
			// and non-blank, as a comma-separated label and value, so with only OrderId set the
			// result is the success text plus one pair.
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if (null != leftday && leftday.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftday;
				}

				String orderID = (String) arg1.get("OrderId");
				if (null != orderID && orderID.trim().length() != 0) {
					result = result + "," + "OrderID ： " + orderID;
				}

				String paycode = (String) arg1.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0) {
					result = result + "," + "Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					result = result + "," + "tradeID:" + tradeID;
				}

				String ordertype = (String) arg1.get("OrderType");

				if (null != ordertype && ordertype.trim().length() != 0) {
					result = result + "," + "ORDERTYPE:" + ordertype;
				}
			}
			// The native success hook receives the item code stored in hssg when the purchase
			// message was handled, not any value from the SDK's field map.
			hssg.nativePurchaseSuccess(hssg.getBuyItemIndex());

		} else {
			// For failures the whole result text is replaced by the SDK's reason text for the
			// code.
			result = "订购结果：" + Purchase.getReason(code);
			hssg.nativePurchaseFailed(hssg.getBuyItemIndex());
		}
		System.out.println(result);
	}

	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);

		// Init is the only result forwarded to the handler; msg.obj carries the result string and
		// sendToTarget delivers it to iapHandler.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		msg.obj = result;
		msg.sendToTarget();

	}

	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询结果：";
		// 101 is the SDK's successful query code
		if (code == 101) {

			// A query success appends LeftDay, OrderId and Paycode when non-blank; TradeID and
			// OrderType are not read here.
			result = "查询成功,该商品已购买";
			String leftday = (String) arg1.get("LeftDay");
			if (null != leftday && leftday.trim().length() != 0) {
				result = result + "," + "剩余时间 ： " + leftday;
			}

			String orderID = (String) arg1.get("OrderId");
			if (null != orderID && orderID.trim().length() != 0) {
				result = result + "," + "OrderID ： " + orderID;
			}

			String paycode = (String) arg1.get("Paycode");
			if (null != paycode && paycode.trim().length() != 0) {
				result = result + "," + "Paycode:" + paycode;
			}

		} else {
			result = result + Purchase.getReason(code);
		}
		System.out.println(result);
	}

	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}

}
