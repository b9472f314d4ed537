package com.appsflyer.independent.billing;

/** The facade's name for {@link app.util.BillingCallback}. */
public interface BillingListener extends app.util.BillingCallback {
}
