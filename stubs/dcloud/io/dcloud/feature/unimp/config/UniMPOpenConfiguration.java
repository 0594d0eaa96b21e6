// Stand-in for the DCloud uni-app (UniMP) SDK's UniMPOpenConfiguration, which no registry serves.
package io.dcloud.feature.unimp.config;

public class UniMPOpenConfiguration {
    /** The page to open, relative to the mini program's root; null opens its entry page. */
    public String path;
}
