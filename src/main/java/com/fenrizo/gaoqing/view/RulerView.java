/*
 * Draws a horizontal ruler of maxLength units, labelled in cm, with a vertical pointer that the
 * user drags, and shows the length at the pointer. onSizeChanged sets up the vertical layout and
 * the starting pointer position that the drawing code reads. onDraw paints the ticks, then the
 * pointer, then the length text. Touches and setPointerPosition both change pointerX;
 * getCurrentLength maps that x back to a length for both the text and the listener.
 */
package com.fenrizo.gaoqing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class RulerView extends View {

    private Paint scalePaint;
    private Paint textPaint;
    private Paint pointerLinePaint;
    private Paint pointerDotPaint;
    private Paint lengthTextPaint;

    private int scaleColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int pointerLineColor = 0xFF00BCD4;
    private int pointerDotColor = Color.WHITE;
    private int lengthTextColor = Color.WHITE;

    private float scaleWidth = 2f;
    private float textSize = 14f;
    private float lengthTextSize = 24f;
    private float pointerLineWidth = 4f;
    private float pointerDotRadius = 10f;
    private float rulerHeight = 80f;
    private float scaleInterval = 1f;
    /**
     * Number of units across the full view width. Each unit is width / maxLength pixels wide.
     */
    private float maxLength = 15f;

    /**
     * Horizontal pixel position of the pointer. It is the only state that touch input changes, and
     * every displayed length is derived from it.
     */
    private float pointerX;
    private float scaleTextOffset = 20f;

    private float rulerTopY;
    private float rulerBottomY;
    private float centerY;

    // dp sizes are converted to px only once, on the first size change
    private boolean sizesConverted;

    private OnLengthChangeListener lengthListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(scaleColor);
        scalePaint.setStrokeWidth(scaleWidth);
        scalePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(sp2px(getContext(), textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);

        pointerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerLinePaint.setColor(pointerLineColor);
        pointerLinePaint.setStrokeWidth(pointerLineWidth);
        pointerLinePaint.setStyle(Paint.Style.STROKE);
        pointerLinePaint.setStrokeCap(Paint.Cap.ROUND);

        pointerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerDotPaint.setColor(pointerDotColor);
        pointerDotPaint.setStyle(Paint.Style.FILL);
        pointerDotPaint.setStrokeCap(Paint.Cap.ROUND);

        lengthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lengthTextPaint.setColor(lengthTextColor);
        lengthTextPaint.setTextSize(sp2px(getContext(), lengthTextSize));
        lengthTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sizesConverted) {
            rulerHeight = dp2px(getContext(), rulerHeight);
            scaleTextOffset = dp2px(getContext(), scaleTextOffset);
            pointerDotRadius = dp2px(getContext(), pointerDotRadius);
            sizesConverted = true;
        }

        // The ruler's top is 10dp from the top of the view; the bottom and the vertical centre
        // follow from the converted ruler height.
        rulerTopY = dp2px(getContext(), 10f);
        rulerBottomY = rulerTopY + rulerHeight;
        centerY = rulerTopY + rulerHeight / 2f;

        // Starts the pointer at length 10. For example, with w = 600 and maxLength 15, pointerX is
        // 400. This runs on every size change, so it also replaces any position set before layout.
        pointerX = 10f * w / maxLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawPointer(canvas);
        drawLengthText(canvas);
    }

    private void drawScale(Canvas canvas) {
        // Draws ticks for i = 0 to maxLength inclusive, which is 16 ticks for 15 units. Each tick
        // is spaced width / maxLength apart and labelled with its number below it.
        float scaleGap = getWidth() / maxLength;
        for (int i = 0; i <= maxLength; i++) {
            float x = i * scaleGap;
            boolean isIntScale = (i % 1 == 0);
            float scaleLineLen = isIntScale ? rulerHeight * 0.8f : rulerHeight * 0.5f;
            canvas.drawLine(x, rulerTopY, x, rulerTopY + scaleLineLen, scalePaint);

            if (isIntScale) {
                canvas.drawText(String.valueOf(i), x, rulerTopY + scaleLineLen + scaleTextOffset / 2f, textPaint);
            }
        }
    }

    private void drawPointer(Canvas canvas) {
        canvas.drawLine(pointerX, rulerTopY, pointerX, rulerBottomY, pointerLinePaint);
        canvas.drawCircle(pointerX, centerY, pointerDotRadius, pointerDotPaint);
    }

    private void drawLengthText(Canvas canvas) {
        float length = getCurrentLength();
        String text = String.format(Locale.getDefault(), "%.1fcm", length);
        float x = getWidth() / 2f;
        // Places the text one ruler height below the centre line, plus the unconverted
        // lengthTextSize value.
        float y = centerY + rulerHeight + lengthTextSize;
        canvas.drawText(text, x, y, lengthTextPaint);
    }

    /**
     * Inverse of the pointer mapping. For example, pointerX 400 on a 600-pixel view with maxLength
     * 15 gives 400 * 15 / 600 = 10.0.
     */
    private float getCurrentLength() {
        float width = getWidth();
        return pointerX * maxLength / width;
    }

    /**
     * Every touch action (down, move, up) moves the pointer to the touch x, clamped to the view's
     * width. It then tells the listener the new length and redraws. Returning true consumes the
     * whole gesture, so move events keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        pointerX = Math.max(0, Math.min(getWidth(), touchX));

        if (lengthListener != null) {
            lengthListener.onLengthChanged(getCurrentLength());
        }
        invalidate();
        return true;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public void setOnLengthChangeListener(OnLengthChangeListener listener) {
        lengthListener = listener;
    }

    /**
     * Converts a length to pixels with the inverse of getCurrentLength and redraws; it does not
     * notify the listener. Before layout the width is 0, so the pointer goes to 0 and is later
     * reset by onSizeChanged.
     */
    public void setPointerPosition(float length) {
        pointerX = length * getWidth() / maxLength;
        invalidate();
    }

    public interface OnLengthChangeListener {
        void onLengthChanged(float length);
    }
}
