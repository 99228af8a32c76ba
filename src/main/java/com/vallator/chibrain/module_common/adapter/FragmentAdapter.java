/*
 * Supplies a ViewPager2 with pages taken from a fragment list given at construction. The page
 * count is the list size, and page n is the fragment at index n. Both constructors store the list
 * the same way and differ only in the other values they keep.
 */
package com.vallator.chibrain.module_common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vallator.chibrain.base.network.model.NewsHeadEntity;

import java.util.List;

public class FragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> mFragments;
    private List<NewsHeadEntity> mTitles;
    private List<String> stringList;

    public FragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> mFragments, List<NewsHeadEntity> mTitles) {
        super(fragmentActivity);
        this.mFragments =mFragments;
        this.mTitles = mTitles;
    }

    public FragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> mFragments,  List<String> stringList,int index) {
        super(fragmentActivity);
        this.mFragments =mFragments;
        this.stringList =stringList;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list instead of building a new one. position
        // runs from 0 to getItemCount() - 1.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives a pager with no pages.
        return mFragments.size();
    }

}
