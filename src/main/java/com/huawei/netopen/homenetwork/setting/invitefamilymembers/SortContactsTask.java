/*
 * Runnable that sorts the activity's sortModels in place with its pinyinComparator, then hands the
 * list to the adapter; the sort must come first so the adapter receives ordered data.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import java.util.Collections;

class SortContactsTask implements Runnable {
    final InviteByContactsActivcity activity;

    SortContactsTask(InviteByContactsActivcity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 根据a-z进行排序源数据
        Collections.sort(activity.sortModels, activity.pinyinComparator);
        activity.adapter.setSortModels(activity.sortModels);
    }
}
