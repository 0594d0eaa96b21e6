// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions, not served by Maven
// Central): the app's own unnamed.PermissionCallback2 under the library's name.
package com.hjq.permissions;

import unnamed.PermissionCallback2;

public interface OnPermissionCallback extends PermissionCallback2 {
}
