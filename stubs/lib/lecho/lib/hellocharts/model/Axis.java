/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

/** An axis: its labels and how they are drawn. */
public class Axis {
	private List<AxisValue> values;
	private String name;
	private boolean tiltedLabels, hasLines;
	private int textColor, textSize, maxLabelChars;

	public void setValues(List<AxisValue> values) {
		this.values = values;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHasTiltedLabels(boolean tiltedLabels) {
		this.tiltedLabels = tiltedLabels;
	}

	public void setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
	}
}
