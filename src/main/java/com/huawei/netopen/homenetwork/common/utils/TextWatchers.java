package com.huawei.netopen.homenetwork.common.utils;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;

/**
 * Text input and text display helpers.
 */
public final class TextWatchers {
    private TextWatchers() {
    }

    /**
     * Styled text of an HTML string, such as a tip resource with &lt;font&gt; or &lt;b&gt; tags.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A TextWatcher whose three methods do nothing, so a listener overrides only the ones it
     * needs.
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
