/*
 * Response model whose result is a flat list of DataStatisticItemBean id and title pairs, with no
 * grouping.
 */
package com.melvebex.aiyinshengyn.bean;

import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.util.List;

public class DataStatisticListBean extends ResponseResult{
	private static final long serialVersionUID = 1L;

	public List<DataStatisticItemBean> result;
}
