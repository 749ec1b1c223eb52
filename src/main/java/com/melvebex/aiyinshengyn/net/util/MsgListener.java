package com.melvebex.aiyinshengyn.net.util;

/**
 * Receives the in-app messages it was registered for with MsgCenter.
 */
public interface MsgListener {
	void onMsg(String msgId, Object data);
}
