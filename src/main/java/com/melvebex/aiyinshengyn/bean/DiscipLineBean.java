/*
 * Response model for a two-level list: each result entry has a name and a faculty list of name and
 * id pairs. The nested classes are inner classes tied to their enclosing instance.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 院系列表
 */
public class DiscipLineBean extends ResponseResult {
	private static final long serialVersionUID = 1L;
	public List<DiscipLineResult> result;
	public class DiscipLineResult implements Serializable{
		private static final long serialVersionUID = 1L;
		public String name;
		public List<DiscipLineFaculty> faculty;
		public class DiscipLineFaculty implements Serializable{
			private static final long serialVersionUID = 1L;
			public String name;
			public String id;
		}
	}
}
