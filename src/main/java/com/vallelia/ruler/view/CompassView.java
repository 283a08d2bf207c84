/*
 * Image view that draws its drawable rotated about the view's center by the angle last passed to
 * updateDirection, and redraws on each update.
 */
package com.vallelia.ruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassView extends AppCompatImageView {
    private float mDirection = 0;//旋转的方向角度
    private Drawable compass = null;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable is fetched once, on the first draw, and reused after that.
        if (compass == null)
            compass = getDrawable();
        canvas.save();
        // Canvas.rotate takes the angle in degrees. The pivot uses integer division, so a width of
        // 301 pixels pivots at 150.
        canvas.rotate(mDirection, this.getWidth() / 2, this.getHeight() / 2);
        compass.draw(canvas);
        canvas.restore();
    }

    public void updateDirection(float direction) {
        mDirection = direction;
        invalidate();
    }
}
