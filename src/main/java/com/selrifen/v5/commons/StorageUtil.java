/*
 * Manages app data on external storage: it checks that the card is mounted with at least 10 MB
 * free, builds paths under a fixed hidden folder on the card, and reads and writes text files,
 * bitmaps and a key-value image table. writeToFile depends on isValidStorage and writes into a
 * per-package subfolder of APP_FOLDER, while getImagesResourceFromFile parses one file in
 * APP_FOLDER itself. Most failures are printed and swallowed, so callers get null, an empty result
 * or false instead of an exception.
 */
package com.selrifen.v5.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Hashtable;

public class StorageUtil {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; free space below this makes checkAvailableStorage
     * return false.
     */
    private static final long LOW_STORAGE_THRESHOLD = 10L * 1024L * 1024L;
    /**
     * Evaluated once when the class loads and ends with "/", so the path constants below append
     * segments directly.
     */
    public static final String SDCARD_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/";
    /**
     * Base path for mkdir, for writeToFile (one subfolder per package name) and for the image
     * table read.
     */
    public static final String APP_FOLDER=SDCARD_ROOT+".AppotaGameSDK/data/";
    /**
     * "%1$s" is a format slot that must be filled through String.format before the path is usable.
     */
    public static final String OLD_SDK_SESSION_FILE = SDCARD_ROOT + "AppotaSDK/data/%1$s" + ".data/session.sdk";

    public static final String CACHED_STREAM_FILE = "aks9xasdn0859asd.dat";

    /**
     * writeToFile returns without writing when this is false, so a full or unmounted card silently
     * drops the data.
     */
    public static boolean isValidStorage() {
        if (isSDCardPresent() && isSdCardWritable()
                && checkAvailableStorage()) {
            return true;
        }
        return false;
    }

    public static boolean isSdCardWritable() {
        return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        long availableSize = 0;
        try {
            StatFs stat = new StatFs(storageDirectory);
            // The cast widens before multiplying; 3,000,000 blocks × 4096 bytes = 12,288,000,000,
            // which an int product would overflow. A RuntimeException from StatFs leaves 0, so the
            // storage checks then fail.
            availableSize = stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
        } catch (RuntimeException e) {
        }

        return availableSize;
    }

    public static boolean checkAvailableStorage() {
        if (getAvailableStorage() >= LOW_STORAGE_THRESHOLD) {
            return true;
        }
        return false;
    }

    public static boolean isSDCardPresent() {
        return (Environment.getExternalStorageState())
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Same three checks as isValidStorage, only in a different order.
     */
    public static boolean canUseSDCard() {
        return isSDCardPresent() && checkAvailableStorage()
                && isSdCardWritable();
    }

    /**
     * dirs is relative to APP_FOLDER; mkdirs creates any missing parents, and its result is not
     * checked.
     */
    public static void mkdir(String dirs) {
        File file = new File(APP_FOLDER + dirs);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLocalBitmap(String path) {
        // Returns null when the file is missing or cannot be decoded; an IOException on close
        // still returns the decoded bitmap.
        Bitmap bitmap = null;
        try {

            FileInputStream fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片
            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Integer division picks the unit: 1,572,864 gives "1.5MB", 2,500 gives "2KB" (truncated, not
     * rounded), 500 gives "500B".
     */
    public static String size(long size) {
        String hrSize = null;
        if (size / (1024 * 1024) > 0) {
            float m = size / (float) (1024 * 1024);
            DecimalFormat dec = new DecimalFormat("#.##");
            hrSize = dec.format(m).concat("MB");
        } else if (size / 1024 > 0) {
            hrSize = (size / 1024) + "KB";
        } else {
            hrSize = size + "B";
        }

        return hrSize;
    }

    public static boolean delete(File file) {
        // Children are deleted before their directory, and every result is ANDed in, so one
        // failure makes the whole call false while deletion of the rest continues.
        boolean flag = true;

        if (file.exists()) {
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    flag &= delete(f);
                }
                flag &= (file.delete());
            }

            if (file.isFile()) {
                flag &= (file.delete());
            }

            if (!flag) {
                Log.e(null, "Delete failed;");
            }
        } else {
            Log.e(null, "File does not exist.");
            // A missing path counts as a failed delete.
            flag = false;
        }

        return flag;
    }

    public static void writeToFile(Context context, String data, String fileName) {
        if (!isValidStorage()) {
            return;
        }
        File folder = new File(APP_FOLDER + context.getPackageName());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Resolves to APP_FOLDER/<package name>/fileName; FileWriter replaces any existing
        // contents.
        File file = new File(APP_FOLDER + context.getPackageName(), fileName);

        FileWriter writer;
        try {
            writer = new FileWriter(file);
            writer.write(data);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        // readLine drops line terminators, so lines are joined with no separator.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File file = new File(filePath);
        // A missing file yields an empty string; other read errors propagate to the caller.
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = new FileInputStream(file);
        String ret = convertStreamToString(fis);
        // Make sure you close all streams.
        fis.close();
        return ret;
    }

    public static boolean checkFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static Hashtable<String, String> getImagesResourceFromFile() {
        Hashtable<String, String> hashData = new Hashtable<String, String>();
        BufferedReader br = null;
        String data = "";
        try {
            br = new BufferedReader(new FileReader(APP_FOLDER + Constants.IMAGES_FILE_NAME));
            StringBuilder total = new StringBuilder();
            String line;
            // Lines are concatenated without separators before splitting, so an entry may span
            // lines.
            while ((line = br.readLine()) != null) {
                total.append(line);
            }
            data = total.toString();
            // Entries are separated by "|||", key and value by "|"
            String valueKeys[] = data.split("\\|\\|\\|");
            if (valueKeys.length > 0) {

                for (int i = 0; i < valueKeys.length; i++) {
                    // For "a|x.png|||b|y.png" this yields a→x.png and b→y.png; fields after the
                    // second are ignored.
                    String[] keyValues = valueKeys[i].split("\\|");
                    // An entry without a key and a value split by "|" (or an empty file) is
                    // skipped; a repeated key keeps the value of its last entry.
                    if (keyValues.length > 1) {
                        hashData.put(keyValues[0], keyValues[1]);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty when the file is absent or unreadable.
        return hashData;
    }
}
