/*
 * Holds one AppDelegate in a static field; initDelegate stores a stub that accepts no fragment and
 * supplies none, and getDelegate yields null before any assignment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.pelnorex.thinkride.base.BaseFragment;

public class AppDelegateHolder {
    public static AppDelegate delegate;

    public static AppDelegate getDelegate() {
        return delegate;
    }

    public static void initDelegate() {
        delegate = new AppDelegate() {
            @Override
            public boolean accepts(Fragment fragment) {
                return false;
            }

            @Override
            public BaseFragment getFragment() {
                return null;
            }
        };
    }
}
