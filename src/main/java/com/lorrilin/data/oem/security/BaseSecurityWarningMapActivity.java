/*
 * Base for warning map screens: each instance creates its own SecurityWarningMapPresenter, and
 * subclasses supply the View2 callbacks that presenter reports to.
 */
package com.lorrilin.data.oem.security;

import com.pelnorex.thinkride.base.BaseToolbarActivity;

public abstract class BaseSecurityWarningMapActivity extends BaseToolbarActivity<SecurityWarningMapPresenter> implements SecurityWarningContract.View2 {
    @Override
    public SecurityWarningMapPresenter setPresenter() {
        return new SecurityWarningMapPresenter();
    }
}
