/*
 * Home page contract: the OTA dialogs from ISQOtaView, plus access to the home module factory.
 */
package com.cytefen.thinkride.sdk.pages.home;

import com.cytefen.thinkride.sdk.views.ISQOtaView;

public interface ISQHomePage extends ISQOtaView {
    ISQHomeModule getHomeModule();
}
