package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

public class ContactIdentity {
    
    public String label = "";
    
    public String address = "";
    
    /**
     * Both fields start empty rather than null; another must not be null.
     */
    public boolean isSameAs(ContactIdentity another) {
        return label.equals(another.label) && address.equals(another.address);
    }
}
