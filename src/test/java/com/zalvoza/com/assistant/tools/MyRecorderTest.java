/*
 * Checks MyRecorder through Robolectric's shadow of the MediaRecorder it holds. One test starts a
 * recording and follows it until stop() releases the device. The other removes external storage
 * and expects nothing to begin. Both read the recorder field by reflection, so renaming that field
 * in MyRecorder breaks them.
 */
package com.zalvoza.com.assistant.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;

import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

public class MyRecorderTest extends AppTest {

    /**
     * Gets the recorder field by reflection and wraps it in its Robolectric shadow, which reports
     * the output path, state and audio settings MyRecorder applied.
     */
    private static ShadowMediaRecorder device(MyRecorder recorder) throws Exception {
        Field field = MyRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(recorder));
    }

    @Test
    public void recordsAmrIntoTheDoctorFolderUntilStopped() throws Exception {
        // The name "voice/note1" must give the file note1.amr in Doctor/voice on external storage,
        // so the part before the slash becomes a subfolder.
        File folder = new File(Environment.getExternalStorageDirectory(), "Doctor/voice");
        MyRecorder recorder = new MyRecorder("voice/note1");
        assertTrue(recorder.start());
        ShadowMediaRecorder mic = device(recorder);
        assertTrue(folder.isDirectory());
        assertEquals(new File(folder, "note1.amr").getAbsolutePath(), mic.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, mic.getAudioEncoder());
        assertEquals(8000, mic.getAudioSamplingRate());
        assertEquals(0, recorder.getAmplitude(), 0);
        recorder.stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
    }

    @Test
    public void withoutMountedStorageNothingStarts() throws Exception {
        // With the medium removed, start() must return false before it configures the device or
        // creates the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MyRecorder recorder = new MyRecorder("voice/note2");
        assertFalse(recorder.start());
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, device(recorder).getState());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Doctor/voice").exists());
    }
}
