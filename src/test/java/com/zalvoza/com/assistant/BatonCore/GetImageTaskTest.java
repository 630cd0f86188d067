/*
 * GetImageTask loads its URL into an ImageView and keeps the result only if the view's tag still
 * equals that URL. On a match the view gets the image and a click listener that starts
 * Activity_CORE01 with the URL in the IMAGEURL extra. A view tagged for another URL is left with
 * no drawable and no listener.
 */
package com.zalvoza.com.assistant.BatonCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.Activity.Activity_CORE01;
import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;

public class GetImageTaskTest extends AppTest {

    private static final String URL = "http://app.service.example/img/doctor/202.png";

    @Test
    public void setsTheImageOnItsViewAndATapZoomsIt() {
        Activity_AF02 screen = open(Activity_AF02.class);
        ImageView image = new ImageView(screen);
        // The tag equals the task's URL, which is the condition for the image to be set.
        image.setTag(URL);
        new GetImageTask(screen, URL, image).execute();
        waitFor("the image", () -> image.getDrawable() != null);
        image.performClick();
        assertEquals(URL, nextStarted(Activity_CORE01.class).getStringExtra("IMAGEURL"));
    }

    @Test
    public void aViewRetaggedForAnotherImageKeepsItsOwn() {
        Activity_AF02 screen = open(Activity_AF02.class);
        ImageView image = new ImageView(screen);
        // The tag names a different image than the task's URL, so the downloaded one must be
        // dropped.
        image.setTag("http://app.service.example/img/doctor/203.png");
        GetImageTask task = new GetImageTask(screen, URL, image);
        task.execute();
        // Waiting on the task's status, not on a drawable, because no drawable is expected.
        waitFor("the download", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(image.getDrawable());
        assertFalse(image.hasOnClickListeners());
    }
}
