/*
 * Draws 27 labels, A to Z then #, in equal cells down the view's height, and maps a touch's height
 * to the label under it. That label goes to the listener set with
 * setOnTouchingLetterChangedListener.
 */
package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a sorted list: touching a letter reports it.
 */
public class MyLetterSortView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int type;

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The look of the bar; 2 is the car-brand bar. */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label owns one twenty-seventh of the height; its baseline sits a fifth of a cell
        // above the cell's bottom.
        float cell = getHeight() / (float) LETTERS.length;
        // Type 2 draws text at 0.7 of a cell; any other type, 0 by default, draws at 0.8.
        paint.setTextSize(cell * (type == 2 ? 0.7f : 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP && getHeight() > 0) {
            // Example: height 540 and y 110 give 5.5, cut to 5, which is "F"; a touch dragged
            // outside the view falls out of range and reports nothing.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length && listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Returning true keeps the rest of the gesture coming here, so each move reports again,
        // often the same letter.
        return true;
    }
}
