// Stand-in for QMUI's arch module (not served): QMUIFragment, with only the members the app calls.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for QMUI arch's QMUIFragment (com.qmuiteam:arch is not served; see README): the base
 * fragment of QMUI's fragment-based screens.
 */
public class QMUIFragment extends Fragment {
}
