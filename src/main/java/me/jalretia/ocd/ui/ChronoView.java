/*
 * Layout that paints an arc inside its own bounds with a 4 dp square-capped red stroke; an
 * attached workout step sets how many milliseconds one degree of a full circle spans.
 */
package me.jalretia.ocd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import me.jalretia.ocd.R;
import me.jalretia.ocd.core.O7WStep;

public class ChronoView extends RelativeLayout {
	
	private O7WStep step;
	private int millisPerDegree;
	private float radius = dpToPx(110);
	private Paint arcStroke = new Paint() {
		{
			setStyle(Style.STROKE);
			setStrokeCap(Cap.SQUARE);
			setStrokeWidth(dpToPx(4));
			setAntiAlias(true);
			setColor(getResources().getColor(R.color.pale_red));
		}
	};

	public ChronoView(Context context) {
		super(context);
		// View groups skip onDraw by default; clearing this flag lets drawArc run.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawArc(canvas);
	}
	
	public void setStep(O7WStep step) {
		this.step = step;
		// Integer division: a 90,000 ms step gives 250 ms per degree, and any step under 360 ms
		// gives 0.
		this.millisPerDegree = step.getDuration() / 360;
	}
	
	private void drawArc(Canvas canvas) {
		float left = 0;
		float top = 0;
		float right = getWidth();
		float bottom = getHeight();
		RectF rect = new RectF(left, top, right, bottom);
		Path path = new Path();
		// Starting at 0 degrees (three o'clock) and sweeping 180 clockwise traces the lower half
		// of the oval inscribed in the view.
		path.addArc(rect, 0, 180);
		canvas.drawPath(path, arcStroke);
	}
	
	private int dpToPx(int dp) {
	    float density = getContext().getResources().getDisplayMetrics().density;
	    // For example 110 dp at density 1.5 rounds to 165 px.
	    return Math.round(dp * density);
	}
}
