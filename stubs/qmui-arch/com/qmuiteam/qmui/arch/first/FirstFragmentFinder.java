// Stand-in for QMUI's arch module (not served): FirstFragmentFinder, with only the members the app calls.
package com.qmuiteam.qmui.arch.first;

import com.qmuiteam.qmui.arch.QMUIFragment;

/**
 * Stand-in for QMUI arch's FirstFragmentFinder (see README): maps the id of an activity's first
 * fragment to its class and back.
 */
public interface FirstFragmentFinder {
    Class<? extends QMUIFragment> getFragmentClassById(int id);

    int getIdByFragmentClass(Class<? extends QMUIFragment> clazz);
}
