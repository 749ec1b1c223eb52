/*
 * Response model whose result carries two strings, dormitoryinfo and schoolnumber, through getters
 * and setters. No serialVersionUID is declared, so Java derives the serial id from the class
 * shape, and adding or removing fields changes it.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;

public class GetNumberBean extends ResponseResult implements Serializable {
	private NumberInfo result;
	
	public NumberInfo getResult() {
		return result;
	}

	public void setResult(NumberInfo result) {
		this.result = result;
	}

	/**
	 * Inner class, so a NumberInfo can only be created through an enclosing GetNumberBean
	 * instance.
	 */
	public class NumberInfo implements Serializable{
		private String dormitoryinfo;
		private String schoolnumber;
		public String getDormitoryinfo() {
			return dormitoryinfo;
		}
		public void setDormitoryinfo(String dormitoryinfo) {
			this.dormitoryinfo = dormitoryinfo;
		}
		public String getSchoolnumber() {
			return schoolnumber;
		}
		public void setSchoolnumber(String schoolnumber) {
			this.schoolnumber = schoolnumber;
		}
	}
}
