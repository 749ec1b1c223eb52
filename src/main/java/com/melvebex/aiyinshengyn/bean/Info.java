/*
 * Value holder for one course score record: six String fields filled by the constructor and
 * exposed through getters and setters, with no validation or parsing.
 */
package com.melvebex.aiyinshengyn.bean;

public class Info {

	private String xh;// 学号
	private String courseName; // 课程名称
	/**
	 * The total is kept as text, so callers that compare or average scores must parse it and
	 * handle non-numeric values.
	 */
	private String sumcj; // 总成绩
	private String termName; // 学期名称
	private String sfzh;// 身份证号
	private String courseCode;// 课程代码

	/**
	 * Parameters follow the field order xh, courseName, sumcj, termName, sfzh, courseCode. All are
	 * Strings, so the compiler cannot catch arguments passed in the wrong position.
	 */
	public Info(String xh, String courseName, String sumcj, String termName,
			String sfzh, String courseCode) {
		super();
		this.xh = xh;
		this.courseName = courseName;
		this.sumcj = sumcj;
		this.termName = termName;
		this.sfzh = sfzh;
		this.courseCode = courseCode;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSumcj() {
		return sumcj;
	}

	public void setSumcj(String sumcj) {
		this.sumcj = sumcj;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public String getSfzh() {
		return sfzh;
	}

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

}
