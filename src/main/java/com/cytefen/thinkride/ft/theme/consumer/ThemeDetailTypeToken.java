/*
 * Gives DeviceTheme a named Gson type token, so its type argument stays readable at runtime from
 * this subclass's superclass.
 */
package com.cytefen.thinkride.ft.theme.consumer;

import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.entity.mall.DeviceTheme;

class ThemeDetailTypeToken extends TypeToken<DeviceTheme> {
}
