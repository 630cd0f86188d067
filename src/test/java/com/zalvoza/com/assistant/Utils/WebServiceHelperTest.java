/*
 * Calls WebServiceHelper directly. doRequest takes an Object array holding the URL, a map of form
 * fields and optionally a token. It returns a Hashtable whose entries, going by the casts, are
 * HashMaps or ArrayLists of ResponseEntity. doRequestWithFile takes a list of file paths as a
 * fourth element. soundFile and downloadImage keep files in CompressPicture.getSavePath(), and the
 * upload tests chain these calls, so one call's file becomes the next call's input.
 */
package com.zalvoza.com.assistant.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.zalvoza.com.assistant.Activity.Activity_AF02;
import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

public class WebServiceHelperTest extends AppTest {

    private static final String SERVER = "http://app.dental-cloud.example";

    /**
     * Builds the two-element form of the request array: URL and a one-entry field map, with no
     * token.
     */
    private static Hashtable<?, ?> post(String path, String key, String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(key, value);
        return (Hashtable<?, ?>) new WebServiceHelper().doRequest(new Object[]{SERVER + path, fields});
    }

    @Test
    public void doRequestReturnsTheAnswerAsAHashtable() {
        open(Activity_AF02.class);
        Hashtable<?, ?> answer = post("/doc05/search_recommend_list", "searchDoctorName", "刘");
        // The "result" entry is itself a map that holds the "result" key.
        assertEquals("OK", ((HashMap<?, ?>) answer.get("result")).get("result"));
        ArrayList<?> rows = (ArrayList<?>) answer.get("data");
        assertEquals(1, rows.size());
        assertEquals("202", ((ResponseEntity) rows.get(0)).getCOLUMN2());
    }

    /** A doctor's session, as the forgotten-password reset hands it out. */
    private static String doctorToken(String mobile) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("password", "1234");
        // The password reset with a mobile number and new password returns the session in its own
        // tokenId map, read on the next line.
        Hashtable<?, ?> answer = (Hashtable<?, ?>) new WebServiceHelper().doRequest(new Object[]{SERVER + "/doc05/forget_password", fields});
        return (String) ((HashMap<?, ?>) answer.get("tokenId")).get("tokenId");
    }

    @Test
    public void aNestedObjectKeepsAllItsFields() {
        open(Activity_AF02.class);
        // Fields are null and the token is the third element, so the token is sent without form
        // fields.
        Hashtable<?, ?> info = (Hashtable<?, ?>) new WebServiceHelper().doRequest(new Object[]{SERVER + "/doc05/get_doctor_info", null, doctorToken("13900000002")});
        HashMap<?, ?> doctor = (HashMap<?, ?>) info.get("data");
        // All three columns of the nested data object must arrive; they are joined into one string
        // so one assertion checks them together.
        assertEquals("202 刘洋 13900000002", doctor.get("COLUMN1") + " " + doctor.get("COLUMN2") + " " + doctor.get("COLUMN3"));
    }

    @Test
    public void aRefusedTokenShowsLogInAgain() {
        open(Activity_AF02.class);
        // A refused token makes doRequest return null rather than throw; the msg_relogin toast is
        // then awaited with waitFor, which idles the main looper.
        assertNull(new WebServiceHelper().doRequest(new Object[]{SERVER + "/get_my_org_list", null, "expired"}));
        String again = RuntimeEnvironment.getApplication().getString(R.string.msg_relogin);
        waitFor("msg_relogin", () -> again.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadsFieldsAndFilesAndDownloadsImagesAndFiles() {
        WebServiceHelper helper = new WebServiceHelper();
        // As the next two lines check, the downloaded file is kept under the save folder by the
        // URL's last path segment, here 201.png.
        helper.soundFile(SERVER + "/img/doctor/201.png");
        File kept = new File(CompressPicture.getSavePath(), "201.png");
        assertEquals(120, BitmapFactory.decodeFile(kept.getPath()).getWidth());

        HashMap<String, String> fields = new HashMap<>();
        fields.put("mobile", "13900000009");
        fields.put("password", "1234");
        fields.put("doctorName", "孙丽");
        fields.put("orgId", "101");
        // An empty string as token and the kept picture as the only file; the search below finds
        // the added doctor by name to learn its COLUMN2.
        helper.doRequestWithFile(new Object[]{SERVER + "/doc05/addDoctor", fields, "", new ArrayList<>(Arrays.asList(kept.getPath()))});
        ResponseEntity doctor = (ResponseEntity) ((ArrayList<?>) post("/doc05/search_recommend_list", "searchDoctorName", "孙丽").get("data")).get(0);

        // The licence URL is built from the new doctor's COLUMN2 and the first file index, 0.jpg.
        String licence = SERVER + "/img/licence/" + doctor.getCOLUMN2() + "/0.jpg";
        // The first download returns the full 120-pixel width and also keeps a copy named 0.jpg in
        // the save folder.
        assertEquals(120, helper.downloadImage(licence).getWidth());
        assertEquals(120, BitmapFactory.decodeFile(CompressPicture.getSavePath() + "/0.jpg").getWidth());
        // the kept copy is read at half size
        assertEquals(60, helper.downloadImage(licence).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLicenceShowsOnceUploaded() {
        open(Activity_AF02.class);
        WebServiceHelper helper = new WebServiceHelper();
        String licence = SERVER + "/img/licence/202/0.jpg";
        // Before any upload, downloadImage returns null for the licence.
        assertNull(helper.downloadImage(licence));
        helper.soundFile(SERVER + "/img/doctor/202.png");
        // Uploads the picture soundFile just kept as 202.png, under the doctor's own token, as
        // that doctor's licence.
        helper.doRequestWithFile(new Object[]{SERVER + "/doc05/modifyLicense", null, doctorToken("13900000002"),
                new ArrayList<>(Arrays.asList(CompressPicture.getSavePath() + "/202.png"))});
        // After the upload the same URL yields a 120-pixel-wide image.
        assertEquals(120, helper.downloadImage(licence).getWidth());
    }
}
