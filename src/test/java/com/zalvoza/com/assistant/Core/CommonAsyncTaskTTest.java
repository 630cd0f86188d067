/*
 * With setIsLoadDataFromLocal(true), CommonAsyncTaskT first hands the answer stored under its URL
 * in SharedPreferenceManage to the screen's list inside execute() itself. The server's answer then
 * arrives later and adds to the same list. The stored JSON holds one row, so the adapter goes from
 * one row to two, the server's row second.
 */
package com.zalvoza.com.assistant.Core;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;

public class CommonAsyncTaskTTest extends AppTest {

    private static final String URL = "https://api.clinic-app.example/ass01/get_orgassistant_info";

    @Test
    public void storedAnswerFirstThenTheServersReachTheCallback() {
        login(USER, PASSWORD);
        Activity_AF02 screen = open(Activity_AF02.class);
        ListView list = screen.findViewById(R.id.lvOrgList);
        // The screen's own load must have set an adapter before the stored answer is written and
        // read, or getAdapter() would be null.
        waitFor("the screen's own list", () -> list.getAdapter() != null);
        new SharedPreferenceManage(screen).updateShared(URL, "{\"result\":\"OK\",\"assOrgLst\":[{\"COLUMN3\":\"stored\"}]}");

        CommonAsyncTaskT task = new CommonAsyncTaskT(screen, URL);
        task.setIsLoadDataFromLocal(true);
        task.execute();
        // No waitFor comes before this check: the stored row must reach the adapter synchronously
        // during execute().
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("stored", ((ResponseEntity) list.getAdapter().getItem(0)).getCOLUMN3());
        // A count of 2, stored row first and server row second, shows the server's answer is added
        // after the stored one rather than replacing it.
        waitFor("the server's answer", () -> list.getAdapter().getCount() == 2);
        assertEquals("上海明德口腔诊所", ((ResponseEntity) list.getAdapter().getItem(1)).getCOLUMN3());
    }
}
