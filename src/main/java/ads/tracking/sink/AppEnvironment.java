/*
 * Every check reads the resource again and maps the label to its index in MODES: "off" is 0,
 * "default" is 1 and "all" is 2.
 */
package ads.tracking.sink;

import java.util.Arrays;
import java.util.List;

import app.ContextHolder;
import com.cyvozo.facerob.R;

/**
 * The app's environment mode, from the shipped setting {@code R.string.environment_mode}: "off", "default" or
 * "all", each level including the one before ("all" is also "default").
 */
public class AppEnvironment {
    private static final List<String> MODES = Arrays.asList("off", "default", "all");

    public static String getLabel() {
        return ContextHolder.getContext().getString(R.string.environment_mode);
    }

    public static boolean isModeOff() {
        return level() == 0;
    }

    public static boolean isDefaultMode() {
        return level() >= 1;
    }

    /**
     * Only "all" gives level 2, so isModeAll implies isDefaultMode.
     */
    public static boolean isModeAll() {
        return level() == 2;
    }

    private static int level() {
        // An unknown label gives -1, so all three checks return false and no mode applies.
        return MODES.indexOf(getLabel());
    }
}
