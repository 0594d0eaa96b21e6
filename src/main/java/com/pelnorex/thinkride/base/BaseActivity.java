package com.pelnorex.thinkride.base;

import android.os.Bundle;

/**
 * Base of the screens that set their content view themselves in onCreate: presenter, event
 * subscribers, loading and toasts as in BaseProActivity, without its title bar and layout.
 */
public class BaseActivity<P extends IBasePresenter> extends BaseProActivity<P> {

    @Override
    void setupContent(Bundle savedInstanceState) {
    }
}
