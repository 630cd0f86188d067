/*
 * Robolectric tests of the main tab screen A01, run against a stub HTTP server. Each test rewrites
 * the server's version object, logs in, opens A01, then checks the dialogs Robolectric has
 * recorded. An update dialog is recognised by its txtPhoneNumber view. updateDialogs counts every
 * such dialog shown so far, so a growing count tells a new dialog from an old one. settle pumps
 * the looper for a fixed time, so a test can show that no further dialog appears.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvoza.com.assistant.AppTest;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

public class Activity_A01Test extends AppTest {

    /** The server answers with this version object ({"retVer": ..., "minVer": ...}) from now on. */
    static void seedVersion(String version) throws Exception {
        // Reads the seed JSON at the path in the stub.data system property and replaces only the
        // first "version" object. The [^}]* pattern stops at the first closing brace, so the
        // object must hold no nested braces.
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"))), StandardCharsets.UTF_8);
        Path variant = Files.createTempFile("seed", ".json");
        // deleteOnExit keeps the variant file until the JVM exits, so the server can still read it
        // after this method returns.
        variant.toFile().deleteOnExit();
        Files.write(variant, seed.replaceFirst("\"version\": \\{[^}]*\\}", "\"version\": " + version).getBytes(StandardCharsets.UTF_8));
        // Passing a path switches the server to the variant; the no-argument reset used later in
        // the restart test puts the seed back.
        StubServer.reset(variant.toString());
    }

    /** The update dialogs shown so far. */
    static int updateDialogs() {
        int n = 0;
        // ShadowDialog lists every dialog shown since the test began, closed ones included, so
        // this count never drops during a test.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.txtPhoneNumber) != null)
                n++;
        return n;
    }

    static Dialog updateDialog() {
        waitFor("the update dialog", () -> updateDialogs() > 0);
        // The loop keeps the last match, so after several update dialogs the newest one is
        // returned.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.txtPhoneNumber) != null)
                found = d;
        return found;
    }

    static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.txtPhoneNumber)).getText().toString();
    }

    /** Runs the main looper for a while, for what must not happen. */
    static void settle(long millis) {
        // For example, settle(1500) keeps waitFor pumping until 1.5 s of wall-clock time has
        // passed; the condition ignores app state.
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The Intent A01 gave a tab; Robolectric's TabHost keeps the specs and starts nothing itself. */
    static Intent tab(Activity_A01 a01, int label) {
        // The spec is looked up by the label's resolved string, so the tag A01 gave the tab must
        // equal that resource text.
        TabHost.TabSpec spec = shadowOf(a01.getTabHost()).getSpecByTag(a01.getString(label));
        return shadowOf(spec).getContentAsIntent();
    }

    /** A newer version with a two-digit number (1.0.10 after 1.0.4) is offered too. */
    @Test
    public void tabsOpenTheirScreensAndANewerVersionIsOffered() throws Exception {
        // minVer 1.0.0 leaves the offer optional, which the cancelable check at the end expects.
        seedVersion("{\"retVer\": \"1.0.10\", \"minVer\": \"1.0.0\"}");
        Activity_A01 a01 = open(login(USER, PASSWORD));
        assertTrue(open(tab(a01, R.string.tabhost_assist_apply)) instanceof Activity_AA01);
        assertTrue(open(tab(a01, R.string.tabhost_book_list)) instanceof Activity_AB01);
        assertTrue(open(tab(a01, R.string.tabhost_setting)) instanceof Activity_AF01);

        Dialog update = updateDialog();
        assertTrue(update.isShowing());
        assertTrue(text(update), text(update).contains("1.0.10"));
        assertTrue(shadowOf(update).isCancelable());
    }

    static void restart(ActivityController<Activity_A01> a01) {
        // Runs a full leave-and-return cycle, so A01's restart, start and resume callbacks all run
        // again.
        a01.pause().stop().restart().start().resume();
    }

    @Test
    public void forcedUpdateComesBackOnEachRestartOptionalOncePerDay() throws Exception {
        // retVer and minVer are both 1.0.5, so the update is required and its dialog must not be
        // cancelable.
        seedVersion("{\"retVer\": \"1.0.5\", \"minVer\": \"1.0.5\"}");
        ActivityController<Activity_A01> a01 = Robolectric.buildActivity(Activity_A01.class, login(USER, PASSWORD)).setup();
        Dialog forced = updateDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertTrue(text(forced), text(forced).contains("1.0.5"));
        restart(a01);
        waitFor("the forced update again", () -> updateDialogs() > 1);
        // After the second forced dialog, 1.5 s more must bring no third one, and
        // SHARED_VERSION_CHECK must read FAILED.
        settle(1500);
        assertEquals(2, updateDialogs());
        assertEquals("FAILED", new SharedPreferenceManage(a01.get()).getSharedContent("SHARED_VERSION_CHECK"));

        // With the seed's version object back, the next restart must offer a cancelable update,
        // and the restart after it none, as the count stays at 3.
        StubServer.reset();
        restart(a01);
        waitFor("the optional update", () -> updateDialogs() > 2);
        assertTrue(shadowOf(updateDialog()).isCancelable());
        restart(a01);
        settle(1500);
        assertEquals(3, updateDialogs());
    }

    /** An unsigned download is deleted, the user is told, and a forced update is still asked for. */
    @Test
    public void unsignedUpdateIsDownloadedThenDeleted() throws Exception {
        seedVersion("{\"retVer\": \"1.0.5\", \"minVer\": \"1.0.5\"}");
        Activity_A01 a01 = open(login(USER, PASSWORD));
        Dialog forced = updateDialog();
        // Confirming starts the download, and its progress dialog becomes the latest dialog shown.
        forced.findViewById(R.id.btnInteractionConfirm).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("the download to end", () -> !progress.isShowing());
        // A max above zero, with progress equal to it, shows the whole file arrived before it was
        // rejected.
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        // No copy of updata.apk remains in internal or external storage, and no further activity
        // was started.
        assertFalse(new File(a01.getFilesDir(), "updata.apk").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "updata.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity_DR01Test.waitForToast(R.string.msg_update_failed);
        // The forced dialog is still showing after the failure, so a required update stays on
        // screen.
        assertTrue(forced.isShowing());
    }
}
