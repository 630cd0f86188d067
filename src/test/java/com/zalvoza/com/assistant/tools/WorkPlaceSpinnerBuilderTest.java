/*
 * Checks the workplace spinner built for Activity_AF02 after a login. The first test builds it
 * from stored workplaces, passing a title resource, and expects an extra item of value -1 at the
 * end. The second removes the stored list and expects the server's workplaces. In both tests the
 * id "102" that is passed in ends up selected at position 1.
 */
package com.zalvoza.com.assistant.tools;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WorkPlaceSpinnerBuilderTest extends AppTest {

    /**
     * Renders each adapter item as its value, a space and its toString, e.g. "101 北京华康口腔门诊部", so
     * one string compares order, ids and labels together.
     */
    private static String items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            SpinnerSourceEntity item = (SpinnerSourceEntity) spinner.getAdapter().getItem(i);
            items.add(item.getValue() + " " + item);
        }
        return items.toString();
    }

    @Test
    public void storedWorkplacesWithTheDefaultSelectedAndTheAppendedItemLast() {
        login(USER, PASSWORD);
        Activity_AF02 screen = open(Activity_AF02.class);
        Spinner spinner = new Spinner(screen);
        new WorkPlaceSpinnerBuilder(screen, spinner, R.string.title_af02).buildWorkplaceSpinner("102");
        assertEquals("[101 北京华康口腔门诊部, 102 上海明德口腔诊所, -1 我的机构]", items(spinner));
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void withNoneStoredTheServerFillsItWithTheDefaultSelected() {
        login(USER, PASSWORD);
        Activity_AF02 screen = open(Activity_AF02.class);
        new SharedPreferenceManage(screen).removeSharedPreferenceItem("SHARED_PREFERENCE_WORK_PLACE");
        Spinner spinner = new Spinner(screen);
        new WorkPlaceSpinnerBuilder(screen, spinner).buildWorkplaceSpinner("102");
        // The server fills the spinner later, so its adapter stays null until the answer arrives.
        waitFor("the server's workplaces", () -> spinner.getAdapter() != null);
        assertEquals("[101 北京华康口腔门诊部, 102 上海明德口腔诊所]", items(spinner));
        assertEquals(1, spinner.getSelectedItemPosition());
    }
}
