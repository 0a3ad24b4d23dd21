/*
 * Holds one address-book contact: name, phone number, label, a note and a copy of the number with
 * hyphens and whitespace removed. The contact is Parcelable, so it can travel in Intents and
 * Bundles. Fields are written to the Parcel and read back in the same fixed order. Equality and
 * hashing cover name, number, normalized number and label but not the note, so two contacts that
 * differ only in their note count as equal.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filename Contact.java
 * Content Used for storing the contact info of the user
 */
public class Contact implements Parcelable {
    private String name;

    private String number;

    /**
     * Filled only by the three-argument constructor or setNormalizedNumber; setNumber does not
     * recompute it.
     */
    private String normalizedNumber;

    private String label;

    private String note;

    public Contact() {
    }

    public Contact(String name, String number, String label) {
        this.name = name;
        this.number = number;
        this.label = label;

        if (number != null) {
            // For example, "079 555-1234" becomes "0795551234".
            this.normalizedNumber = number.replaceAll("\\-|\\s", "");
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Null fields are equal only to null fields. The note is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        Contact contact = (Contact) obj;

        return !nameDiffers(contact) && !numberDiffers(contact)
                && !normalizedNumberDiffers(contact) && !labelDiffers(contact);

    }

    public String getNumber() {
        return number;
    }

    /**
     * Uses the same four fields as equals, so contacts that are equal always give the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result
                + ((normalizedNumber == null) ? 0 : normalizedNumber.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns true when exactly one side is null, or when both are non-null and differ.
     */
    private boolean nameDiffers(Contact contact) {
        if (name == null) {
            if (contact.name == null) {
                return false;
            }

            return true;
        }

        return !name.equals(contact.name);
    }

    private boolean numberDiffers(Contact contact) {
        if (number == null) {
            if (contact.number == null) {
                return false;
            }

            return true;
        }

        return !number.equals(contact.number);
    }

    private boolean normalizedNumberDiffers(Contact contact) {
        if (normalizedNumber == null) {
            if (contact.normalizedNumber == null) {
                return false;
            }

            return true;
        }

        return !normalizedNumber.equals(contact.normalizedNumber);
    }

    private boolean labelDiffers(Contact contact) {
        if (label == null) {
            if (contact.label == null) {
                return false;
            }

            return true;
        }

        return !label.equals(contact.label);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };


    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected Contact(Parcel in) {
        name = in.readString();
        number = in.readString();
        normalizedNumber = in.readString();
        label = in.readString();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(normalizedNumber);
        dest.writeString(label);
        dest.writeString(note);
    }
}
