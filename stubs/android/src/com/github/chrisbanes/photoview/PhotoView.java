// Stand-in for PhotoView (com.github.chrisbanes:PhotoView isn't served by the registry): the library
// zooms and pans its picture; this image view shows it fitted and doesn't zoom, so its scale stays
// at its minimum.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MINIMUM_SCALE = 1f;

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return MINIMUM_SCALE;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }
}
