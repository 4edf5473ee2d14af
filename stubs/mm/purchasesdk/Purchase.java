// Stand-in for the MM billing SDK, which no registry serves: no billing service; every order ends unpaid
// unless a test itself sets paid, and then ends paid with a result made from that order.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;

	/** Only a test's own call sets this. */
	public static boolean paid;

	private static Purchase instance;
	private String appId;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(appId == null ? INIT_NO_APP_INFO : INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(ORDER_UNPAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("OrderId", UUID.randomUUID().toString());
		result.put("TradeID", UUID.randomUUID().toString());
		listener.onBillingFinish(ORDER_OK, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "未设置应用信息";
		case ORDER_OK:
			return "订购成功";
		case ORDER_UNPAID:
			return "订单未支付";
		default:
			return "未知结果 " + code;
		}
	}
}
