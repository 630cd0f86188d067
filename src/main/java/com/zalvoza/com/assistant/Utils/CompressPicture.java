package com.zalvoza.com.assistant.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture folder, and compressed copies of pictures written into it.
 */
public class CompressPicture {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * The folder, made if absent; no trailing "/".
     */
    public static String getSavePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Doctor/images");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Writes srcPath scaled down to about 480x800 as JPEG to getSavePath() + name ("/x.jpg") and
     * returns that path.
     */
    public static String getSmallBitmap(String srcPath, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= MAX_WIDTH
                && options.outHeight / (options.inSampleSize * 2) >= MAX_HEIGHT)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        String path = getSavePath() + name;
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Same for a picture from outside the folder (the gallery).
     */
    public static void getSmallBitmap1(String srcPath, String name) {
        getSmallBitmap(srcPath, name);
    }
}
