package s3;

import com.lanrilin.lightingwall.R;

public class ThemeUtils {
    /** The app has one theme style, whatever index is stored. */
    public static int getThemeResId(int index) {
        // The index is ignored, so every value, including an out-of-range one, gives AppTheme.
        return R.style.AppTheme;
    }
}
