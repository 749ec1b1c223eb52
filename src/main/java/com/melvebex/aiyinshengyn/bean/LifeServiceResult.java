/*
 * Data for a life-service home screen: a list of picture entries plus store, eat and menu lists of
 * ListItemBean. Every list is null until assigned. menu has a getter but, unlike the other three
 * lists, no setter.
 */
package com.melvebex.aiyinshengyn.bean;

import java.io.Serializable;
import java.util.List;

public class LifeServiceResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<picList> pic;
	private List<ListItemBean> store;
	private List<ListItemBean> eat;
	/** The categories of pushed messages: id (the menu id) and name. */
	private List<ListItemBean> menu;
	public List<picList> getPic() {
		return pic;
	}
	public void setPic(List<picList> pic) {
		this.pic = pic;
	}
	public List<ListItemBean> getStore() {
		return store;
	}
	public void setStore(List<ListItemBean> store) {
		this.store = store;
	}
	public List<ListItemBean> getEat() {
		return eat;
	}
	public void setEat(List<ListItemBean> eat) {
		this.eat = eat;
	}
	public List<ListItemBean> getMenu() {
		return menu;
	}
	/**
	 * Inner class wrapping one picture string; each instance holds a reference to its enclosing
	 * LifeServiceResult.
	 */
	public class picList implements Serializable{
		private static final long serialVersionUID = 1L;
		private String pic;
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
