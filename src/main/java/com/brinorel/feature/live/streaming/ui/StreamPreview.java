/*
 * Sizes and rotates a TextureView that previews the stream. Its Streamer is injected through
 * App.appComponent in the constructor, so it is set before any measure pass. onMeasure uses
 * usedVideoResolution when a caller has set one, and otherwise falls back to the streamer's
 * resolution. It scales the long side of the parent to the video's aspect, always reports a size
 * no wider than tall, and turns the view against the current display rotation.
 */
package com.brinorel.feature.live.streaming.ui;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.brinorel.App;
import com.brinorel.audio.AppLogger;
import com.brinorel.feature.live.streaming.engine.Streamer;

import javax.inject.Inject;

import net.lanvarel.nanoStream.streamer.util.Resolution;

public class StreamPreview extends TextureView {

    /**
     * Null until setUsedVideoResolution is called, and it can be set back to null. Each measure
     * pass while it is null writes a log line.
     */
    private Resolution usedVideoResolution = null;

    @Inject
    Streamer streamer;

    public StreamPreview(Context context) {
        super(context);
        App.appComponent.inject(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The streamer's resolution is read even when usedVideoResolution is set, so getResolution
        // must return a non-null value on every measure pass.
        int sourceWidth = streamer.getResolution().getWidth();
        int sourceHeight = streamer.getResolution().getHeight();

        if (usedVideoResolution != null) {
            sourceWidth = usedVideoResolution.getWidth();
            sourceHeight = usedVideoResolution.getHeight();
        } else {
            AppLogger.Logger.log("usedVideoResolution was null in StreamPreview");
        }

        if (parentHeight > parentWidth) {
            int resolutionHeight;
            int resolutionWidth;
            if (usedVideoResolution != null) {
                resolutionHeight = usedVideoResolution.getHeight();
                resolutionWidth = usedVideoResolution.getWidth();
            } else {
                // fall back to the streamer's resolution
                resolutionHeight = streamer.getResolution().getHeight();
                resolutionWidth = streamer.getResolution().getWidth();
            }
            // For a portrait parent, the width comes from the height using the source's swapped
            // aspect. For example, a 1080x1920 parent with a 1280x720 source gives 720*1920/1280 =
            // 1080. Integer division truncates, and a source width of 0 throws
            // ArithmeticException.
            parentWidth = resolutionHeight * parentHeight / resolutionWidth;
        } else {
            // For a landscape or square parent, the height comes from the width. For example, a
            // 1920x1080 parent with a 1280x720 source gives 720*1920/1280 = 1080.
            parentHeight = sourceHeight * parentWidth / sourceWidth;
        }

        // min and max keep the reported width no larger than the height, so the landscape example
        // above is reported as 1080x1920.
        setMeasuredDimension(Math.min(parentWidth, parentHeight), Math.max(parentWidth, parentHeight));

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = wm.getDefaultDisplay().getRotation();

        // Display ROTATION_90 maps to a view rotation of 270. ROTATION_270 and any other value
        // fall to the default of 90.
        switch (degrees) {
            case Surface.ROTATION_0:
                setRotation(0);
                break;
            case Surface.ROTATION_90:
                setRotation(270);
                break;
            case Surface.ROTATION_180:
                setRotation(180);
                break;
            default:
                setRotation(90);
                break;
        }
    }

    public void setUsedVideoResolution(Resolution usedVideoResolution) {
        this.usedVideoResolution = usedVideoResolution;
    }
}
