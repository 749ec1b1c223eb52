/*
 * Stand-in for hellocharts (lecho.lib.hellocharts), a chart renderer not served by Maven Central.
 * Only the members MyjiaoyiActivity's chart code calls; that code is never run. The view inflates
 * from a layout and keeps what it is given; it draws nothing.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

/** A line chart. */
public class LineChartView extends View {
	private LineChartData data;
	private boolean interactive;
	private ZoomType zoomType;
	private float maxZoom;
	private final Viewport maximumViewport = new Viewport();
	private Viewport currentViewport = new Viewport();

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLineChartData(LineChartData data) {
		this.data = data;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public Viewport getMaximumViewport() {
		return maximumViewport;
	}

	public void setCurrentViewport(Viewport viewport) {
		currentViewport = viewport;
	}
}
