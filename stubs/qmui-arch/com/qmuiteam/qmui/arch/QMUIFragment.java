// Stand-in for com.qmuiteam.qmui.arch.QMUIFragment (QMUI arch 2.0.1, not served by Maven Central):
// an androidx Fragment whose view comes from onCreateView() and whose onViewCreated(View) hook
// runs once the view exists.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class QMUIFragment extends Fragment {

    public abstract View onCreateView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    public void onViewCreated(@NonNull View rootView) {
    }

    public FragmentActivity getBaseFragmentActivity() {
        return getActivity();
    }
}
