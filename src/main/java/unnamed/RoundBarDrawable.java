/*
 * Draws a rounded bar for a slider state. draw moves the canvas to the centre of the bounds,
 * applies mirroring and flips, clips to the track and derives the bar's height and corner radius
 * from position. drawBackground then builds and fills a rounded clip path, and drawProgress fills
 * the span between two fractions inside that path. clipPath stays null until drawBackground runs,
 * so it has to come before drawProgress.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

final public class RoundBarDrawable extends DrawableBase
{
    /**
     * 300 is only the starting value; draw replaces it with the width of the bounds.
     */
    public float width = 300f;
    public float height;
    public float radius;
    public Path clipPath;

    public RoundBarDrawable(SliderState state)
    {
        super(state);
    }

    @Override
    public void draw(final Canvas canvas, final Rect bounds, float position)
    {
        width = bounds.width();
        final SliderState state = (SliderState) this.state;
        final float trackWidth = state.thickness;
        // The origin moves to the centre of the bounds and further down by half the space left
        // under the track. For example, bounds 40 high with thickness 10 add 15, and a thickness
        // above the height adds 0.
        canvas.translate(bounds.left + bounds.width() / 2f, bounds.top + bounds.height() / 2f + Math.max(0, (bounds.height() - state.thickness) / 2f));
        if (state.isMirrored)
            canvas.scale(-1f, 1f);

        // Java precedence groups this as (horizontal and direction 1) or (vertical and gravity 2).
        if (host.isHorizontal() && state.direction == 1 || host.isVertical() && state.gravity == 2)
            canvas.scale(1f, -1f);

        if (host.isHorizontal() || host.isVertical())
            canvas.translate(0, state.thickness * (position - 1f) / 2f);

        canvas.clipRect(-width / 2f, -trackWidth / 2f, +width / 2f, +trackWidth / 2f);
        // Height and radius scale linearly with position. For example, thickness 10 and corner
        // radius 4 at position 0.5 give 5 and 2.
        height = state.thickness * position;
        radius = state.cornerRadius * position;
    }

    @Override
    public void drawProgress(final Canvas canvas, final Paint paint, float fromFraction, float toFraction, @ColorInt int color)
    {
        // An empty range draws nothing.
        if (fromFraction == toFraction)
            return;

        // Fractions map to x from -width/2 to +width/2, and the start is pulled back by twice the
        // radius. For example, width 200, fractions 0.25 to 0.75 and radius 3 give -56 to 50.
        fromFraction = -width / 2f + width * fromFraction - (radius * 2);
        toFraction = -width / 2f + width * toFraction;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        canvas.save();
        // The clip keeps the fill inside the rounded background shape, and save/restore limits
        // that clip to this call.
        canvas.clipPath(clipPath);
        canvas.drawRoundRect(new RectF(fromFraction, -height / 2f, toFraction, +height / 2f), radius, radius, paint);
        canvas.restore();
    }

    @Override
    public void drawBackground(final Canvas canvas, final Paint paint)
    {
        @ColorInt final int color = ColorUtil.resolveColor(((SliderState) state).color, host.defaultColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // A new path is built on every call, sized from the width, height and radius set by the
        // latest draw.
        clipPath = new Path();
        clipPath.addRoundRect(new RectF(-width / 2f, -height / 2f, +width / 2f, +height / 2f), radius, radius, Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    @Override
    public int getIntrinsicHeight()
    {
        return -1;
    }

    @Override
    public int getOpacity()
    {
        return ((SliderState) state).thickness;
    }
}
