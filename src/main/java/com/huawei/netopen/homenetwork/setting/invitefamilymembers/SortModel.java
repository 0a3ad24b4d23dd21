/*
 * Contact entry extended with a sort letter, which PinyinComparator orders by, and a
 * ContactIdentity holding the pinyin strings. Equality builds on Contact.equals, then compares the
 * sort letter and, when an identity is set, delegates the final answer to
 * ContactIdentity.isSameAs.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

public class SortModel extends Contact {
    
    private String sortLetter; // 显示数据拼音的首字母
    
    /**
     * Starts as an empty identity rather than null, so equals normally reaches isSameAs;
     * setIdentity can still replace it with null.
     */
    private ContactIdentity identity = new ContactIdentity();
    
    public SortModel(String name, String number, String label) {
        super(name, number, label);
    }
    
    public void setIdentity(ContactIdentity identity) {
        this.identity = identity;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class check, so an instance of a SortModel subclass never equals a SortModel even
        // with identical fields.
        if (SortModel.class != obj.getClass()) {
            return false;
        }
        SortModel sortModel = (SortModel) obj;
        if (sortLetter == null) {
            if (sortModel.sortLetter != null) {
                return false;
            }
        } else if (!sortLetter.equals(sortModel.sortLetter)) {
            return false;
        }
        
        if (identity == null) {
            if (sortModel.identity != null) {
                return false;
            }
        } else {
            // With an identity set, the result rests on isSameAs, which compares initials and pinyin
            // only.
            return identity.isSameAs(sortModel.identity);
        }
        
        return true;
    }
    
    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
    
    @Override
    public int hashCode() {
        // Usual 31-multiplier combination of the Contact hash, the sort letter and the identity,
        // where a null field contributes 0.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((sortLetter == null) ? 0 : sortLetter.hashCode());
        result = prime * result + ((identity == null) ? 0 : identity.hashCode());
        return result;
    }
    
    public String getSortLetter() {
        return sortLetter;
    }
    
    public ContactIdentity getIdentity() {
        return identity;
    }
}
