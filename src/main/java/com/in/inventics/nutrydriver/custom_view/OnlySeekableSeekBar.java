package com.in.inventics.nutrydriver.custom_view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link android.support.v7.widget.AppCompatSeekBar} which can only call it's OnSeekBarChangeListener for touch and hold.
 * Single tapping the seek bar will not make the thumb jump instantly to your touch position.
 */

public class OnlySeekableSeekBar extends AppCompatSeekBar {

    public OnlySeekableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnlySeekableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlySeekableSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Only the first press is filtered; moves and releases use the default handling, so
        // dragging still works.
        if (action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = (int) event.getX();
        float scale = 0.0f;
        float progress;

        // Touches inside the padding clamp to the ends. For example, width 200 with padding 10 on
        // each side and x 100 gives 90/180 = 0.5.
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
        } else {
            scale = (float) (x - getPaddingLeft()) / available;
        }

        int max = getMax();
        progress = scale * max + 0.0f;

        //clamp progress
        if (progress < 0.0F) {
            progress = 0.0F;
        } else if (progress > max) {
            progress = max;
        }

        //call super if very close, or don't call the super to prevent the seek bar from moving
        //here, you can adjust the sensitivity based on what you're comfortable with.
        if (Math.abs(progress - getProgress()) < 10.0f) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
