/*
 * Pairs a DeviceInfo with a position, column index, column count and item type, and takes its
 * identity from the wrapped device. equals and hashCode both delegate to DeviceInfo, so two items
 * holding equal devices compare equal whatever their positions.
 */
package com.huawei.netopen.homenetwork.common.entity;

public class DeviceItem
{
    private int columnCount;
    
    private int position;
    
    private int columnIndex;
    
    private int itemType;
    
    private DeviceInfo deviceInfo;
    
    public int getColumnIndex()
    {
        return columnIndex;
    }
    
    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }
    
    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }
    
    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }
    
    public int getColumnCount()
    {
        return columnCount;
    }
    
    public int getItemType()
    {
        return itemType;
    }
    
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    
    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public int getPosition()
    {
        return position;
    }
    
    @Override
    public boolean equals(Object o)
    {
        // An item with no device is unequal to everything, itself included, and only other
        // DeviceItems can match.
        if(deviceInfo == null || o == null){
            return false;
        }else if(o instanceof DeviceItem){
            return deviceInfo.equals(((DeviceItem)o).deviceInfo);
        }else{
            return false;
        }
    }
    
    @Override
    public int hashCode()
    {
        // Delegates the same way as equals, so equal items hash alike; uses the identity hash when
        // there is no device.
        if(deviceInfo != null){
            return deviceInfo.hashCode();
        }else{
            return super.hashCode();
        }
    }
    
}
