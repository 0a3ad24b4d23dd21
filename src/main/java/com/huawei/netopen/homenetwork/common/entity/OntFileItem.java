/*
 * Holds one file or directory entry (identifiers, paths, names, timestamps, size, selection state
 * and optional image bytes) and carries it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order,
 * because a Parcel stores values by position with no field names. fileChecked is not written, so a
 * copy rebuilt from a parcel starts with it false. The image bytes are copied when passing through
 * setBitmap and getBitmap, so callers using those methods do not share the stored array.
 */
package com.huawei.netopen.homenetwork.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 文件类
 */
public class OntFileItem implements Parcelable {
    public String id; //item id

    public int imgId; //图片ID

    public String info; // 显示文件内容

    public String createtime;//创建时间

    public String folderId;//目录id

    public String fileId;//文件id

    public String parentFolderId;//父id

    public String filepath;//文件路径

    public String folderpath;//上一层目录路径

    public String fileName;//文件名称

    public String folderName;//目录名称

    public String fileSize;//文件大小

    public String newesttime;//最新时间

    public long edition;// 版本号

    public String select;//是否被选中

    public String imgUrl;//使用此url下载图片数据

    public String isFolder;// 是否目录

    /**
     * Image bytes, parceled as a length followed by the array; a null array and an empty array
     * both write length 0 and both come back as null.
     */
    public byte[] bitmap;

    /**
     * Not part of the parcel, so every copy built by CREATOR has this false whatever the sender
     * had.
     */
    public boolean fileChecked;//是否选中

    public OntFileItem() {
        super();
    }

    /**
     * Sets only these five fields; every other reference field stays null, and imgId, edition and
     * fileChecked stay 0 or false.
     */
    public OntFileItem(String info, String createtime, String filepath, String fileSize, String isFolder) {
        super();
        this.info = info;
        this.createtime = createtime;
        this.filepath = filepath;
        this.fileSize = fileSize;
        this.isFolder = isFolder;
    }

    /**
     * Returns the same CREATOR instance that Android uses when unparceling, for callers that need
     * it as a value.
     */
    public static Creator<OntFileItem> getParcelCreator() {
        return CREATOR;
    }

    /**
     * 图片ID
     * @param imgId
     */
    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    /**
     * 创建时间
     * @param createtime
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFileChecked(boolean fileChecked) {
        this.fileChecked = fileChecked;
    }

    /**
     * The argument must not be null, because it is cloned before being stored.
     */
    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap.clone();
    }

    /**
     * 文件ID
     * @param fileId
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setEdition(long edition) {
        this.edition = edition;
    }

    /**
     * 文件名称
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 文件大小
     * @param fileSize
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * 创建时间
     * @return
     */
    public String getCreatetime() {
        return createtime;
    }

    /**
     * 文件路径
     * @param filepath
     */
    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * 目录ID
     * @param folderId
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
    /**
     * 目录名称
     * @param folderName
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getEdition() {
        return edition;
    }

    /**
     * 上一层目录路径
     * @param folderpath
     */
    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }


    public String getFileId() {
        return fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 文件名称
     * @return
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 使用此url下载图片数据
     * @param imgUrl
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 文件大小
     * @return
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * info
     * @param info
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 文件路径
     * @return
     */
    public String getFilepath() {
        return filepath;
    }


    /**
     * 是否目录
     * @param isFolder
     */
    public void setIsFolder(String isFolder) {
        this.isFolder = isFolder;
    }

    /**
     * 目录ID
     * @return
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * 最新时间
     * @param newesttime
     */
    public void setNewesttime(String newesttime) {
        this.newesttime=newesttime;
    }

    /**
     * 目录名称
     * @return
     */
    public String getFolderName(){
        return folderName;
    }

    /**
     * 父ID
     * @param parentFolderId
     */
    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    /**
     * 上一层目录路径
     * @return
     */
    public String getFolderpath() {
        return folderpath;
    }

    /**
     * 是否选择
     * @param select
     */
    public void setSelect(String select) {
        this.select=select;
    }

    /**
     * id
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 图片ID
     * @return
     */
    public int getImgId() {
        return imgId;
    }

    /**
     * 使用此url下载图片数据
     * @return
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * info内容
     * @return
     */
    public String getInfo() {
        return info;
    }

    /**
     * 是否目录
     * @return
     */
    public String getIsFolder() {
        return isFolder;
    }

    /**
     * 返回最新时间
     * @return
     */
    public String getNewesttime() {
        return newesttime;
    }

    /**
     * 父ID
     * @return
     */
    public String getParentFolderId() {
        return parentFolderId;
    }

    public String getSelect() {
        return select;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The image bytes are printed element by element, so the string grows with the image size.
        return "OntFileItem [id=" + id + ", imgId=" + imgId + ", info=" + info
                + ", createtime=" + createtime + ", folderId=" + folderId
                + ", fileId=" + fileId + ", parentFolderId=" + parentFolderId
                + ", filepath=" + filepath + ", folderpath=" + folderpath
                + ", fileName=" + fileName + ", folderName=" + folderName + ", fileSize=" + fileSize
                + ", newesttime=" + newesttime + ", edition=" + edition
                + ", select=" + select + ", imgUrl=" + imgUrl
                + ", isFolder=" + isFolder + ", bitmap="
                + Arrays.toString(bitmap) + ", fileChecked=" + fileChecked
                + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order; createFromParcel reads them back in exactly this
        // order, so a field added or moved here must be matched there.
        dest.writeString(id);
        dest.writeInt(imgId);
        dest.writeString(info);
        dest.writeString(createtime);

        dest.writeString(folderId);
        dest.writeString(fileId);
        dest.writeString(parentFolderId);
        dest.writeString(filepath);
        dest.writeString(folderpath);

        dest.writeString(fileName);
        dest.writeString(folderName);
        dest.writeString(fileSize);
        dest.writeString(newesttime);
        dest.writeLong(edition);

        dest.writeString(select);
        dest.writeString(imgUrl);
        dest.writeString(isFolder);
        // The length is written first so that the reader knows whether to allocate an array and
        // how large it must be.
        int bitmapLength = bitmap == null ? 0 : bitmap.length;
        dest.writeInt(bitmapLength);
        if (bitmapLength > 0) {
            // Skipped for length 0, so the reader must also skip the array read in that case,
            // which it does.
            dest.writeByteArray(bitmap);
        }
    }

    /**
     * Android finds this public static field by its name, CREATOR, when rebuilding instances from
     * a parcel.
     */
    public static final Creator<OntFileItem> CREATOR = new Creator<OntFileItem>() {
        @Override
        public OntFileItem createFromParcel(Parcel source) {
            OntFileItem ontFileItem = new OntFileItem();
            ontFileItem.id = source.readString();
            ontFileItem.imgId = source.readInt();
            ontFileItem.info = source.readString();
            ontFileItem.createtime = source.readString();

            ontFileItem.folderId = source.readString();
            ontFileItem.fileId = source.readString();
            ontFileItem.parentFolderId = source.readString();
            ontFileItem.filepath = source.readString();
            ontFileItem.folderpath = source.readString();

            ontFileItem.fileName = source.readString();
            ontFileItem.folderName = source.readString();
            ontFileItem.fileSize = source.readString();
            ontFileItem.newesttime = source.readString();
            ontFileItem.edition = source.readLong();

            ontFileItem.select = source.readString();
            ontFileItem.imgUrl = source.readString();
            ontFileItem.isFolder = source.readString();

            // For example, a stored length of 3 allocates a 3-byte array that readByteArray then
            // fills; a length of 0 leaves bitmap null.
            int bitmapLength = source.readInt();
            if (bitmapLength > 0) {
                ontFileItem.bitmap = new byte[bitmapLength];
                source.readByteArray(ontFileItem.bitmap);
            } else {
                ontFileItem.bitmap = null;
            }
            return ontFileItem;
        }

        @Override
        public OntFileItem[] newArray(int size) {
            // Used when Android reads an array of items; the slots start null until they are
            // filled.
            return new OntFileItem[size];
        }
    };

    public boolean isFileChecked() {
        return fileChecked;
    }

    public byte[] getBitmap() {
        // Returns a copy, so changing the result does not change the stored bytes; it returns null
        // when no image is set.
        return bitmap == null ? null : bitmap.clone();
    }


}
