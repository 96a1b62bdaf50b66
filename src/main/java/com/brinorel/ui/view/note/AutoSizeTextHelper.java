/*
 * Picks a text size for a TextView by laying out its current text at candidate sizes from a preset
 * array and keeping the largest that fits. computeTextSize measures the room inside the view's
 * padding, then findLargestFitSize binary-searches the presets, calling fitsInBounds for each
 * probe. fitsInBounds builds a StaticLayout with a reused TextPaint and the view's line settings.
 * Some TextView getters are reached by reflection through a static method cache, falling back to
 * defaults when a call fails.
 */
package com.brinorel.ui.view.note;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class to calculate the best font size for a TextView from a set of preset sizes.
 * This is no guarantee that the font will fit the available space.
 */
public class AutoSizeTextHelper {

    // Width used when the TextView scrolls horizontally
    private static final int VERY_WIDE = 1024 * 1024;

    /**
     * Shared by every instance to hold the available width and height; computeTextSize locks on it
     * for as long as it is in use.
     */
    private static final RectF TEMP_RECT = new RectF();
    /**
     * Reflective TextView methods keyed by name, filled lazily and shared across instances and
     * threads.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();
    /**
     * Reused across probes by initTextPaint so each fit test does not allocate a new paint.
     */
    private TextPaint textPaint;

    private TextView textView;
    /**
     * Candidate sizes in px; the binary search relies on them being in ascending order.
     */
    private Integer[] presetSizes;

    public AutoSizeTextHelper(TextView textView, Integer[] presetSizes) {
        this.textView = textView;
        this.presetSizes = presetSizes;
    }

    /**
     * @return Size in px appropriated to be set on the view
     */
    public float computeTextSize() {
        // Before the view is measured there is no space to fit against, so the current size is
        // kept.
        if (textView.getMeasuredHeight() <= 0 || textView.getMeasuredWidth() <= 0) {
            return textView.getTextSize();
        }

        // Reads the scrolling flag reflectively, treating failure as not scrolling; a scrolling
        // view gets an effectively unbounded width, so width never forces wrapping.
        int availableWidth = callTextViewMethod(textView, "getHorizontallyScrolling", false)
                ? VERY_WIDE
                : textView.getMeasuredWidth()
                  - textView.getTotalPaddingLeft()
                  - textView.getTotalPaddingRight();

        int availableHeight = textView.getHeight() - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();

        // Padding can exceed the view size; with no positive room the current size is returned
        // instead of searching.
        if (availableWidth <= 0 || availableHeight <= 0) {
            return textView.getTextSize();
        }

        synchronized (TEMP_RECT) {
            TEMP_RECT.setEmpty();
            TEMP_RECT.right = availableWidth;
            TEMP_RECT.bottom = availableHeight;
            float optimalTextSize = findLargestFitSize(TEMP_RECT);
            return optimalTextSize;
        }
    }

    /**
     * @return The largest size that fit again the TextView.
     */
    private int findLargestFitSize(RectF availableSpace) {
        int sizesCount = presetSizes.length;
        // An empty preset array surfaces as IllegalStateException rather than an index error.
        if (sizesCount == 0) {
            throw new IllegalStateException("No available text sizes to choose from.");
        }

        // Index 0 is the fallback and is never probed; the search covers indices 1 to n-1. For
        // sizes {10,12,14,16,18} where 16 fits and 18 does not: probe 14 fits (best 1, low 3),
        // probe 16 fits (best 3, low 4), probe 18 fails (high 3, best 3), so 16 is returned.
        int bestSizeIndex = 0;
        int lowIndex = 1;
        int highIndex = sizesCount - 1;
        int sizeToTryIndex;
        while (lowIndex <= highIndex) {
            sizeToTryIndex = (lowIndex + highIndex) / 2;
            if (fitsInBounds(presetSizes[sizeToTryIndex], availableSpace)) {
                bestSizeIndex = lowIndex;
                lowIndex = sizeToTryIndex + 1;
            } else {
                highIndex = sizeToTryIndex - 1;
                bestSizeIndex = highIndex;
            }
        }

        return presetSizes[bestSizeIndex];
    }

    private boolean fitsInBounds(int textSize, RectF availableSpace) {
        // Measures the text as displayed, so a transformation such as all caps or password masking
        // is applied first; a null result keeps the raw text.
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            CharSequence transformedText = method.getTransformation(text, textView);
            if (transformedText != null) {
                text = transformedText;
            }
        }

        // A value of -1 is treated as no line limit, both here and in createLayoutApi23.
        int maxlines = textView.getMaxLines();
        initTextPaint(textSize);
        StaticLayout layout = createLayout(text, callTextViewMethod(textView, "getLayoutAlignment", Layout.Alignment.ALIGN_NORMAL),
                Math.round(availableSpace.right), maxlines);

        // With a line limit, the size fails if the layout needs more lines than allowed or its
        // last line ends before the end of the text, meaning the text was cut off.
        if (maxlines != -1
            && (layout.getLineCount() > maxlines
                || layout.getLineEnd(layout.getLineCount() - 1) != text.length())) {
            return false;
        }

        // Only height is compared; width is already enforced by wrapping at availableSpace.right.
        return layout.getHeight() <= availableSpace.bottom;
    }

    /**
     * Starts from a copy of the view's paint so typeface and style match, changing only the size.
     */
    private void initTextPaint(int textSize) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        } else {
            textPaint.reset();
        }

        textPaint.set(textView.getPaint());
        textPaint.setTextSize(textSize);
    }

    /**
     * Older platforms use the legacy constructor, which takes no line limit; fitsInBounds still
     * checks the line count afterwards.
     */
    private StaticLayout createLayout(CharSequence text, Layout.Alignment alignment, int availableWidth, int maxLines) {
        return Build.VERSION.SDK_INT >= 23
               ? createLayoutApi23(text, alignment, availableWidth, maxLines)
               : createLayoutLegacy(text, alignment, availableWidth);
    }

    @TargetApi(23)
    private StaticLayout createLayoutApi23(CharSequence text, Layout.Alignment alignment, int availableWidth, int maxLines) {
        final StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, availableWidth)
                .setAlignment(alignment)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(maxLines == -1 ? Integer.MAX_VALUE : maxLines);
        // The unchecked cast in callTextViewMethod only fails here, when the returned object is
        // not a TextDirectionHeuristic; the layout is then built without setting a direction.
        try {
            builder.setTextDirection(callTextViewMethod(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
        } catch (ClassCastException e) {
            Log.w("AutoSizeHelper", "Failed to obtain TextDirectionHeuristic, auto size may be incorrect");
        }
        return builder.build();
    }

    @SuppressWarnings("deprecation")
    private StaticLayout createLayoutLegacy(CharSequence text, Layout.Alignment alignment, int availableWidth) {
        float lineSpacingMultiplier = textView.getLineSpacingMultiplier();
        float lineSpacingExtra = textView.getLineSpacingExtra();
        boolean includeFontPadding = textView.getIncludeFontPadding();
        return new StaticLayout(text, textPaint, availableWidth, alignment, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding);
    }

    @SuppressWarnings("unchecked")
    private static <T> T callTextViewMethod(Object liveObject, String methodName, T defaultValue) {
        try {
            Method getTextDir = getTextViewMethod(methodName);
            Object result = getTextDir.invoke(liveObject);
            return (T) result;
        } catch (Exception e) {
            Log.w("AutoSizeHelper", "Failed to invoke TextView#" + methodName + "() method", e);
        }
        return defaultValue;
    }

    /**
     * getDeclaredMethod finds only methods declared on TextView itself, and setAccessible lets
     * non-public ones be called; failures are logged and give null, which is not cached, so the
     * lookup is retried next time.
     */
    private static Method getTextViewMethod(String methodName) {
        try {
            Method method = methodCache.get(methodName);
            if (method == null) {
                method = TextView.class.getDeclaredMethod(methodName);
                if (method != null) {
                    method.setAccessible(true);
                    methodCache.put(methodName, method);
                }
            }
            return method;
        } catch (Exception e) {
            Log.w("AutoSizeHelper", "Failed to retrieve TextView#" + methodName + "() method", e);
        }
        return null;
    }
}
