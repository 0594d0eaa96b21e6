package com.lorrilin.data.oem.security.http.pioneer.param;

import java.io.Serializable;

/**
 * Request body of the alarm settings update.
 */
public class SetWarnParam implements Serializable {
}
