/*
 * Response model whose result is a list of message entries with public string fields; is_read is
 * kept as raw text, not a boolean.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

//消息中心bean
public class MessageCenterBean extends ResponseResult {
	private static final long serialVersionUID = 1L;
	public List<MessageInfo> result;
	public class MessageInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;//id
		public String title;//标题
		public String content;//内容
		public String createtime;//创建时间
		public String is_read;//是否已读
	}
}
