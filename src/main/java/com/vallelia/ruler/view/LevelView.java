/*
 * Bubble-level view. setAngle turns roll and pitch into a bubble position over a circular
 * background bitmap and clamps it to the circle the bubble may travel in. It then picks a bubble
 * bitmap and fires a callback depending on whether the bubble sits near the center. onDraw paints
 * the background at the origin and the bubble at the stored position, so only the background
 * appears until setAngle is first called.
 */
package com.vallelia.ruler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.vallelia.ruler.R;

public class LevelView extends View {

    private Context mContext;
    private float mLimitRadius = 0;
    private Bitmap limitCircle;
    private Bitmap bubbleBall;
    private float mBubbleRadius;


    private Paint paint = new Paint();
    private PointF centerPnt = new PointF();// 中心点
    private PointF bubblePoint;// 气泡的位置，只在需要修改气泡位置的时候赋值，其他时候都不能赋值

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        limitCircle = BitmapFactory.decodeResource(context.getResources(), R.drawable.gradienter_background);
        bubbleBall = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_pr);

        // Each radius is half a bitmap width. The integer division runs before the float
        // conversion, so a 401-pixel background gives 200.
        mLimitRadius = limitCircle.getWidth() / 2;
        mBubbleRadius = bubbleBall.getWidth() / 2;

        // centerPnt is the top-left corner at which the bubble bitmap sits centered on the
        // background: a 400-pixel background and a 60-pixel bubble give (170, 170). Every position
        // in this class is a bubble top-left corner.
        centerPnt.set(mLimitRadius - mBubbleRadius, mLimitRadius - mBubbleRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewWidth = widthSize;
        int viewHeight = heightSize;
        // When the parent does not fix a size, the view wraps the background bitmap plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            viewWidth = getPaddingLeft() + limitCircle.getWidth() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            viewHeight = getPaddingBottom() + limitCircle.getHeight() + getPaddingTop();
        }
        this.setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(limitCircle, 0, 0, paint);
        drawBubble(canvas);
    }

    private boolean isCenter(PointF pnt) {
        if (pnt == null)
            return false;

        // The bubble counts as centered when it is within 13 pixels of centerPnt on both axes,
        // which is a square test rather than a circle.
        float BIAS_POINT = 13;

        if (Math.abs(pnt.x - centerPnt.x) < BIAS_POINT && Math.abs(pnt.y - centerPnt.y) < BIAS_POINT) {
            return true;
        } else {
            return false;
        }
    }


    private void drawBubble(Canvas canvas) {
        if (bubblePoint == null)
            return;
        canvas.save();
        canvas.translate(bubblePoint.x, bubblePoint.y);
        canvas.drawBitmap(bubbleBall, 0, 0, paint);
        canvas.restore();
    }

    private PointF convertCoordinate(double rollAngle, double pitchAngle, double limitRadius) {
        double rAngle = Math.toRadians(90);

        // Angles are scaled so that Math.toRadians(90) maps to limitRadius. With limitRadius 200
        // that is about 127.3 pixels per unit, so a roll of 0.1 moves x about 12.7 pixels. The
        // double negation means positive angles increase the coordinate.
        double dY = -(pitchAngle * (limitRadius / rAngle));
        double dX = -(rollAngle * (limitRadius / rAngle));

        double newX = centerPnt.x - dX;
        double newY = centerPnt.y - dY;

        return new PointF((float) newX, (float) newY);
    }

    private boolean outLimit(PointF pnt, float limitRadius) {
        // Compares squared distance with squared radius, which avoids a square root.
        return (pnt.x - centerPnt.x) * (pnt.x - centerPnt.x) + (centerPnt.y - pnt.y) * (centerPnt.y - pnt.y)
                - limitRadius * limitRadius > 0;
    }

    /**
     * Moves point onto the circle along its own direction and returns the same object.
     */
    private PointF onCirclePoint(PointF point, double limitRadius) {
        // Keeps the point's direction from centerPnt and sets its distance to limitRadius.
        // Normalizing the angle into [0, 2π) leaves its cosine and sine unchanged.
        double angle = Math.atan2(point.y - centerPnt.y, point.x - centerPnt.x);
        if (angle < 0)
            angle = 2 * Math.PI + angle;
        point.set((float) (centerPnt.x + limitRadius * Math.cos(angle)), (float) (centerPnt.y + limitRadius * Math.sin(angle)));
        return point;
    }

    private double pitchAngle = -90, rollAngle = -90;// 初始角度

    private pointCallBack mPointCallBack;

    public interface pointCallBack {
        void inCenter();

        void inOutSide();
    }

    public void setAngle(double roll, double pitch, pointCallBack pointCallBack) {
        this.pitchAngle = pitch;
        this.rollAngle = roll;
        this.mPointCallBack = pointCallBack;
        // The bubble's own radius is subtracted so that a clamped bubble bitmap stays inside the
        // background circle.
        float circleRadius = mLimitRadius - mBubbleRadius;// 这个气泡可以移动的范围半径

        bubblePoint = convertCoordinate(roll, pitch, mLimitRadius);
        if (outLimit(bubblePoint, circleRadius)) {
            onCirclePoint(bubblePoint, circleRadius);
        }

        // 判断是否达到中心点
        if (isCenter(bubblePoint)) {
            if (mPointCallBack != null)
                mPointCallBack.inCenter();
            // The bubble bitmap is decoded again on every call: bubble_nor when centered and
            // bubble_pr otherwise. The callback, which may be null, also fires on every call, not
            // only when the state changes.
            bubbleBall = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bubble_nor);
        } else {
            if (mPointCallBack != null)
                mPointCallBack.inOutSide();
            bubbleBall = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bubble_pr);
        }
        this.invalidate();
    }

    /**
     * 获取气泡偏离中心点的角度，单位是弧度。可以通过 Math.toDegrees(angle) 将弧度转变为角度
     */
    public double getBubbleTiltAngle() {
        // bubblePoint is null until setAngle has run, so calling this earlier throws a
        // NullPointerException. Because screen y grows downward, the angle increases clockwise
        // from the positive x axis.
        double angle = Math.atan2(bubblePoint.y - centerPnt.y, bubblePoint.x - centerPnt.x);
        if (angle < 0)
            angle = 2 * Math.PI + angle;
        return angle;
    }
}
