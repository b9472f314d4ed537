// Stand-in for the Adjust SDK (attribution service): told when the install's attribution changes.
package com.adjust.sdk;

/** Told when Adjust has a new attribution for the install. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
