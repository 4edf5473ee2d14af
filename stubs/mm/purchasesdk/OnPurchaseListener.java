// Stand-in for the MM billing SDK's listener, which no registry serves: the callbacks through which Purchase reports.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
