/*
 * Groups acceleration history records under one date label for HistoryAccelerateAdapter, which
 * shows the date as a group header and the records as its children. Both fields start null and are
 * set through setters; the record list is stored by reference.
 */
package app.accelerate.model;

import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;

import java.util.List;

public class HistoryAccelerateGroup
{
    private String date;

    private List<HistoryAccelerateRecord> records;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setRecords(List<HistoryAccelerateRecord> records)
    {
        this.records = records;
    }

    public List<HistoryAccelerateRecord> getRecords()
    {
        return records;
    }
}
