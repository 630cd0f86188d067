/*
 * Loads one image off the UI thread through ImageDownloader instead of the base web-service
 * helper, then sets the result on the ImageView as a Bitmap.
 */
package com.zalvoza.com.assistant.Core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalvoza.com.assistant.BatonCore.ImageDownloader;

public class GetImageTaskT extends BaseAsyncTaskT {

	final Context mcontext;
	final ImageView imgView;
	final String url;

	public GetImageTaskT(Activity context, String requestUrl, ImageView img) {
        super(context, requestUrl);

        this.imgView = img;
		this.mcontext = context;
		this.url = requestUrl;

	}

	@Override
	protected Object doInBackground(Object... params) {

		return new ImageDownloader(mcontext, url).doRequest();
	}

	@Override
	protected void onPostExecute(Object responseData) {
        super.onPostExecute(responseData);

		if(responseData != null) {
			// The view's tag must still equal this URL, so a view given another image in the
			// meantime keeps its new content.
			if(imgView.getTag().toString().equals(url)) {
				imgView.setImageBitmap((Bitmap)responseData);
			}
		}
	}
}
