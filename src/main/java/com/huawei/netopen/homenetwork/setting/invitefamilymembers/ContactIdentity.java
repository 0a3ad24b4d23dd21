/*
 * Pair of pinyin strings for a contact; two identities match only when both initials and pinyin
 * are equal.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

public class ContactIdentity {
    
    public String initials = "";
    
    public String pinyin = "";
    
    public boolean isSameAs(ContactIdentity another) {
        return initials.equals(another.initials) && pinyin.equals(another.pinyin);
    }
}
