package com.vallator.common.view.base.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that shows one of several fragments in a container: all are added on the first
 * showFragment and then switched by hide and show, so each keeps its state.
 */
public abstract class BaseMultiFragmentActivity extends BaseControllerActivity {
    protected List<Fragment> fragments = new ArrayList<>();
    private boolean fragmentsAdded;

    public abstract int getFragmentContainerId();

    public abstract void createFragments();

    @Override
    protected void initView() {
        super.initView();
        createFragments();
    }

    public void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragmentsAdded) {
                transaction.add(getFragmentContainerId(), fragment);
            }
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        fragmentsAdded = true;
        transaction.commit();
    }
}
