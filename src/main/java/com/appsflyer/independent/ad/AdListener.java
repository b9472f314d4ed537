package com.appsflyer.independent.ad;

/**
 * The ad listener of the SDK facade: the same six callbacks as {@link ads2.AdListener2}.
 */
public interface AdListener extends ads2.AdListener2 {
}
