/*
 * Opens the organisations screen from the settings tab and checks that its list, once it has an
 * adapter, holds the test account's two organisations in order.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;

import org.junit.Test;

public class Activity_AF02Test extends AppTest {

    @Test
    public void listsTheAssistantsOrganisations() {
        Activity_AF01 settings = Activity_AF01Test.settings();
        click(settings, "我的机构");
        ListView orgs = (ListView) open(nextStarted(Activity_AF02.class)).findViewById(R.id.lvOrgList);
        // The adapter stays null until the screen sets it, so its presence is the sign that the
        // list has been filled.
        waitFor("the organisations", () -> orgs.getAdapter() != null);
        assertEquals(2, orgs.getAdapter().getCount());
        assertEquals("北京华康口腔门诊部", row(orgs, 0));
        assertEquals("上海明德口腔诊所", row(orgs, 1));
    }

    /**
     * Builds a fresh row view for the position and reads android.R.id.text1, so the adapter's rows
     * must use a layout that has that id.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }
}
