/*
 * Turns an init-finished message into a short toast of the message's text, then closes the hssg
 * activity's progress dialog.
 */
package com.zalneren.kssg.xhmm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	private hssg context;

	public IAPHandler(Context context) {
		// The context must be an hssg instance, or this cast throws ClassCastException.
		this.context = (hssg) context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other message codes are ignored, and for this code msg.obj must be a String.
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			context.dismissProgressDialog();
		}
	}
}
