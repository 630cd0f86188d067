/*
 * Walks the doctor details screen (Activity_DR04) through its validation and its workplace choice,
 * which opens DR08 for province and city and then DR09 for a workplace in that city. The screens
 * are chained by hand: each is opened from the Intent its parent started for result, and
 * handBackTwice passes DR09's result to DR08 and DR08's to DR04 as Android would. On save, the
 * chosen data either goes on to DR11 as RegisterModel JSON during registration or, for a signed-in
 * doctor, is stored in preferences and announced by broadcast.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.RegisterModel;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Activity_DR04Test extends DoctorTestBase {

    /**
     * Builds the Intent the registration step sends: PAGE_TARGET ADD, PAGE_SOURCE PV2R, and the
     * mobile, verify code and password as RegisterModel JSON.
     */
    static Intent fromRegistration() {
        RegisterModel m = new RegisterModel();
        m.setMobile("13912345678");
        m.setVerifyCode("123456");
        m.setPassWord("pass1");
        return new Intent(RuntimeEnvironment.getApplication(), Activity_DR04.class).putExtra("PAGE_TARGET", "ADD")
                .putExtra("PAGE_SOURCE", PageIds.PV2R).putExtra("TRANSFER_DATA_KEY", new Gson().toJson(m));
    }

    /**
     * Shared between the helpers: chooseCity sets these, and workplaces and handBackTwice read
     * them, so chooseCity must run first.
     */
    Activity_DR04 dr04;
    Activity_DR08 dr08;
    Activity_DR09 dr09;
    Intent to08, to09;

    /** DR04 → DR08 (province, city) → DR09 for that city. */
    void chooseCity(int province, int city) {
        ((View) dr04.findViewById(R.id.lblChoose).getParent()).performClick();
        dr08 = open(to08 = startedForResult());
        ListView provinces = dr08.findViewById(R.id.lvProvince), cities = dr08.findViewById(R.id.lvCity);
        // Waits for all three provinces; the arguments are list positions, so (2, 1) is asserted
        // below to give city 4403 and (2, 0) city 4401.
        waitFor("the provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 3);
        provinces.performItemClick(null, province, province);
        cities.performItemClick(null, city, city);
        dr09 = open(to09 = startedForResult());
    }

    /** The city's one workplace. */
    ListView workplaces() {
        ListView list = dr09.findViewById(R.id.lvWorkplace);
        // Waits for the single workplace the chosen city lists.
        waitFor("the workplaces", () -> list.getAdapter().getCount() == 1);
        return list;
    }

    void handBackTwice() {
        // DR09 is handed back first: handBack asserts the sender is finishing, and DR08 is
        // expected to finish only once DR09's result reaches it.
        handBack(dr09, dr08, to09);
        handBack(dr08, dr04, to08);
    }

    @Test
    public void detailsAndWorkplaceOpenQualificationChoice() {
        dr04 = open(fromRegistration());
        View next = dr04.findViewById(R.id.btnSave);
        // In registration the role panel is shown.
        assertEquals(View.VISIBLE, dr04.findViewById(R.id.lineRolePanel).getVisibility());
        next.performClick();
        // An empty name gives msg008 and a six-character name msg_max_five_words; a four-character
        // name passes and next stops at msg105, with no workplace chosen yet.
        toast(R.string.msg008);
        type(dr04, R.id.txtRealName, "欧阳青青子衿");
        next.performClick();
        toast(R.string.msg_max_five_words);
        type(dr04, R.id.txtRealName, "欧阳青青");
        next.performClick();
        toast(R.string.msg105);
        ((View) dr04.findViewById(R.id.imageViewSelect2).getParent()).performClick();

        chooseCity(2, 1);
        assertEquals("4403", dr09.getIntent().getStringExtra("TRANSFER_CITY_ID"));
        ListView list = workplaces();
        TextView filter = dr09.findViewById(R.id.txtNameFilter);
        // A filter matching no workplace shows lblNoResult; one that matches brings the list back.
        filter.setText("明德");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, dr09.findViewById(R.id.lblNoResult).getVisibility());
        filter.setText("南山");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(null, 0, 0);
        handBackTwice();
        // DR04 shows the workplace's full name while the model keeps its short name.
        assertEquals("深圳南山齿科诊所", ((TextView) dr04.findViewById(R.id.lblChoose)).getText().toString());

        next.performClick();
        Intent choice = nextStarted(Activity_DR11.class);
        RegisterModel m = new Gson().fromJson(choice.getStringExtra("TRANSFER_DATA_KEY"), RegisterModel.class);
        // Joining the fields into one string lets a single assertion show which one differs.
        assertEquals("13912345678 pass1 欧阳青青 2 103 南山齿科 44 4403 0755-26001234", m.getMobile() + " " + m.getPassWord() + " "
                + m.getDoctorName() + " " + m.getRoleId() + " " + m.getOrgId() + " " + m.getOrgName() + " " + m.getProvince()
                + " " + m.getCity() + " " + m.getTel());
        assertEquals(PageIds.PV2R, choice.getSerializableExtra("PAGE_SOURCE"));
    }

    @Test
    public void hospitalNotInListIsTypedIn() {
        dr04 = open(fromRegistration());
        type(dr04, R.id.txtRealName, "欧阳青");
        chooseCity(2, 0);
        // City position 0 has no workplace, so DR09 shows lblNoResult.
        waitFor("no workplace", () -> dr09.findViewById(R.id.lblNoResult).getVisibility() == View.VISIBLE);
        click(dr09, "列表中没有我的医院");
        handBackTwice();
        // Choosing to type the hospital in enables the name field; save then asks for the name
        // (msg009) and the phone (msg010) in turn.
        assertTrue(dr04.findViewById(R.id.txtHospitalName).isEnabled());
        dr04.findViewById(R.id.btnSave).performClick();
        toast(R.string.msg009);
        type(dr04, R.id.txtHospitalName, "越秀口腔");
        dr04.findViewById(R.id.btnSave).performClick();
        toast(R.string.msg010);
        type(dr04, R.id.txtHospitalPhone, "020-83001234");
        dr04.findViewById(R.id.btnSave).performClick();
        RegisterModel m = new Gson().fromJson(nextStarted(Activity_DR11.class).getStringExtra("TRANSFER_DATA_KEY"), RegisterModel.class);
        // A typed-in hospital goes out with orgId 0, and with no role tapped the roleId is 1.
        assertEquals("0 越秀口腔 44 4401 020-83001234 1", m.getOrgId() + " " + m.getOrgName() + " " + m.getProvince() + " "
                + m.getCity() + " " + m.getTel() + " " + m.getRoleId());
    }

    @Test
    public void myWorkplaceIsAddedAndChanged() {
        doctorSession("13900000004");
        // Without PAGE_SOURCE the screen edits the signed-in doctor's workplaces instead of a
        // registration.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), Activity_DR04.class).putExtra("PAGE_TARGET", "ADD");
        dr04 = open(add);
        chooseCity(2, 1);
        workplaces().performItemClick(null, 0, 0);
        // Picking the listed workplace is refused with msg092, and DR09 stays open for the
        // typed-in choice.
        toast(R.string.msg092);
        click(dr09, "列表中没有我的医院");
        handBackTwice();
        type(dr04, R.id.txtHospitalName, "福田齿科");
        type(dr04, R.id.txtHospitalPhone, "0755-83001234");
        dr04.findViewById(R.id.btnSave).performClick();
        waitFor("the screen to close", dr04::isFinishing);
        // Saving stores the workplace list in preferences and announces it with the workplace
        // change broadcast.
        assertTrue(stored("SHARED_PREFERENCE_WORK_PLACE").contains("\"COLUMN2\":\"福田齿科\""));
        assertEquals("com.zalvoza.doctor.ACTION_WORK_PLACE_CHANGE",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        ResponseEntity mine = new ResponseEntity();
        mine.setCOLUMN1("103");
        mine.setCOLUMN2("南山齿科");
        mine.setCOLUMN3("103");
        mine.setCOLUMN6("0755-26001234");
        mine.setCOLUMN8("1");
        mine.setCOLUMN9("深圳南山齿科诊所");
        // Copies the ADD Intent and switches it to EDIT with the existing workplace as JSON; its
        // COLUMN6 phone fills the phone field.
        Activity_DR04 change = open(new Intent(add).putExtra("PAGE_TARGET", "EDIT").putExtra("TRANSFER_DATA_KEY", new Gson().toJson(mine)));
        assertEquals("0755-26001234", ((TextView) change.findViewById(R.id.txtHospitalPhone)).getText().toString());
        type(change, R.id.txtHospitalPhone, "0755-26009999");
        click(change, "保存");
        waitFor("the screen to close", change::isFinishing);
        // The edited phone is expected back in the stored list under COLUMN5.
        assertTrue(stored("SHARED_PREFERENCE_WORK_PLACE").contains("\"COLUMN5\":\"0755-26009999\""));
    }
}
