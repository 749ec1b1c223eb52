package com.melvebex.aiyinshengyn.protocol;

/**
 * Receives a finished request on the main thread.
 */
public interface OnApiDataReceivedCallback {
	void onResponse(Request req);
}
