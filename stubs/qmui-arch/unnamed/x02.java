// Stand-in for QMUI's arch module (not served): x02, with only the members the app calls.
package unnamed;

import com.qmuiteam.qmui.arch.QMUIFragment;

/**
 * Stand-in for QMUI arch's FirstFragmentFinder (see README; the callers name it x02): maps the id
 * of an activity's first fragment to its class (a) and back (b).
 */
public interface x02 {
    Class<? extends QMUIFragment> a(int index);

    int b(Class<? extends QMUIFragment> clazz);
}
