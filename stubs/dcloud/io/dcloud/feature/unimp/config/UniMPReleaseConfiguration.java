// Stand-in for the DCloud uni-app (UniMP) SDK's UniMPReleaseConfiguration, which no registry serves.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    /** The .wgt package (a zip of the mini program's files) to unpack. */
    public String wgtPath;
}
