package net.lanvarel.nanoStream.streamer.util;

import android.view.TextureView.SurfaceTextureListener;

/**
 * listener that allows to decouple setting SurfaceTextureListeners to TextureViews form setting
 * them to SurfaceTextures.
 */
public interface IMultiSurfaceTextureListener {

    /**
     * add a subscriber to the list.
     *
     * @param listener  sink that implements a SurfaceTextureListener (i.e. nanoStream)
     */
    void addListener(SurfaceTextureListener listener);

    /**
     * remove a subscriber from the list.
     *
     * @param listener  sink that implements a SurfaceTextureListener (i.e. nanoStream)
     */
    void removeListener(SurfaceTextureListener listener);
}
