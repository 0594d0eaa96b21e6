/*
 * Has a single callback that receives an Activity when the user token is reported invalid.
 */
package com.cytefen.thinkride.sdk.imp;

import android.app.Activity;

public interface SQUserTokenInvalidityListener {

    /**
     * User Token Invalidity.
     */
    void onTokenInvalidity(Activity activity);
}
