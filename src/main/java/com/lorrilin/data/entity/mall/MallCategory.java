package com.lorrilin.data.entity.mall;

import java.io.Serializable;

/**
 * A category of the mall's menu, as the server sends it (kept as JSON by PreferencesManager).
 */
public class MallCategory implements Serializable {
}
