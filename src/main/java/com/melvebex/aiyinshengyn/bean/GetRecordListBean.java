/*
 * Holds one consumption record as eight String fields. Seven of them are set by the constructor
 * and each of those seven has a getter and setter; nothing is parsed or validated.
 */
package com.melvebex.aiyinshengyn.bean;

/**
 * 消费记录列表bean
 * 
 */

public class GetRecordListBean {

	private String rq;
	private String sj;
	/**
	 * je is kept as text; no numeric parsing or range check happens here.
	 */
	private String je;
	private String yq;
	private String jh;
	private String lx;
	private String Status;
	private String shopName;

	/**
	 * Arguments are stored in the order rq, sj, je, yq, jh, lx, shopName. All are Strings, so
	 * swapping two at a call site still compiles.
	 */
	public GetRecordListBean(String rq, String sj, String je, String yq,
			String jh, String lx, String shopName) {
		super();
		this.rq = rq;
		this.sj = sj;
		this.je = je;
		this.yq = yq;
		this.jh = jh;
		this.lx = lx;
		this.shopName=shopName;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getJe() {
		return je;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public String getYq() {
		return yq;
	}

	public void setYq(String yq) {
		this.yq = yq;
	}

	public String getJh() {
		return jh;
	}

	public void setJh(String jh) {
		this.jh = jh;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

}
