/*
 * Groups the device's external-storage images into buckets by the month they were added, and
 * attaches each image's thumbnail path where the thumbnail store has one. getImageBuckets calls
 * loadImageBuckets. That method first calls queryThumbnails, which uses buildThumbnailMap, to get
 * a map from image id to thumbnail path. It then walks the image query newest first, creating one
 * bucket per formatted month key and appending items to it. The map's buckets are finally sorted
 * by name, descending, into a list.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.entity.ImageBucket;
import com.huawei.netopen.homenetwork.common.entity.ImageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GalleryBucketLoader {

    /**
     * Tag passed to Logger2 when either content query returns a null cursor.
     */
    private static final String logTag = "com.huawei.netopen.homenetwork.common.utils.q";

    private GalleryBucketLoader() {
    }

    /**
     * Returns month key to bucket; each bucket's list keeps the query order (newest first), and
     * its count equals the number of items appended.
     */
    private static Map<String, ImageBucket> loadImageBuckets(Context context) {
        Map<String, String> thumbnailList = queryThumbnails(context);
        Map<String, ImageBucket> imageBucketMap = new HashMap<>();

        String[] projection =
                {Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                        Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};
        // DATE_ADDED descending means items inside every bucket are ordered newest to oldest.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
        // A null cursor yields an empty map, so getImageBuckets then returns an empty list.
        if (cursor == null) {
            Logger2.error(logTag, "cursor is null");
            return new HashMap<>();
        }
        // 构造相册索引
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, rather
            // than returning -1.
            int photoIdIndex = cursor.getColumnIndexOrThrow(Media._ID);
            int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
            int imageReadDateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
            do {
                String photoId = cursor.getString(photoIdIndex);
                String photoPath = cursor.getString(photoPathIndex);
                String imageReadDate = cursor.getString(imageReadDateIndex);
                // 生成月份
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.ENGLISH);
                String date = null;
                try {
                    // DATE_ADDED holds seconds, so it is multiplied by 1000 for Date's
                    // milliseconds; formatting uses the default time zone, which decides the month
                    // an image near a boundary lands in.
                    date = simpleDateFormat.format(new Date(Long.parseLong(imageReadDate) * 1000));
                } catch (NumberFormatException e) {
                    // In a do-while, continue jumps to moveToNext, so only this row is skipped; a
                    // null date string also ends here because Long.parseLong(null) throws
                    // NumberFormatException.
                    continue;
                }
                // Images whose timestamps format to the same year and month share one bucket,
                // created on first sight.
                ImageBucket bucket = imageBucketMap.get(date);
                if (null == bucket) {
                    bucket = new ImageBucket();
                    imageBucketMap.put(date, bucket);
                    bucket.setImageList(new ArrayList<ImageItem>());
                    bucket.setBucketName(date);
                }
                bucket.setCount(bucket.getCount() + 1);
                ImageItem photo = new ImageItem();
                photo.imageId = photoId;
                photo.imagePath = photoPath;
                photo.imageDate = imageReadDate;
                // Null when the thumbnail store has no row for this image id.
                photo.thumbnailPath = thumbnailList.get(photoId);
                bucket.getImageList().add(photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return imageBucketMap;
    }

    /**
     * Reads all rows of an already-open thumbnail cursor; the caller keeps ownership and closes
     * it.
     */
    private static Map<String, String> buildThumbnailMap(Cursor cursor) {
        Map<String, String> thumbnailMap = new HashMap<>();
        // 构建缩略图索引
        if (cursor.moveToFirst()) {
            int image_idIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            // Keys are the int image id turned back into a string so they match the string _ID
            // looked up in loadImageBuckets; if two thumbnails share an image id, the later row
            // overwrites the earlier.
            do {
                // 获取图片的ID
                int imageId = cursor.getInt(image_idIndex);
                // 获取图片的生成的略缩图的路径
                String data = cursor.getString(dataIndex);
                // 将图片的ID和略缩图路径存入map
                thumbnailMap.put(String.valueOf(imageId), data);
            } while (cursor.moveToNext());
        }
        return thumbnailMap;
    }

    /**
     * Public entry point; the result is a new list, empty when the image query fails or finds
     * nothing.
     */
    public static List<ImageBucket> getImageBuckets(Context context) {
        Map<String, ImageBucket> imageBuckets = loadImageBuckets(context);
        List<ImageBucket> imageBucketList = new ArrayList<>();
        for (Map.Entry<String, ImageBucket> imageBucketEntry : imageBuckets.entrySet()) {
            imageBucketList.add(imageBucketEntry.getValue());
        }
        // Keys are zero-padded year then month, so a descending compare puts a higher year, or the
        // same year with a higher two-digit month, first.
        Collections.sort(imageBucketList, (lhs, rhs) -> rhs.getBucketName().compareToIgnoreCase(lhs.getBucketName()));
        return imageBucketList;
    }

    /**
     * Queries every thumbnail row with no filter or order; a null cursor gives an empty map,
     * leaving every thumbnailPath null.
     */
    private static Map<String, String> queryThumbnails(Context context) {
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        Cursor cursor =
                context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null,
                        null, null);
        if (cursor == null) {
            Logger2.error(logTag, "cursor is null");
            return new HashMap<>();
        }
        Map<String, String> thumbnailMap = buildThumbnailMap(cursor);
        // Closed only after buildThumbnailMap has copied all rows into the map.
        cursor.close();
        return thumbnailMap;
    }
}
