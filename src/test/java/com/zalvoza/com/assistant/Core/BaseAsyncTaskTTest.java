/*
 * Runs CommonAsyncTaskT without any login, so the server refuses the request. The test expects the
 * msg094 toast and a null result.
 */
package com.zalvoza.com.assistant.Core;

import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import com.zalvoza.com.assistant.Activity.Activity_AF01;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BaseAsyncTaskTTest extends AppTest {

    @Test
    public void refusedLoginShowsLogInAgainAndHandsOverNothing() throws Exception {
        CommonAsyncTaskT task = new CommonAsyncTaskT(open(Activity_AF01.class), "https://api.clinic-app.example/ass01/get_orgassistant_info");
        task.execute();
        String again = RuntimeEnvironment.getApplication().getString(R.string.msg094);
        // The toast is awaited first and the task's FINISHED status second, so get() below returns
        // at once instead of blocking the test thread.
        waitFor("msg094", () -> again.equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the task", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(task.get());
    }
}
