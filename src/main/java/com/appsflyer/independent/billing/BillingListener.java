package com.appsflyer.independent.billing;

/** The facade's name for {@link app.util.BillingListener2}. */
public interface BillingListener extends app.util.BillingListener2 {
}
