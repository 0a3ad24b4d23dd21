/*
 * Groups a named list of ImageItem entries with a count. The count is stored on its own through
 * setCount and is not derived from the list, so callers keep the two in step.
 */
package com.huawei.netopen.homenetwork.common.entity;

import java.util.List;

public class ImageBucket
{
    private int count;
    
    private String bucketName;
    
    private List<ImageItem> imageList;
    
    public String getBucketName()
    {
        return bucketName;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public void setBucketName(String bucketName)
    {
        this.bucketName = bucketName;
    }
    
    public void setImageList(List<ImageItem> imageList)
    {
        this.imageList = imageList;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public List<ImageItem> getImageList()
    {
        return imageList;
    }
}
