/*
 * Lets an implementation say whether it takes a given fragment and supply a BaseFragment of its
 * own.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.pelnorex.thinkride.base.BaseFragment;

/**
 * Decides whether a fragment is one it stands in for, and gives its own fragment (AppDelegateHolder).
 */
public interface AppDelegate {

    boolean accepts(Fragment fragment);

    BaseFragment getFragment();
}
