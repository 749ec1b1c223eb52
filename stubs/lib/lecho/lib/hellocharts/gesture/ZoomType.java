/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run.
 */
package lecho.lib.hellocharts.gesture;

/** The directions a chart zooms in. */
public enum ZoomType {
	HORIZONTAL
}
