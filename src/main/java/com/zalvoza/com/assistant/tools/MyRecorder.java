package com.zalvoza.com.assistant.tools;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MyRecorder {
    /**
     * A single MediaRecorder is created per instance. Once stop releases it, a new MyRecorder is
     * needed for another recording.
     */
    private final MediaRecorder recorder = new MediaRecorder();
    private final String path;
    /**
     * 8000 Hz is the sampling rate AMR narrowband works at, matching the encoder chosen in start.
     */
    private static int SAMPLE_RATE_IN_HZ = 8000;


    /**
     * 初始化录音配置
     *
     * @param path 录音写入的文件路径,您可以传入相对路径
     */
    public MyRecorder(String path) {
        // The path is resolved once, at construction. Later changes to storage state do not move
        // it.
        this.path = sanitizePath(path);
    }

    /**
     * A leading "/" is only added as a separator. Even absolute paths end up under the Doctor
     * folder. Example: "voice/a" becomes "<external storage>/Doctor/voice/a.amr".
     */
    private String sanitizePath(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        // A dot anywhere counts as an extension, including in a folder name, so "v1.0/a" gets no
        // ".amr" added.
        if (!path.contains(".")) {
            path += ".amr";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Doctor" + path;
    }

    /**
     * 开始录音,请在已获得录音权限的状况下调用这个方法
     *
     * @return true once recording runs; false when nothing is recorded
     */
    public boolean start() {
        String state = android.os.Environment.getExternalStorageState();
        // Without mounted storage, start records nothing and returns false.
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }

        File directory = new File(path).getParentFile();
        // If the parent folder is missing and cannot be created, start also returns false.
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        try {
            // MediaRecorder requires this order: source, then format, then encoder and settings,
            // then prepare, then start. Reordering these calls throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IllegalStateException e) {
            // Failures are logged and reported to the caller as false. The message may be null.
            Log.e("error", String.valueOf(e.getMessage()));
        } catch (IOException e) {
            Log.e("error", String.valueOf(e.getMessage()));
        }
        return false;
    }

    /**
     * 停止录音
     */
    public void stop() {
        try {
            // stop throws if recording never started. That error is logged, and the recorder is
            // released all the same.
            recorder.stop();
        } catch (Exception e) {
            Log.e("error", String.valueOf(e.getMessage()));
        } finally {
            recorder.release();
        }
    }

    /**
     * 获取最大振幅,你可以不停的调用即时获得音量
     *
     * @return 最大振幅;录音器为空时返回0
     */
    public double getAmplitude()  {
        // Each call reports the peak since the previous call, so the first reading after starting
        // is 0.
        if (recorder != null) {
            return (recorder.getMaxAmplitude());
        } else {
            return 0;
        }
    }
}
