/*
 * Sets up camera capture and prepares images: createCameraFile and cameraIntent give the camera
 * somewhere to write, and compressImage turns an image path into a smaller, upright copy in the
 * app cache. compressImage reads the EXIF rotation, decodes a subsampled bitmap, rotates it with
 * rotateBitmap and writes it through saveBitmap, which takes its file name from generateFilePath
 * and its folder from getCachePath. Bitmaps handed along this chain are recycled once they are
 * replaced or written, so callers must not reuse them afterwards.
 */
package com.huawei.netopen.homenetwork.setting.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.common.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.Logger2;

/**
 * Tool for image operations
 *
 *
 */
public final class ImageUtils {
    public static final String JPEG_SUFFIX = ".jpg";
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";

    private static final String TAG = "com.huawei.netopen.homenetwork.setting.b0.c";

    private ImageUtils() {}

    /**
     * get camera intent
     * @param destinationFile destination file
     * @return camera intent
     */
    public static Intent cameraIntent(File destinationFile) {
        Intent out = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no destination, the intent carries no EXTRA_OUTPUT, so no output location is
        // requested.
        if (destinationFile != null) {
            out.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destinationFile));
        }
        return out;
    }

    /**
     * 旋转图片
     *
     * @param degrees  旋转角度
     * @param bitmap   原始图像
     * @return 旋转角度后的图像
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap returnBm;
        try {
            // Creates a new, filtered, rotated bitmap; a rotation of 90 turns a 400x300 source
            // into a 300x400 result.
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            returnBm = null;
            Logger2.error(TAG, "rotatingImageView OutOfMemoryError ", e);
        }
        // On OutOfMemoryError the unrotated input is returned, so a non-null input always gives
        // back a usable bitmap.
        if (null == returnBm) {
            returnBm = bitmap;
        }
        // The source is recycled only when a different bitmap is returned, and after that the
        // caller may use only the return value.
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    /**
     * Decode bitmap
     * @param filePath filePath
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so 10 decodes at one eighth of
        // each dimension: a 4000x3000 photo becomes 500x375.
        options.inSampleSize = 10;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * create camerafile
     * @return file
     */
    public static File createCameraFile() {
        // Named by the current epoch milliseconds, so two calls in the same millisecond produce
        // the same file.
        String name = System.currentTimeMillis() + JPEG_SUFFIX;
        String dir = Environment.getExternalStorageDirectory() + "/Camera/LinkHome";
        File dirFile = new File(dir);
        // A failed mkdirs is only logged; the File is still returned, and writing to it fails
        // later.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            Logger2.warn(TAG, "generateCameraFile, Create directory failed!");
        }
        return new File(dir, name);
    }

    private static String getCachePath(Context context) {
        String path = "";
        try {
            // The internal cache is chosen only when external storage is both not mounted and
            // removable; otherwise the external cache, which can be null, is used.
            File cacheDir = (!StringUtils.isEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)
                    && Environment.isExternalStorageRemovable() ? context.getCacheDir()
                    : context.getExternalCacheDir());
            // A null cache directory or an IOException leaves the path empty.
            path = cacheDir == null ? "" : cacheDir.getCanonicalPath();
        } catch (IOException e) {
            Logger2.error(TAG, "getPhoneRootPath:", e);
        }
        return path;
    }

    /**
     * Save bitmap to a new file in the cache directory and recycle it
     * @param bitmap bitmap
     * @param context context
     * @return saved path, or empty string on failure
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        String path = generateFilePath(context);
        File file = new File(path);
        if (!FileUtil.isValidFile(file, false)) {
            // Returning here skips the try and its finally, so the bitmap is not recycled on this
            // path.
            return "";
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            return path;
        } catch (FileNotFoundException e) {
            Logger2.warn(TAG, "FileNotFoundException");
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "IOException");
                }
            }
            // Runs after both success and FileNotFoundException, so a bitmap that reached the
            // write is recycled and unusable to the caller.
            if (bitmap != null) {
                bitmap.recycle();
                Logger2.warn(TAG, "IOException");
            }
        }
        return "";
    }

    /**
     * Decode, rotate by exif orientation and save the image
     * @param path image path
     * @param context context
     * @return saved path, or empty string on failure
     */
    public static String compressImage(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // EXIF is read from the original file before decoding, because the decoded bitmap carries
        // no orientation tag.
        int rotation = readRotation(path);
        Bitmap decoded = decodeSampledBitmap(path);
        if (decoded == null) {
            return "";
        }
        // rotateBitmap recycles the decoded bitmap if it made a new one, and saveBitmap recycles
        // whichever bitmap it receives.
        return saveBitmap(rotateBitmap(rotation, decoded), context);
    }

    /**
     * Read image rotation from exif
     * @param photoPath photoPath
     * @return rotation
     */
    public static int readRotation(String photoPath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, mirrored, transposed and
            // unknown orientations leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An IOException, such as from an unreadable file, also yields 0.
            Logger2.warn(TAG, "IOException");
        }

        return rotation;
    }

    /**
     * generate file saved path
     * @param context context
     * @return path
     */
    public static String generateFilePath(Context context) {
        // An empty cache path gives new File(""), whose string form is empty, so the result
        // becomes a root-level path such as /yyyyMMddHHmmss.jpg.
        File dir = new File(getCachePath(context));
        if (!dir.exists()) {
            boolean state = dir.mkdirs();
            Logger2.debug(TAG, "file->,state:" + state);
        }
        SimpleDateFormat dateFmt = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        // Names have one-second precision, so two saves in the same second share a path and the
        // later write replaces the earlier file.
        String fileName = "/" + dateFmt.format(new Date(System.currentTimeMillis())) + ".jpg";
        return dir + fileName;
    }
}
