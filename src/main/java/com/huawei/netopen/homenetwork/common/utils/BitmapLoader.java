/*
 * Decodes image files into bitmaps shrunk by a power of two until both sides are at most 1000
 * pixels, and keeps a single shared instance holding a path list and an integer shift. loadBitmap
 * reads the file twice: a bounds-only pass picks the scale, then the file is reopened and decoded
 * fully. The full decode goes through readBytes, or straight from the stream when readBytes gives
 * null. The instance state is plain mutable fields with no locking, and reset zeroes the shift and
 * empties the current list in place.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads down-sampled bitmaps and holds a shared list of paths.
 */
public final class BitmapLoader {
    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.f0";

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    /**
     * Starts empty; setPaths replaces the reference, so reset and getPaths act on whichever list
     * was set last, including one the caller still holds.
     */
    private List<String> paths = new ArrayList<String>();

    /**
     * Starts at 0, and reset puts it back to 0.
     */
    private int sampleShift;

    private BitmapLoader() {
    }

    /**
     * Decodes the image file, down-sampled until both sides are at most 1000 pixels.
     *
     * @param path image file path
     * @return the bitmap, or null if the file is not valid or cannot be read
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        BufferedInputStream buf = null;
        File file = new File(path);
        if (!(FileUtil.isValidFile(file, true))) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            buf = new BufferedInputStream(inputStream);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; the stream is used up, which is why the file is opened again below.
            BitmapFactory.decodeStream(buf, null, opts);
            int initialScale = 0;
            // raise the scale until both sides fit; if reopening the file fails, stop and return null
            while (true) {
                // Each step halves both sides; e.g. 3000x2000 fails at shift 0 (3000) and at 1
                // (1500), and passes at 2 (750x500), giving inSampleSize 4.
                if (opts.outWidth >> initialScale <= 1000 && opts.outHeight >> initialScale <= 1000) {
                    try {
                        buf.close();
                        inputStream = new FileInputStream(file);
                        buf = new BufferedInputStream(inputStream);
                        opts.inSampleSize = (int) Math.pow(2d, initialScale);
                        opts.inJustDecodeBounds = false;
                        // A null buffer means a read error, and the decode then falls back to the
                        // stream itself.
                        byte[] buffer = readBytes(buf);
                        if (buffer != null) {
                            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
                        } else {
                            bitmap = BitmapFactory.decodeStream(buf, null, opts);
                        }
                        break;
                    } catch (IOException e) {
                        Logger2.error(TAG, "FileNotFoundException", e);
                        break;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger2.warn("", e.toString());
                        }
                        try {
                            buf.close();
                        } catch (IOException e) {
                            Logger2.warn("", e.toString());
                        }
                    }
                }
                // The loop ends only through one of the two breaks above.
                initialScale++;
            }
        } catch (FileNotFoundException e) {
            Logger2.error(TAG, "FileNotFoundException", e);
        } finally {
            // Also closes the bounds-pass streams when the first open or the bounds decode throws
            // FileNotFoundException.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "close fail.");
                }
            }
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "close fail.");
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole stream into a byte array.
     * 
     * @param input input
     * @return byte[], or null on a read error
     */
    private static byte[] readBytes(InputStream input) {
        // Copies in 1024-byte chunks until read returns -1. On an IOException it closes both
        // streams and returns null, which loadBitmap takes as the cue to decode from the stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = input.read(buf)) != -1) {
                output.close();
                output.write(buf, 0, len);
            }
            return output.toByteArray();
        } catch (IOException e) {
            Logger2.error(TAG, "getBytes:", e);
            try {
                input.close();
                output.close();
            } catch (IOException e1) {
                Logger2.error(TAG, "getBytes:", e);
            }
        }
        return null;
    }

    /**
     * @return return INSTANCE
     */
    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Mutates the current list rather than replacing it, so outside holders of that list see it
     * emptied too.
     */
    public void reset() {
        setSampleShift(0);
        getPaths().clear();
    }

    /**
     * @param sampleShift sampleShift
     */
    public void setSampleShift(int sampleShift) {
        this.sampleShift = sampleShift;
    }

    /**
     * @param paths paths
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * @return return paths
     */
    public List<String> getPaths() {
        return paths;
    }

    /**
     * @return return sampleShift
     */
    public int getSampleShift() {
        return sampleShift;
    }
}
