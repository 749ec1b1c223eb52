package com.melvebex.aiyinshengyn.protocol;

import java.io.Serializable;

/**
 * The envelope of every server answer: code "1000" means success, msg is shown to the user. Each
 * bean adds its own "result".
 */
public class ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
