/*
 * GetImageTaskT loads a URL into an ImageView tagged with the same URL; the test waits for a
 * drawable and checks that the decoded bitmap is 120 pixels wide.
 */
package com.zalvoza.com.assistant.Core;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;

public class GetImageTaskTTest extends AppTest {

    @Test
    public void showsTheDownloadedImage() {
        Activity_AF02 screen = open(Activity_AF02.class);
        String url = "http://app.service.example/img/doctor/201.png";
        ImageView image = new ImageView(screen);
        image.setTag(url);
        new GetImageTaskT(screen, url, image).execute();
        waitFor("the image", () -> image.getDrawable() != null);
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
