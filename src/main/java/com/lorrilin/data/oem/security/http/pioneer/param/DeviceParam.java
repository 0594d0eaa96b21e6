package com.lorrilin.data.oem.security.http.pioneer.param;

import java.io.Serializable;

/**
 * Request body of the device IMEI query.
 */
public class DeviceParam implements Serializable {
}
