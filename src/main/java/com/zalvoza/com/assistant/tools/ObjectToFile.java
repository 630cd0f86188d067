/*
 * Saves one object per named file with Java serialization and reads it back, all in the directory
 * getFilePath picks: a cache folder under external storage when it is mounted, otherwise
 * /data/data. writeObject creates that directory and replaces the file, and readObject opens the
 * same path and resolves only classes that isStoredClassName accepts. No method throws: failures
 * are printed, and readObject then returns null. The directory is worked out again on each call,
 * so a read finds a written file only under the same mount state.
 */
package com.zalvoza.com.assistant.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.StringUtils;

public class ObjectToFile
{
    public static final String LOGIN_HISTORY = "DOCTOR_LOGIN_HISTORY.dat";

    public static void writeObject(Object object, String fileName)
    {
        // A null or empty name writes nothing, while a null object is still written as a null
        // reference.
        if (!StringUtils.isEmpty(fileName))
        {
            String filePath = getFilePath();

            File cachePath = new File(filePath);
            if (!cachePath.exists())
                cachePath.mkdirs();
            File cacheFile = new File(cachePath, fileName);
            FileOutputStream fileoutputStream = null;
            ObjectOutputStream outputStream = null;
            try
            {
                // FileOutputStream truncates any existing file of this name, so each write
                // replaces the previous object.
                fileoutputStream = new FileOutputStream(cacheFile);
                outputStream = new ObjectOutputStream(fileoutputStream);
                outputStream.writeObject(object);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Closing the ObjectOutputStream also closes the file stream under it; the
                    // file stream is closed directly only when the object stream was never
                    // created, as when its header write failed.
                    if (outputStream != null)
                    {
                        outputStream.close();
                    }
                    else if (fileoutputStream != null)
                    {
                        fileoutputStream.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteExitsFile(String fileName)
    {
        try
        {
            String filePath = getFilePath();

            // A missing file is a no-op and the delete result is ignored; a null name makes the
            // File constructor throw, which the catch below prints.
            File cacheFile = new File(filePath, fileName);
            if (cacheFile != null)
                cacheFile.delete();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static String getFilePath()
    {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();
        }
        String filePath = sdDir != null ? sdDir.toString() : null;
        if(filePath == null)
        {
            filePath =  "/data/data";
        }
        else {
            filePath +=  "/Android/data/com.zalvoza.com.assist/cache/files";
        }
        return filePath;
    }

    public static Object readObject(String fileName)
    {
        Object object = null;
        if (!StringUtils.isEmpty(fileName))
        {
          ObjectInputStream inputStream = null;
            try
            {
                inputStream = new ObjectInputStream(new FileInputStream(getFilePath() + "/" + fileName))
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        // resolveClass runs for every class descriptor in the stream, so one
                        // rejected class aborts the whole read; InvalidClassException is an
                        // IOException, so it ends in the catch below and the method returns null.
                        if (!isStoredClassName(desc.getName()))
                        {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in stored object");
                        }
                        return super.resolveClass(desc);
                    }
                };
                object = inputStream.readObject();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    /**
     * Strips array brackets so arrays are judged by element type: "[I" leaves "I", one letter, so
     * primitive arrays pass; "[[Ljava.lang.String;" becomes "java.lang.String" and passes;
     * "[Lorg.x.Y;" becomes "org.x.Y" and fails.
     */
    private static boolean isStoredClassName(String name)
    {
        String element = name.replaceFirst("^\\[+", "");
        if (name.startsWith("[") && element.length() == 1)
            return true;
        if (name.startsWith("[") && element.startsWith("L") && element.endsWith(";"))
            element = element.substring(1, element.length() - 1);
        return element.startsWith("java.") || element.startsWith("com.zalvoza.");
    }

}
