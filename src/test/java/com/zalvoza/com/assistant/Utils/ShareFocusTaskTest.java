/*
 * ShareFocusTask posts share type "1" with the user's token. After login, the answer is a
 * ResponseCommon with result "OK". Without login, the task returns null and the log-in-again toast
 * appears. run executes the task, waits for FINISHED and returns get().
 */
package com.zalvoza.com.assistant.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import com.zalvoza.com.assistant.Activity.Activity_AF01;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.model.ResponseCommon;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareFocusTaskTest extends AppTest {

    private static Object run(ShareFocusTask task) throws Exception {
        task.execute();
        // AsyncTask sets FINISHED only after onPostExecute has run on the main looper, which
        // waitFor idles, so the task's UI work is done before get().
        waitFor("the share focus post", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        return task.get();
    }

    @Test
    public void postsTheTypeWithTheToken() throws Exception {
        login(USER, PASSWORD);
        Object answer = run(new ShareFocusTask(open(Activity_AF01.class), "1"));
        assertEquals("OK", ((ResponseCommon) answer).getResult());
    }

    @Test
    public void withoutLoginTheServerRefusesIt() throws Exception {
        assertNull(run(new ShareFocusTask(open(Activity_AF01.class), "1")));
        waitFor("log in again", () -> "请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
    }
}
