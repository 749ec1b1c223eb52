/*
 * Response model whose result groups three lists of DataStatisticItemBean id and title pairs under
 * teacherli, complainli and questionli. All three lists share one item type, so code that renders
 * one list can render the others. Each list is null until set.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class DataStatisticBean extends ResponseResult{
	private static final long serialVersionUID = 1L;

	private DataStatistic result;

	public DataStatistic getResult() {
		return result;
	}

	public void setResult(DataStatistic result) {
		this.result = result;
	}

	/**
	 * Inner class, so each instance holds a reference to the DataStatisticBean that encloses it.
	 */
	public class DataStatistic implements Serializable{
		private static final long serialVersionUID = 1L;

		private List<DataStatisticItemBean> teacherli;
		private List<DataStatisticItemBean> complainli;
		private List<DataStatisticItemBean> questionli;

		public List<DataStatisticItemBean> getTeacherli() {
			return teacherli;
		}

		public void setTeacherli(List<DataStatisticItemBean> teacherli) {
			this.teacherli = teacherli;
		}

		public List<DataStatisticItemBean> getComplainli() {
			return complainli;
		}

		public void setComplainli(List<DataStatisticItemBean> complainli) {
			this.complainli = complainli;
		}

		public List<DataStatisticItemBean> getQuestionli() {
			return questionli;
		}

		public void setQuestionli(List<DataStatisticItemBean> questionli) {
			this.questionli = questionli;
		}

	}
}
