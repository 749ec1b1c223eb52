/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

/** A line through points, with how it is drawn. */
public class Line {
	private final List<PointValue> values;
	private int color;
	private ValueShape shape;
	private boolean cubic, filled, hasLabels, hasLines, hasPoints;

	public Line(List<PointValue> values) {
		this.values = values;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public void setShape(ValueShape shape) {
		this.shape = shape;
	}

	public void setCubic(boolean cubic) {
		this.cubic = cubic;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public void setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
	}

	public void setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
	}

	public void setHasPoints(boolean hasPoints) {
		this.hasPoints = hasPoints;
	}
}
