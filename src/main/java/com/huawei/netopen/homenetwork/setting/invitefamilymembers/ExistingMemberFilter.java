/*
 * List filter predicate that keeps a contact only when its phone number is absent from the
 * activity's memberPhones collection, so numbers already held there drop out of the list.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import com.huawei.netopen.homenetwork.setting.signature.ListFilter;

class ExistingMemberFilter implements ListFilter.Predicate<SortModel> {
    final InviteByContactsActivcity activity;

    ExistingMemberFilter(InviteByContactsActivcity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(SortModel data) {
        return !activity.memberPhones.contains(data.getNumber());
    }
}
