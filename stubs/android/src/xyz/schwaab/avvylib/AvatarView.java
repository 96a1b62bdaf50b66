package xyz.schwaab.avvylib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the avatar view library (not served by a registry): a round picture with a ring
 * around it while highlighted. It keeps the highlighted and animating states the screens set; the
 * ring is drawn plain, without the library's animation.
 */
public class AvatarView extends AppCompatImageView {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean highlighted;
    private boolean animating;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        ring.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlighted) {
            float radius = Math.min(getWidth(), getHeight()) / 2f - ring.getStrokeWidth() / 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ring);
        }
    }
}
