/*
 * Response model whose result is a list of items; each item has title, text, id, sta and a nested
 * ass list of pitch and ass strings. The nested classes are inner classes, so each instance holds
 * a reference to its enclosing object.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class AccomplishQuestionBean extends ResponseResult{
	private static final long serialVersionUID = 1L;
	public List<AccomplishQuestionResult> result;
	public class AccomplishQuestionResult implements Serializable{
		private static final long serialVersionUID = 1L;
		public String title;
		public String text;
		public String id;
		public String sta;
		public List<AccomplishQuestionAss> ass;
		public class AccomplishQuestionAss implements Serializable{
			private static final long serialVersionUID = 1L;
			public String pitch;
			public String ass;
		}
	}
}
