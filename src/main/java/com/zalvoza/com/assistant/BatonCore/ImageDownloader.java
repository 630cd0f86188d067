package com.zalvoza.com.assistant.BatonCore;

import android.content.Context;

import com.zalvoza.com.assistant.Utils.WebServiceHelper;

/**
 * Downloads one image URL to a Bitmap (cached under CompressPicture.getSavePath()); null on failure.
 * Blocks, so run it off the main thread.
 */
public class ImageDownloader {
    private Context m_Context;
    private String m_RequestUrl;

    public ImageDownloader(Context context, String url) {
        m_Context = context;
        m_RequestUrl = url;
    }

    public Object doRequest() {
        return new WebServiceHelper(m_Context).downloadImage(m_RequestUrl);
    }
}
