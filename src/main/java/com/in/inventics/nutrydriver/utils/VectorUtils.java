/*
 * Places up to four compound drawables on a TextView or Button and tints every drawable present
 * with one color. The two overloads run the same steps and differ only in the view type. Each one
 * loads the drawables through the view's Resources and installs them at their intrinsic sizes. It
 * then applies an SRC_IN color filter to each drawable. A null context makes the call do nothing,
 * and a missing resource is logged and skips whatever steps remain.
 */
package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.widget.Button;
import android.widget.TextView;

public class VectorUtils {

    /**
     * Pass a non-positive id for any side that should stay empty, and a color resource id for the
     * tint.
     */
    public static void setVectorCompoundDrawable(TextView textView, Context context,
                                                 @DrawableRes int startDrawable, @DrawableRes int topDrawable,
                                                 @DrawableRes int endDrawable, @DrawableRes int bottomDrawable, @ColorRes int colorId) {
        if (context != null) {
            try {
                Drawable start = null, top = null, end = null, bottom = null;
                // Only positive ids are looked up, so a side given 0 stays null and is cleared on
                // the view. For example, start=icon and the others 0 shows just one drawable.
                if (startDrawable > 0) start = context.getResources().getDrawable(startDrawable);
                if (endDrawable > 0) end = context.getResources().getDrawable(endDrawable);
                if (topDrawable > 0) top = context.getResources().getDrawable(topDrawable);
                if (bottomDrawable > 0) bottom = context.getResources().getDrawable(bottomDrawable);
                // The four drawables go into the left, top, right and bottom slots in that order,
                // so the start drawable lands on the left whatever the layout direction.
                textView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
                // Reads the drawables back from the view so that every non-null slot gets tinted,
                // four at most. The color is resolved again for each slot.
                for (Drawable drawable : textView.getCompoundDrawables()) {
                    if (drawable != null) {
                        int color = context.getResources().getColor(colorId);
                        // SRC_IN keeps each drawable's alpha shape and paints it entirely in the
                        // given color, so a multi-colored icon becomes one flat color.
                        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    }
                }
            } catch (Resources.NotFoundException exception) {
                // A bad drawable or color id ends up here. Drawables already set on the view stay
                // there, possibly untinted.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the TextView overload. Since Button is a TextView, this version is chosen only
     * when the argument's static type is Button.
     */
    public static void setVectorCompoundDrawable(Button button, Context context,
                                                 @DrawableRes int startDrawable, @DrawableRes int topDrawable,
                                                 @DrawableRes int endDrawable, @DrawableRes int bottomDrawable, @ColorRes int colorId) {
        if (context != null) {
            try {
                Drawable start = null, top = null, end = null, bottom = null;
                if (startDrawable > 0) start = context.getResources().getDrawable(startDrawable);
                if (endDrawable > 0) end = context.getResources().getDrawable(endDrawable);
                if (topDrawable > 0) top = context.getResources().getDrawable(topDrawable);
                if (bottomDrawable > 0) bottom = context.getResources().getDrawable(bottomDrawable);
                button.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
                for (Drawable drawable : button.getCompoundDrawables()) {
                    if (drawable != null) {
                        int color = context.getResources().getColor(colorId);
                        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    }
                }
            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            }
        }
    }
}
