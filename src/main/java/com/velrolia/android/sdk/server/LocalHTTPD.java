/*
 * Serves ad files from a local HTTP server. The MIME type comes from the URI suffix, and requests
 * whose parent folder is cache_internal or cache_external are streamed from CacheManager. Any
 * other name is looked up as an embedded Base64 asset, with adsdk.js optionally taken from raw
 * resources instead, and an empty asset string becomes a 404.
 */
package com.velrolia.android.sdk.server;

import android.content.Context;

import com.velrolia.android.sdk.Constants;
import com.velrolia.android.sdk.cache.CacheManager;
import com.velrolia.android.sdk.util.FileUtil;
import com.velrolia.android.sdk.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalHTTPD extends NanoHTTPD {

    Context context;

    public LocalHTTPD(Context context, int port) throws IOException {
        super(port, null);
        this.context = context;
    }

    @Override
    public Response serve(String uri, String method, Properties header,
            Properties parms, Properties files) {

        // The suffix checks have no dot and fall back to text/html, so "/a.jpeg" or "/style.css"
        // are served as text/html.
        String mimeType = "text/html";

        if (uri.endsWith("png")) {
            mimeType = "image/png";
        } else if (uri.endsWith("js")) {
            mimeType = "text/javascript";
        } else if (uri.endsWith("jpg")) {
            mimeType = "image/jpg";
        } else if (uri.endsWith("mp4")) {
            mimeType = "video/mp4";
        }

        // For "/x/cache_internal/img.png" the parts are "", "x", "cache_internal" and "img.png";
        // only the last two matter, so deeper paths reach the cache too.
        String[] uriParts = uri.split("/");
        String fileName = uriParts[uriParts.length - 1];

        // files under a cache directory are streamed from the cache
        if (uriParts.length >= 2) {
            String containerDir = uriParts[uriParts.length - 2];
            if (containerDir.equals("cache_internal")
                    || containerDir.equals("cache_external")) {
                InputStream fis = CacheManager.getInstance(context).getFromCache(fileName);
                // The length is used only for the log line; if available() throws, it stays 0.
                int streamLen = 0;
                try {
                    streamLen = fis.available();
                } catch (Exception e) {
                    // catch and ignore
                }
                Log.d("AdSDK", "[httpd] " + method + " " + uri + " 200 " + Integer.toString(streamLen) + " " + mimeType);
                return new Response("200 OK", mimeType, fis);
            }
        }

        // Only the file name is used here, so "/a/ad.js" and "/b/ad.js" return the same asset.
        String content = FileUtil.getBase64Asset(fileName);

        if(fileName.equals("adsdk.js") && Constants.USE_RESOURCE_ASSETS) {
            content = FileUtil.readFileFromRawResources("adsdk", context);
        }

        Response response;

        // An empty string marks the asset as not found; getBase64Asset returns one when the getter
        // is missing or its call fails.
        if (!content.equals("")) {
            Log.d("AdSDK", "[httpd] " + method + " " + uri + " 200 " + Integer.toString(content.length()) + " " + mimeType);
            response = new Response("200 OK", mimeType, content);

        } else {
            Log.d("AdSDK", "[httpd] " + method + " " + uri + " 404 0 " + mimeType);
            response = new Response("404 Not Found", mimeType, content);
        }

        return response;

    }

    @Override
    public String toString() {
        return myServerSocket.toString();
    }
}
