// Stand-in for the Tapjoy SDK (offerwall service): a purchase or reward request of a placement.
package com.tapjoy;

/** A request made by placement content; the stand-in makes none, the callers only name the type. */
public interface TJActionRequest {
}
