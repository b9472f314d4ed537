// Stand-in for the Adjust SDK (attribution service): where an install came from.
package com.adjust.sdk;

/** The attribution of an install, as Adjust reports it. */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String costType;
    public Double costAmount;
    public String costCurrency;
}
