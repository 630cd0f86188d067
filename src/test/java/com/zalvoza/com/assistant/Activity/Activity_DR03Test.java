/*
 * Drives the clinic-licence photo screen (Activity_DR03) through Robolectric. A photo is added by
 * tapping the grid's last cell and choosing camera or gallery in the dialog, then the result
 * Intent is fed back with receiveResult. For the camera, a content provider registered under the
 * media store authority records the output path the app asks for, and the test writes a JPEG there
 * before replying. Each test then presses finish and checks one outcome: registration moves on to
 * DR05, an existing session closes with RESULT_OK, a server refusal re-enables the button, and an
 * offline upload leaves the screen open with an error toast.
 */
package com.zalvoza.com.assistant.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.CompressPicture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Activity_DR03Test extends DoctorTestBase {

    /** The device's media store as far as Android asks it: for an app targeting below 30, a file:// camera output is scanned. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths handed to call, in call order; the list's size after each add numbers the returned
         * Uri, so the first camera request gets .../file/1.
         */
        final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned.add(path);
            Bundle out = new Bundle();
            // The Uri goes back under EXTRA_STREAM; the test expects the app to pass it on as the
            // camera's EXTRA_OUTPUT.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scanned.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining overrides satisfy ContentProvider's abstract methods with empty answers;
         * the test reads nothing through them.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A photo as the camera or the gallery leaves it. */
    static String photo(File file) throws IOException {
        // ImageIO.write does not create folders, so the parent is made first; the 1200×1800 size
        // gives a non-empty JPEG.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 1800, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Taps the grid's add cell and picks the source (0 camera, 1 gallery); returns the Intent sent to it. */
    static Intent pick(Activity_DR03 dr03, int source) {
        GridView grid = dr03.findViewById(R.id.gvClinicPic);
        // Runs pending main-looper work so the grid has laid out its cells before the last one,
        // the add cell, is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ivClinicResult).performClick();
        // The dialog item index: 0 opens the camera, 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // The started Intent is returned so the caller can answer it with receiveResult.
        return startedForResult();
    }

    /** One photo picked from the gallery. */
    static void galleryPhoto(Activity_DR03 dr03, String name) throws IOException {
        Intent gallery = pick(dr03, 1);
        String picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
        // The picker's reply carries the chosen paths as a String array under all_path.
        shadowOf(dr03).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{picked}));
    }

    @Test
    public void cameraAndGalleryPhotosRegisterTheDoctor() throws IOException {
        Activity_DR03 dr03 = open(registration(Activity_DR03.class, "13912345678"));
        // Finishing before any photo is added must raise msg127.
        click(dr03, dr03.getString(R.string.button_finish));
        toast(R.string.msg127);

        // Registering under MediaStore.AUTHORITY makes the app's media store call reach this
        // provider, whose recorded path is where the camera output must go.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent camera = pick(dr03, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.parse("content://media/external/file/1"), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The path the provider recorded is the camera's target file, expected inside the app's
        // compression save folder.
        File out = new File(media.scanned.get(0));
        assertEquals(CompressPicture.getSavePath(), out.getParent());
        // Writes the photo the camera would have left, then answers with no data Intent, as camera
        // apps may do when EXTRA_OUTPUT is set.
        photo(out);
        shadowOf(dr03).receiveResult(camera, Activity.RESULT_OK, null);
        // Two entries after one photo: the list keeps one entry beyond the photos, and three after
        // the gallery pick below.
        assertEquals(2, dr03.filePaths.size());
        GridView grid = dr03.findViewById(R.id.gvClinicPic);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the first cell holds a photo its delete button shows.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.btnDelete).getVisibility());

        Intent gallery = pick(dr03, 1);
        assertEquals("luminous.ACTION_MULTIPLE_PICK", gallery.getAction());
        String picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/p1.jpg"));
        shadowOf(dr03).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{picked}));
        assertEquals(3, dr03.filePaths.size());
        // The first two entries are the photos; both must be non-empty files under the save path,
        // so the gallery picture from the cache folder must have been written there anew.
        for (String path : dr03.filePaths.subList(0, 2))
            assertTrue(path, path.startsWith(CompressPicture.getSavePath()) && new File(path).length() > 0);

        click(dr03, dr03.getString(R.string.button_finish));
        open(nextStarted(Activity_DR05.class));
        assertEquals("13912345678", stored("SHARED_MOBILE"));
        // The status arrives asynchronously after DR05 opens, so it is polled; a licence upload is
        // expected to store "1".
        waitFor("the licence's status", () -> "1".equals(stored("SHARED_DOCTOR_STATUS")));
    }

    @Test
    public void licenceChangeOutsideRegistrationCloses() throws IOException {
        doctorSession("13900000002");
        Activity_DR03 dr03 = open(Activity_DR03.class);
        galleryPhoto(dr03, "p2.jpg");
        // Outside registration (no PAGE_SOURCE) finishing uploads and closes the screen with
        // RESULT_OK instead of opening DR05.
        click(dr03, dr03.getString(R.string.button_finish));
        waitFor("the screen to close", dr03::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dr03).getResultCode());
    }

    @Test
    public void refusedRegistrationSaysWhyAndCanBeRetried() throws IOException {
        Activity_DR03 dr03 = open(registration(Activity_DR03.class, "13900000001"));
        galleryPhoto(dr03, "p3.jpg");
        View finish = find(dr03.getWindow().getDecorView(), dr03.getString(R.string.button_finish));
        finish.performClick();
        // The button is disabled while the upload runs, so a second tap cannot start another.
        assertFalse(finish.isEnabled());
        // The server refuses this number; its reason is shown as a toast, and the button comes
        // back for a retry.
        waitFor("the server's reason", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(finish.isEnabled());
    }

    @Test
    public void withNoNetworkTheUploadEndsQuietly() throws IOException {
        doctorSession("13900000002");
        Activity_DR03 dr03 = open(Activity_DR03.class);
        galleryPhoto(dr03, "p3.jpg");
        // no network: the device says so and no connection opens; the task runs at once, so a crash ends the test as it ends the app
        shadowOf((ConnectivityManager) dr03.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Points HTTPS at a closed loopback port so that, should the app open a connection anyway,
        // it fails at once instead of reaching the server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            click(dr03, dr03.getString(R.string.button_finish));
        } finally {
            // Cleared in finally so later tests in the same JVM connect normally even if the click
            // throws.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // The failure ends as an error toast with the screen still open.
        toast(R.string.msg_get_message_error);
        assertFalse(dr03.isFinishing());
    }
}
