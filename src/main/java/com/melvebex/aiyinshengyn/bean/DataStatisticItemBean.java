/*
 * Serializable id and title pair, both public strings, used as the item type by the data statistic
 * responses.
 */
package com.melvebex.aiyinshengyn.bean;

import java.io.Serializable;

public class DataStatisticItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
}
