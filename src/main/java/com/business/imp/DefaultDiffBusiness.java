/*
 * Every method returns a constant and reads no state, so every instance gives the same answers,
 * and a subclass can change one answer by overriding only that method.
 */
package com.business.imp;

/**
 * The features in which the app's product variants differ, as this build offers them: basic mode,
 * shortcuts and voice reminders are offered; WeChat warnings and car-product binding need the
 * vendor's WeChat and product services, which this build has not.
 */
public class DefaultDiffBusiness {

    public boolean supportBasicMode() {
        return true;
    }

    public boolean supportShortcut() {
        return true;
    }

    public boolean supportVoiceRemind() {
        return true;
    }

    public boolean supportWechatWarning() {
        return false;
    }

    public boolean supportCarProductBinding() {
        return false;
    }
}
