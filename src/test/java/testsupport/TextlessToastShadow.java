package testsupport;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast fails on Toast.makeText(context, null, duration), which Android allows and the
 * app's ToastUtils uses (it sets the text afterwards). Registered for every test in robolectric.properties.
 */
@Implements(Toast.class)
public class TextlessToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
