/*
 * Gives back a context whose theme can resolve a given attribute: the same context if its theme
 * already resolves it, otherwise a ContextThemeWrapper that applies defaultTheme.
 */
package app.uikit.resources.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Theme Context 帮助类
 *
 */
public class ThemeContextHelper {

    private ThemeContextHelper() {
    }

    /**
     * 检查是否支持指定属性，若不支持则利用ContextThemeWrapper设置默认主题
     *
     * @param context Context对象
     * @param attribute 指定属性
     * @param defaultTheme 默认主题
     * @return Context对象
     */
    public static Context withThemeFallback(@NonNull Context context, @AttrRes int attribute,
                                            @StyleRes int defaultTheme) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs false, an attribute that points to another resource counts as present,
        // and that reference is not followed.
        if (!context.getTheme().resolveAttribute(attribute, typedValue, false)) {
            return new ContextThemeWrapper(context, defaultTheme);
        }
        return context;
    }
}
