package com.zalvoza.com.assistant.custom;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader: http(s), file:// and the other schemes BaseImageDownloader serves.
 */
public class MyImageDownloader extends BaseImageDownloader {

    public MyImageDownloader(Context context) {
        super(context);
    }
}
