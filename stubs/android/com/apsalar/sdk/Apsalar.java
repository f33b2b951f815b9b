// Stand-in for the Apsalar analytics SDK (com.apsalar.sdk.Apsalar), which no registry serves:
// it logs each event with its key/value pairs instead of sending it to the analytics service.
package com.apsalar.sdk;

import android.util.Log;

import java.util.Arrays;

public class Apsalar {

	/** Records an analytics event; args are alternating keys and values. */
	public static void event(String eventName, Object... args) {
		Log.i("Apsalar", "event " + eventName + " " + Arrays.toString(args));
	}
}
