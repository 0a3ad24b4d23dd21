package lib.base.app.shared.banner;

import android.content.res.Resources;

/**
 * Helpers for the looping banner: its adapter reports two extra edge pages around the data.
 */
public final class BannerUtils {
    private BannerUtils() {
    }

    /**
     * Maps an adapter position of the looping banner to a data index: page 0 repeats the last item,
     * page dataCount + 1 repeats the first, page i shows item i - 1.
     */
    public static int getRealPosition(int position, int dataCount) {
        if (dataCount <= 0) {
            return 0;
        }
        int realPosition = (position - 1) % dataCount;
        if (realPosition < 0) {
            realPosition += dataCount;
        }
        return realPosition;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
