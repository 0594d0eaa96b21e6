/*
 * Gives OtaUpgradeTask a named Gson type token, whose type argument Gson reads from this
 * subclass's superclass at runtime.
 */
package com.cytefen.thinkride.ft.theme.consumer;

import com.google.gson.reflect.TypeToken;

import unnamed.OtaUpgradeTask;

class UpgradeTaskTypeToken extends TypeToken<OtaUpgradeTask> {
}
