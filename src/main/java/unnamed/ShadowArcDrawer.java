package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ShadowArcDrawer extends ShadowOperation
{
	public final ArcOperation params;

	public ShadowArcDrawer(ArcOperation params)
	{
		this.params = params;
	}

	@Override
	public final void draw(Matrix transform, ShadowPainter shadowRenderer, int shadowElevation, Canvas canvas)
	{
		final float startAngle = params.startAngle;
		final float sweepAngle = params.sweepAngle;

		RectF bounds = new RectF(params.left, params.top, params.right, params.bottom);
		Paint shadowPaint = shadowRenderer.cornerShadowPaint;
		// A negative sweep reverses the gradient colors and draws the arc without building or
		// clipping the arc path.
		final boolean drawStartShadow = sweepAngle < 0;
		Path arcBounds = shadowRenderer.scratchPath;
		// These are shared static arrays, overwritten on every draw.
		int[] colors = ShadowPainter.cornerColors;
		if (drawStartShadow) {
			colors[0] = 0;
			colors[1] = shadowRenderer.endColor;
			colors[2] = shadowRenderer.middleColor;
			colors[3] = shadowRenderer.startColor;
		} else {
			arcBounds.rewind();
			arcBounds.moveTo(bounds.centerX(), bounds.centerY());
			arcBounds.arcTo(bounds, startAngle, sweepAngle);
			arcBounds.close();
			// The arc path is taken from the unexpanded bounds first, then the bounds grow by
			// `shadowElevation` on each side so the shadow reaches outward.
			float inset = -shadowElevation;
			bounds.inset(inset, inset);
			colors[0] = 0;
			colors[1] = shadowRenderer.startColor;
			colors[2] = shadowRenderer.middleColor;
			colors[3] = shadowRenderer.endColor;
		}

		float radius = bounds.width() / 2;

		// Return because there's no shadow to draw.
		if (radius <= 0) {
			return;
		}

		// The gradient begins at the shape's edge: radius 20 and `shadowElevation` 5 give 0.75, and the middle
		// stop falls at 0.875.
		float startRatio = 1 - (shadowElevation / radius);

        ShadowPainter.cornerPositions[1] = startRatio;
		ShadowPainter.cornerPositions[2] = startRatio + ((1 - startRatio) / 2);


		RadialGradient cornerShadow = new RadialGradient(
				bounds.centerX(),
				bounds.centerY(),
				radius,
				colors,
				ShadowPainter.cornerPositions,
				Shader.TileMode.CLAMP);

		// Draw the (2D) corner arcs
		shadowPaint.setShader(cornerShadow);

        canvas.save();
		canvas.concat(transform);
		// Squashes the circular gradient to the bounds' aspect ratio.
		canvas.scale(1, bounds.height() / bounds.width());

		if (!drawStartShadow) {
			canvas.clipPath(arcBounds, Region.Op.DIFFERENCE);
            canvas.drawPath(arcBounds, shadowRenderer.pathPaint);
		}

		canvas.drawArc(bounds, startAngle, sweepAngle, true, shadowPaint);

		canvas.restore();
	}
}
