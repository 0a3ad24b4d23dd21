/*
 * Serializable record of one image, with public fields for its id, thumbnail and full paths, date
 * and selection state.
 */
package com.huawei.netopen.homenetwork.common.entity;

import java.io.Serializable;

public class ImageItem implements Serializable
{
    private static final long serialVersionUID = -7469599467670778442L;
    
    public String imageId;
    
    public String thumbnailPath;
    
    public String imagePath;
    
    public String imageDate;
    
    public boolean isSelected;
}
