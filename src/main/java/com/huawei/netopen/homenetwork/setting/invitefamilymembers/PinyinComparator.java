/*
 * Orders contacts by their sort letter, placing "@" entries before all others and "#" entries
 * after all others, with the remaining letters in plain String order.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 实现接口Comparator<T>重写比较器***根据字母表排列
 */
public class PinyinComparator implements Comparator<SortModel>, Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        }
        // Example: "#" against "B" returns 1, so "#" sorts after "B"; "B" against "#" skips this
        // branch and the next returns -1, keeping the order consistent.
        if ("#".equals(o1.getSortLetter()) || "@".equals(o2.getSortLetter())) {
            return 1;
        } else if ("@".equals(o1.getSortLetter()) || "#".equals(o2.getSortLetter())) {
            return -1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }
}
