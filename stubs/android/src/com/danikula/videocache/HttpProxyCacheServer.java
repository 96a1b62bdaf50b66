/*
 * Stand-in for com.danikula:videocache's HttpProxyCacheServer (the library is not served here).
 * The real server is a local HTTP proxy that caches what it streams; that proxy is not rebuilt.
 * This one serves what is already in its cache folder as a file URI and otherwise hands back the
 * original URL, as the library does while its proxy can't be reached.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    /** A fully cached file when allowed and present, else the original URL. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File cached = new File(cacheRoot, Uri.encode(url));
        if (allowCachedFileUri && cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        return url;
    }

    public void shutdown() {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new File(context.getCacheDir(), "video-cache"));
        }
    }
}
