/*
 * Response model whose result holds one entry with public id, title, text and logo strings, plus
 * nowphone, which is private and reached only through its getter and setter.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;

//留言请求服务器获取的字符串bean
public class MessageDataBean extends ResponseResult {
	private static final long serialVersionUID = 1L;
	private MessageData result;
	public MessageData getResult() {
		return result;
	}

	public void setResult(MessageData result) {
		this.result = result;
	}

	/**
	 * Inner class, bound to an enclosing MessageDataBean instance.
	 */
	public class MessageData implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public String text;
		public String logo;
		private String nowphone;

		public String getNowphone() {
			return nowphone;
		}

		public void setNowphone(String nowphone) {
			this.nowphone = nowphone;
		}
	}
}
