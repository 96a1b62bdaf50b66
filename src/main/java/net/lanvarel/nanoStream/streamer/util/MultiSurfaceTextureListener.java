/*
 * Fans one SurfaceTextureListener out to many: this object is attached as the single listener, and
 * each callback it receives is forwarded, in registration order, to every listener added through
 * addListener. Subscribers can be added or removed independently of whichever TextureView or
 * SurfaceTexture this object is set on.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.graphics.SurfaceTexture;
import android.view.TextureView.SurfaceTextureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * listener that allows to decouple setting SurfaceTextureListeners to TextureViews form setting
 * them to SurfaceTextures.
 */
public class MultiSurfaceTextureListener implements SurfaceTextureListener, IMultiSurfaceTextureListener {

    /**
     * Duplicates are allowed, so a listener added twice receives each callback twice, and remove
     * drops only its first occurrence.
     */
    private List<SurfaceTextureListener> listeners = new ArrayList<>();

    @Override
    public void addListener(final SurfaceTextureListener listener) {
        // Null listeners are ignored, so the forwarding loops never meet a null entry.
        if (listeners != null && listener != null) {

            listeners.add(listener);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        for (SurfaceTextureListener currentListener : listeners) {

            currentListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        for (SurfaceTextureListener currentListener : listeners) {

            currentListener.onSurfaceTextureDestroyed(surface);
        }

        // Returns true whatever the subscribers return, which by the TextureView contract tells
        // the view it may release the SurfaceTexture after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        for (SurfaceTextureListener currentListener : listeners) {

            currentListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        for (SurfaceTextureListener currentListener : listeners) {

            currentListener.onSurfaceTextureUpdated(surface);
        }
    }

    @Override
    public void removeListener(final SurfaceTextureListener listener) {
        if (listeners != null && listener != null)
            listeners.remove(listener);
    }
}
