/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

/** A labelled position on an axis. */
public class AxisValue {
	private final float value;
	private String label;

	public AxisValue(float value) {
		this.value = value;
	}

	public AxisValue setLabel(String label) {
		this.label = label;
		return this;
	}
}
