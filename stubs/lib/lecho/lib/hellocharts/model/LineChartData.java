/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

/** What a line chart shows: its lines and axes. */
public class LineChartData {
	private List<Line> lines;
	private Axis axisXBottom;
	private Axis axisYLeft;

	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	public void setAxisXBottom(Axis axis) {
		axisXBottom = axis;
	}

	public void setAxisYLeft(Axis axis) {
		axisYLeft = axis;
	}
}
