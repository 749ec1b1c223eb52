/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.model;

/** The stretch of the x axis a chart shows. */
public class Viewport {
	public float left;
	public float right;

	public Viewport() {
	}

	public Viewport(Viewport other) {
		left = other.left;
		right = other.right;
	}
}
