// Stand-in for DCloud's image loader (com.nostra13.dcloudimageloader, a relocated copy of
// Universal Image Loader that no registry serves): how a target view scales its image.
package com.nostra13.dcloudimageloader.core.assist;

public enum ViewScaleType {
    FIT_INSIDE,
    CROP
}
