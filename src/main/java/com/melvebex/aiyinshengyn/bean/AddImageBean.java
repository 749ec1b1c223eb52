/*
 * Keeps one static mutable list of AddImageItemBean, shared across the process rather than per
 * instance.
 */
package com.melvebex.aiyinshengyn.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片集合
 */
public class AddImageBean {
	public static List<AddImageItemBean> imageList = new ArrayList<AddImageItemBean>();
}
