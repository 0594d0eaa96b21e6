/*
 * Marker type for the permission page view; it adds nothing to PageBaseView.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.permission;

import unnamed.PageBaseView;

public interface IDigitalKeyPermissionView extends PageBaseView {
}
