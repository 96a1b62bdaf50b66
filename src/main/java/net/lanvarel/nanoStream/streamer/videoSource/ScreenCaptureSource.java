/*
 * Mirrors the screen into the Surface made from an attached surface-texture sink, through a
 * MediaProjection virtual display sized to the current display metrics. startVideoSource needs
 * both a projection and a sink before it creates the display. getVideoFormat compares display
 * metrics on each call and recreates the display when the size no longer matches. Swapping or
 * removing the sink re-points a live display at the new Surface or at none.
 */
package net.lanvarel.nanoStream.streamer.videoSource;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.util.Resolution;

@TargetApi(21) 
public class ScreenCaptureSource implements INsxVideoSource, INsxVideoSource.ISurfaceTextureSource
{
	private VirtualDisplay virtualDisplay;
	private MediaProjection mediaProjection;
	private Surface surface;
	private ISurfaceTextureSink surfaceTextureSink = null;
	private int width = 640;
	private int height = 480;
	private VideoFormat videoFormat = null;
    private Context context = null;
    
	/**
	 * These values hold only until startVideoSource replaces them with the display metrics.
	 */
	public ScreenCaptureSource(Context context, Resolution resolution)
	{
		this.context = context;
		width = resolution.w;
		height = resolution.h;
	}
	
	public void setMediaProjection(MediaProjection mediaProjection)
	{
		this.mediaProjection = mediaProjection;
	}
	
	@Override public List<Integer> getSupportedFramerates()
	{
		return new ArrayList<Integer>();
	}
	
	@Override public Resolution[] getSupportedResolutions()
	{
		return new Resolution[] {new Resolution(320, 240), new Resolution(240, 320), new Resolution(640, 480), new Resolution(480, 640), new Resolution(1280, 720), new Resolution(720, 1280), new Resolution(1920, 1080), new Resolution(1080, 1920)};
	}

	@Override
	public VideoFormat getVideoFormat()
	{
		// May stop and recreate the virtual display as a side effect.
		restartIfSizeChanged();
		
		return videoFormat;
	}

	@Override
	public void release()
    {
        if (surface != null)
        {
            surface.release();
            surface = null;
        }

        // After the projection is stopped and cleared, startVideoSource does nothing until
        // setMediaProjection supplies another.
        if (mediaProjection != null)
        {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

	@Override
	public void removeSurfaceTextureSink()
	{
		// The display is detached before the Surface it draws into is released.
		if (virtualDisplay != null)
			virtualDisplay.setSurface(null);
		
		if (surface != null)
			surface.release();
		
		surfaceTextureSink = null;
		surface = null;
	}

	@Override
	public void setSurfaceTextureSink(ISurfaceTextureSink surfaceTextureSink)
	{
		// The old Surface is kept until the display points at the new one, so the display never
		// targets a released Surface.
		Surface previous = this.surface;
		this.surfaceTextureSink = surfaceTextureSink;
		this.surface = new Surface(surfaceTextureSink.getSurfaceTexture());
		
		if (virtualDisplay != null)
			virtualDisplay.setSurface(this.surface);
		
		if (previous != null)
			previous.release();
	}
	
	@Override
	public void startVideoSource()
	{
		// Returns without doing anything when there is no projection or sink surface, or when a
		// display already exists; restarting therefore needs stopVideoSource first.
		if (mediaProjection == null || surface == null || virtualDisplay != null)
			return;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int resWidth = metrics.widthPixels;
        int resHeight = metrics.heightPixels;
        int density = metrics.densityDpi;
        
        width = resWidth;
        height = resHeight;
        
        if (this.surfaceTextureSink != null)
		{
			SurfaceTexture surfaceTexture = this.surfaceTextureSink.getSurfaceTexture();
			
			if (surfaceTexture != null)
			{
				// Sizes the sink texture's buffers to the display's pixel size.
				surfaceTexture.setDefaultBufferSize(resWidth, resHeight);
				Logging.log(Logging.LogLevel.INFO, "NsxScreenCapture", "Resolution: " + resWidth + "x" + resHeight);
			}
		}
		else
		{
			Logging.log(Logging.LogLevel.ERROR, "NsxScreenCapture", "No surfaceTextureSink");
		}

        // VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR makes the display mirror the default display's content.
        virtualDisplay = mediaProjection.createVirtualDisplay("Recording Display", resWidth, resHeight, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface,
                null /*Callbacks*/, null /*Handler*/);

        // The frame rate is fixed at 30, since getSupportedFramerates offers none.
        videoFormat = new VideoFormat(VideoEncoding.VIDEO_ENCODING_SURFACE, width, height, 30);

        Logging.log(Logging.LogLevel.DEBUG, "NsxScreenCapture", "startVideoSource");
	}
	
	@Override
	public void stopVideoSource()
	{
		if (virtualDisplay != null)
		{
			virtualDisplay.release();
			virtualDisplay = null;
		}
		
		videoFormat = null;
	}

	void restartIfSizeChanged()
    {
		if (virtualDisplay == null || context == null)
    		return;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        
        if (metrics == null)
        	return;

        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        int density = metrics.densityDpi;

    	// Zero or negative metrics are ignored. If the stored size is 1080x1920 and the metrics
    	// now read 1920x1080, the display is rebuilt at the new size.
    	if (displayWidth > 0 && displayHeight > 0 && density > 0)
    	{
        	if ((displayWidth != width) || (displayHeight != height))
        	{
        		stopVideoSource();
        		startVideoSource();
        	}
    	}
    }
}
