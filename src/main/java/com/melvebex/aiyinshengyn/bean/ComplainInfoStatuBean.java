/*
 * Response model that adds a single result object to ResponseResult; that object holds an overall
 * statu string and a yijian list. Each yijian entry carries its own statu and info strings. The
 * nested classes are inner classes, so each nested instance keeps a reference to the object that
 * encloses it.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class ComplainInfoStatuBean extends ResponseResult{
	private static final long serialVersionUID = 1L;
	private ComplainInfoStatuResult result;
	public ComplainInfoStatuResult getResult() {
		return result;
	}

	public void setResult(ComplainInfoStatuResult result) {
		this.result = result;
	}

	public class ComplainInfoStatuResult implements Serializable{
		private static final long serialVersionUID = 1L;
		private String statu;
		/**
		 * Null until it is set or filled from a response, so code that iterates it should check
		 * for null first.
		 */
		private List<ComplainStatuYijianResult> yijian;

		public String getStatu() {
			return statu;
		}

		public void setStatu(String statu) {
			this.statu = statu;
		}

		public List<ComplainStatuYijianResult> getYijian() {
			return yijian;
		}

		public void setYijian(List<ComplainStatuYijianResult> yijian) {
			this.yijian = yijian;
		}

		public class ComplainStatuYijianResult implements Serializable{
			private static final long serialVersionUID = 1L;
			private String statu;
			private String info;
			public String getStatu() {
				return statu;
			}
			public void setStatu(String statu) {
				this.statu = statu;
			}
			public String getInfo() {
				return info;
			}
			public void setInfo(String info) {
				this.info = info;
			}
		}
	}
}
