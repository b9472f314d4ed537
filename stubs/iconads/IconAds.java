// Stand-in for the icon and interactive ad SDKs (AdFly, OkSpin, FlatAds; ad services): icon views in the game layout.
package iconads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One stand-in for the icon-ad services. load answers on the main looper: the placement's icon and interactive
 * page are then ready. show puts the placement's icon view (tagged with the placement) at (x, y) with the given
 * size in a layout, in place of one shown before; hide removes it. openInteractive opens a ready placement's
 * interactive page, which is recorded for a reader.
 */
public class IconAds {
    private static final Set<String> ready = new HashSet<>();
    private static final Map<String, View> shown = new HashMap<>();
    private static final List<String> opened = new ArrayList<>();

    public static void load(final String placement) {
        // Every placement becomes ready on the next main-looper turn; no ad is fetched, and
        // loading never fails.
        new Handler(Looper.getMainLooper()).post(() -> ready.add(placement));
    }

    public static boolean isReady(String placement) {
        return ready.contains(placement);
    }

    public static void show(ViewGroup layout, String placement, int x, int y, int width, int height) {
        hide(placement);
        // A blank view stands for the icon: it shows no image and handles no clicks.
        View icon = new View(layout.getContext());
        icon.setTag(placement);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        layout.addView(icon, params);
        shown.put(placement, icon);
    }

    public static void hide(String placement) {
        View icon = shown.remove(placement);
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    public static boolean isInteractiveReady(String placement) {
        return ready.contains(placement);
    }

    public static void openInteractive(String placement) {
        if (ready.contains(placement)) {
            opened.add(placement);
        }
    }

    /** The placements whose interactive page was opened, oldest first. */
    public static List<String> getOpenedInteractives() {
        return new ArrayList<>(opened);
    }
}
