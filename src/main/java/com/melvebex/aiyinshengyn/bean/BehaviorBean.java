/*
 * Plain holder of nine String fields with a getter and setter for each. It does no parsing,
 * conversion or validation, so score, updatetime and the other values stay raw text and remain
 * null until set.
 */
package com.melvebex.aiyinshengyn.bean;

public class BehaviorBean{
	private String id;
	private String title;
	private String remark;
	private String updatetime;
	private String createuser;
	private String state;
	private String typeName;
	private String conductTypeName;
	/**
	 * score is stored as text; callers that need a number must parse it and handle null or
	 * non-numeric values themselves.
	 */
	private String score;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getCreateuser() {
		return createuser;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getState() {
		return state;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setConductTypeName(String conductTypeName) {
		this.conductTypeName = conductTypeName;
	}
	public String getConductTypeName() {
		return conductTypeName;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}

}
