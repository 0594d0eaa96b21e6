/*
 * Shows one page of skills as a vertical list. newInstance stores the list in the fragment's
 * arguments under "data", and initView reads it back, builds a SkillChildAdapter, fills it and
 * attaches it to the RecyclerView with a linear layout manager. The fragment has no presenter and
 * ignores clicks.
 */
package com.cytefen.thinkride.ft.settings.voice.skills;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.cytefen.thinkride.R;

import java.io.Serializable;
import java.util.List;

public class SkillChildFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SkillChildAdapter adapter;
    public List<String[]> skills;

    public static SkillChildFragment newInstance(List<String[]> skills) {
        SkillChildFragment fragment = new SkillChildFragment();
        Bundle args = new Bundle();
        // The cast needs the passed List to be Serializable, such as an ArrayList, or a
        // ClassCastException is thrown here.
        args.putSerializable("data", (Serializable) skills);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_skill_child;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // Reading the list from the arguments rather than a field lets it survive the fragment
            // being re-created by the system, because arguments are saved with the fragment.
            skills = (List<String[]>) getArguments().getSerializable("data");
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SkillChildAdapter();
        // skills stays null when there are no arguments, so newInstance is the expected way to
        // create this fragment.
        adapter.addData(skills);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void onClick(View v) {

    }
}
