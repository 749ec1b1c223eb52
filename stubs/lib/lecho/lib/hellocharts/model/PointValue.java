/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

/** One point of a line. */
public class PointValue {
	private final float x;
	private final float y;

	public PointValue(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
