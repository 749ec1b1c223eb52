/*
 * Settings for a date picker; both calendars start null and the title defaults to a fixed label.
 */
package com.melvebex.aiyinshengyn.bean;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable{
	public Calendar selectedDay = null;
	public Calendar startDate = null;
	public String title = "出发日期";
	
}
