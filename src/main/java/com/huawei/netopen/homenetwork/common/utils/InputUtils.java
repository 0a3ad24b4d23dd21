package com.huawei.netopen.homenetwork.common.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input restrictions for password fields.
 */
public final class InputUtils {
    private InputUtils() {
    }

    /**
     * Whitespace typed or pasted into the field is dropped. The filters already on the field's
     * text (e.g. its length limit) stay in force.
     */
    public static void disableSpaceInput(EditText editText) {
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source.charAt(i));
                }
            }
            return kept;
        };
        InputFilter[] filters = editText.getText().getFilters();
        InputFilter[] extended = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, extended, 0, filters.length);
        extended[filters.length] = noSpace;
        editText.setFilters(extended);
    }
}
