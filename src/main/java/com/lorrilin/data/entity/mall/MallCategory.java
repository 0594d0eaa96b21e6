package com.lorrilin.data.entity.mall;

/**
 * A category of the mall's menu, as the server sends it; PreferencesManager keeps the list as JSON.
 */
public class MallCategory {
}
