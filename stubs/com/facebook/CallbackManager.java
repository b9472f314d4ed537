// Stand-in for the Facebook SDK (sign-in service): takes activity results meant for Facebook's own screens.
package com.facebook;

import android.content.Intent;

/** Routes activity results to Facebook's login and share flows; no such flow opens a screen here. */
public class CallbackManager {

    /** Makes callback managers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Whether the result belonged to a Facebook flow: never, as none is pending. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
