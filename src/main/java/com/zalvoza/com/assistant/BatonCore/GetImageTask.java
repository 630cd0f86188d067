/*
 * Downloads a bitmap with ImageDownloader off the UI thread. It shows the image only if the
 * ImageView's tag still equals the url, so a view reused for another url before the download ends
 * keeps its new image. The view's tag must be set, since getTag().toString() throws on null.
 * Tapping the image opens Activity_CORE01 with the url as IMAGEURL.
 */
package com.zalvoza.com.assistant.BatonCore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalvoza.com.assistant.Activity.Activity_CORE01;

public class GetImageTask extends BaseAsyncTask {

    final ImageView imgView;
    final Context mcontext;
    final String url;

    public GetImageTask(Context context, String requestURL, ImageView img)
    {
        super(context,requestURL);
        imgView = img;
        mcontext = context;
        url=requestURL;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return new ImageDownloader(mcontext,url).doRequest();
    }


    @Override
    protected void onPostExecute(Object o) {
        if ((o != null)&&(imgView.getTag().toString().equals(url))){
            imgView.setImageBitmap((Bitmap)o);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showImage=new Intent(mcontext, Activity_CORE01.class);
                    showImage.putExtra("IMAGEURL",url);
                    mcontext.startActivity(showImage);
                }
            });
        }
    }
}
