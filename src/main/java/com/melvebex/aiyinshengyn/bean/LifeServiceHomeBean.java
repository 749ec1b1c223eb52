/*
 * Response model that wraps one LifeServiceResult as its result, which stays null until set or
 * filled from a response.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

public class LifeServiceHomeBean extends ResponseResult {
	private static final long serialVersionUID = 1L;
	private LifeServiceResult result;
	public LifeServiceResult getResult() {
		return result;
	}
	public void setResult(LifeServiceResult result) {
		this.result = result;
	}
}
