/*
 * Converts the dp sizes to pixels once in the constructor, then sizes itself in onMeasure to just
 * fit the lines plus padding and centres them in onDraw. The page count is read from the bound
 * pager's adapter each time, so an unbound pager or a missing adapter gives zero lines.
 * setViewPager registers the indicator as the pager's page-change listener, and onPageSelected
 * moves the highlight. Every pager event is then passed on to the optional listener set with
 * setOnPageChangeListener.
 */
package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.app_interfaces.PageIndicator;

/**
 * Draws one short line per page of a ViewPager, centred in the view, with the current page's line
 * in the primary colour and the others light grey. It follows the pager once bound with
 * setViewPager.
 */
public class LinePageIndictor extends View implements PageIndicator {
    /**
     * The constructor multiplies these by the screen density, so at density 2.0 a line is 24 px
     * long, gaps are 8 px and the stroke is 6 px.
     */
    private static final float LINE_WIDTH_DP = 12;
    private static final float GAP_WIDTH_DP = 4;
    private static final float STROKE_WIDTH_DP = 3;

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;
    private final float strokeWidth;

    private ViewPager viewPager;
    /**
     * Optional; receives each pager event after the indicator has handled it, and may stay null.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Compared against the loop index in onDraw. It is set when binding, in setCurrentItem and on
     * each onPageSelected.
     */
    private int currentPage;

    public LinePageIndictor(Context context) {
        this(context, null);
    }

    public LinePageIndictor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePageIndictor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = LINE_WIDTH_DP * density;
        gapWidth = GAP_WIDTH_DP * density;
        strokeWidth = STROKE_WIDTH_DP * density;

        paintUnselected.setColor(Color.LTGRAY);
        paintUnselected.setStrokeWidth(strokeWidth);
        paintSelected.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        paintSelected.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With no pager, no adapter or an empty adapter there is nothing to centre, and the width
        // maths below would subtract a gap.
        if (count == 0) {
            return;
        }

        // Example at density 2.0 with 3 pages: 3 * 24 + 2 * 8 = 88 px.
        float totalWidth = count * lineWidth + (count - 1) * gapWidth;
        // Centres the row in the padded area: a 200 px wide view with no padding starts the first
        // line at (200 - 88) / 2 = 56.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        // The lines are horizontal, so the stroke's thickness spreads evenly around this vertical
        // centre.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            float startX = left + i * (lineWidth + gapWidth);
            canvas.drawLine(startX, y, startX + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The max keeps zero pages from taking off a gap, so an empty indicator asks only for its
        // padding.
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * lineWidth + Math.max(0, count - 1) * gapWidth);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + strokeWidth);
        // resolveSize lets an exact or at-most spec from the parent override the desired size.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early so that the listener is not added a second time.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Unregisters from the old pager so that its page changes no longer move the
            // highlight.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // view must not be null; the call on it would throw.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // A new adapter can change the page count and with it the measured width, so layout is
        // redone as well as drawing.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binds first because setCurrentItem needs a pager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Moves the bound pager to item; the indicator follows through onPageSelected.
     */
    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // The highlight is set here as well, without waiting for the pager's callback.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter is not observed, so callers must call this after its count changes to get a
        // new width and new lines.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The only pager event that changes what is drawn.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
