package com.huawei.netopen.homenetwork.ont.parentscontrol.schedule;

import android.graphics.Color;
import android.view.View;

/**
 * Styles the content of the bottom time-picking dialog, whose window background is transparent.
 */
public final class DialogViewStyler {
    private DialogViewStyler() {
        // Utility class
    }

    /**
     * Gives the dialog's root view an opaque white background.
     */
    public static void applyStyle(View view) {
        view.setBackgroundColor(Color.WHITE);
    }
}
