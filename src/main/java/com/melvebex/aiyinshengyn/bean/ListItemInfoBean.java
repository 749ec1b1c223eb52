/*
 * Response model whose result pairs a content ListItemBean with a list of InfoEveluateBean
 * entries. Both are null until set or filled from a response, so screens that read them should
 * check for null first.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

//商家内容信息Bean
public class ListItemInfoBean extends ResponseResult {
	private static final long serialVersionUID = 1L;
	private ListItemInfoResult result;
	
	public ListItemInfoResult getResult() {
		return result;
	}
	public void setResult(ListItemInfoResult result) {
		this.result = result;
	}

	/**
	 * Inner class, so it cannot be created without an enclosing ListItemInfoBean.
	 */
	public class ListItemInfoResult implements Serializable{
		private static final long serialVersionUID = 1L;
		private ListItemBean content;
		private List<InfoEveluateBean> list;
		public ListItemBean getContent() {
			return content;
		}
		public void setContent(ListItemBean content) {
			this.content = content;
		}
		public List<InfoEveluateBean> getList() {
			return list;
		}
		public void setList(List<InfoEveluateBean> list) {
			this.list = list;
		}
	}
}
