/*
 * Replaces hssg's three native entry points under Robolectric, so tests can read which ones were
 * invoked, in call order, and with what index.
 */
package com.zalneren.kssg.xhmm;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls into the game's native code. */
@Implements(hssg.class)
public class ShadowHssg extends ShadowActivity {

	/**
	 * This list is static and shared by every test, so each test must clear it first, as
	 * hssgTest's setup does.
	 */
	static final List<String> nativeCalls = new ArrayList<String>();

	@Implementation
	public static void nativeCloseApp() {
		nativeCalls.add("close");
	}

	@Implementation
	public static void nativePurchaseSuccess(String index) {
		nativeCalls.add("success " + index);
	}

	@Implementation
	public static void nativePurchaseFailed(String index) {
		nativeCalls.add("failed " + index);
	}
}
