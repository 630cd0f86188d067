/*
 * Tests the clinic item fragment (FragmentDA01), which fills a category spinner, a dependent item
 * spinner and a remark, either from clinic items stored in preferences or, when none are stored,
 * from the server. The fragment is added by hand to a hosting Activity; Host supplies the clinic
 * type, selected item id and category flag the fragment asks for, so tests can vary the type.
 * After each change the main looper is idled so the spinners' listeners have run before the lists
 * are read.
 */
package com.zalvoza.com.assistant.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FragmentDA01Test extends AppTest {

    /** A screen that declares what FragmentDA01 asks its host for (no screen of the app does); clinic type "2" unless its Intent says. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Reuses AF02's title and layout.
            super.onCreate(savedInstanceState, R.string.title_af02, R.layout.activity_af02, true);
        }

        public String getClinicType() {
            String type = getIntent().getStringExtra("clinicType");
            // Only a missing extra falls back to "2"; an empty string is returned as it is, which
            // the last test relies on.
            return type == null ? "2" : type;
        }

        public String getSelectedItemId() {
            return "22";
        }

        public Boolean getIsShowCategory() {
            return false;
        }
    }

    private static View add(Activity host) {
        FragmentDA01 fragment = new FragmentDA01();
        // Puts the fragment over the content view; executePendingTransactions commits it at once
        // so getView is not null, and settle then lets posted work such as spinner callbacks run.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getFragmentManager().executePendingTransactions();
        settle();
        return fragment.getView();
    }

    private static Host host(String clinicType) {
        return Robolectric.buildActivity(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class)
                .putExtra("clinicType", clinicType)).setup().get();
    }

    private static void settle() {
        // Advances the paused main looper by 100 ms of virtual time so posted and delayed tasks
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String items(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            texts.add(adapter.getItem(i).toString());
        // List.toString gives the "[a, b]" form the assertions compare.
        return texts.toString();
    }

    @Test
    public void storedItemsFillTheCategoryAndItemSpinners() {
        login(USER, PASSWORD);
        View view = add(open(Activity_AF02.class));
        Spinner category = view.findViewById(R.id.spinner_fragment_ClinicItem);
        Spinner item = view.findViewById(R.id.spinner_fragment_ClinicSubItem);
        EditText remark = view.findViewById(R.id.txtClinicRemark);
        // With items stored, the first category is selected and its items and remark show at once.
        assertEquals("[治疗, 复诊, 初诊]", items(category));
        assertEquals("治疗", category.getSelectedItem());
        assertEquals("[补牙, 根管治疗]", items(item));
        assertEquals("龋齿充填", remark.getText().toString());

        // Each new category replaces the item list, and each new item its remark, after the looper
        // runs.
        category.setSelection(1);
        settle();
        assertEquals("[洗牙, 拔牙]", items(item));
        item.setSelection(1);
        settle();
        assertEquals("患牙拔除", remark.getText().toString());
        category.setSelection(2);
        settle();
        assertEquals("[初诊检查, 其它]", items(item));
    }

    @Test
    public void withNothingStoredTheServerFillsThemAsTheHostAsks() {
        login(USER, PASSWORD);
        // Removing the stored items forces the server request.
        new SharedPreferenceManage(RuntimeEnvironment.getApplication()).removeSharedPreferenceItem("SHARED_PREFERENCE_CLINIC_ITEM");
        View view = add(Robolectric.buildActivity(Host.class).setup().get());
        Spinner category = view.findViewById(R.id.spinner_fragment_ClinicItem);
        Spinner item = view.findViewById(R.id.spinner_fragment_ClinicSubItem);
        // Host's getIsShowCategory returning false hides the category spinner.
        assertEquals(View.GONE, category.getVisibility());
        waitFor("the server's items", () -> item.getAdapter() != null);
        settle();
        // The selection is expected to follow the host's clinic type "2" and item id "22".
        assertEquals("复诊", category.getSelectedItem());
        assertEquals("[洗牙, 拔牙]", items(item));
        assertEquals("拔牙", item.getSelectedItem().toString());
    }

    /** Clinic type "3" shows the first-visit items, stored or from the server; an empty type the treatments. */
    @Test
    public void firstVisitTypeAndEmptyType() {
        login(USER, PASSWORD);
        View stored = add(host("3"));
        assertEquals("初诊", ((Spinner) stored.findViewById(R.id.spinner_fragment_ClinicItem)).getSelectedItem());
        assertEquals("[初诊检查, 其它]", items(stored.findViewById(R.id.spinner_fragment_ClinicSubItem)));

        // Same type with nothing stored, so the server path must pick the same category and items.
        new SharedPreferenceManage(RuntimeEnvironment.getApplication()).removeSharedPreferenceItem("SHARED_PREFERENCE_CLINIC_ITEM");
        View fetched = add(host("3"));
        Spinner item = fetched.findViewById(R.id.spinner_fragment_ClinicSubItem);
        waitFor("the server's items", () -> item.getAdapter() != null);
        settle();
        assertEquals("初诊", ((Spinner) fetched.findViewById(R.id.spinner_fragment_ClinicItem)).getSelectedItem());
        assertEquals("[初诊检查, 其它]", items(item));

        // An empty type falls back to the treatment items from the server.
        Spinner untyped = add(host("")).findViewById(R.id.spinner_fragment_ClinicSubItem);
        waitFor("the server's items", () -> untyped.getAdapter() != null);
        settle();
        assertEquals("[补牙, 根管治疗]", items(untyped));
    }
}
