/*
 * Builds a two-page pager for reviewing binding requests. Tab titles and pages are kept in
 * matching order, so tab i shows the DealFragment made at index i.
 */
package com.vallator.chibrain.module_common.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.FragmentAdapter;
import com.vallator.chibrain.module_common.fragment.DealFragment;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The enterprise's review of binding requests: a "to do" tab (status notDone) and a "done" tab,
 * one DealFragment each.
 */
@Controller(ToolController.class)
public class DealActivity extends BaseControllerActivity {
    @BindByTag("tab_layout")
    TabLayout tabLayout;
    @BindByTag("tab_viewpager")
    ViewPager2 tabViewPager;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_deal;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        getController(ToolController.class).initController(this, "待办审批");
        // Titles are indexed by position. Position 0 gets the first title and the notDone
        // fragment, and position 1 gets the second title and the done fragment. Reordering one
        // list without the other mislabels the tabs.
        List<String> titles = Arrays.asList("待审核", "已审核");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DealFragment("notDone"));
        fragments.add(new DealFragment("done"));
        tabViewPager.setAdapter(new FragmentAdapter(this, fragments, titles, 0));
        // attach must follow setAdapter, because TabLayoutMediator fails when the ViewPager2 has
        // no adapter. It then creates one tab per page and names each tab from titles.
        new TabLayoutMediator(tabLayout, tabViewPager, (tab, position) -> tab.setText(titles.get(position))).attach();
    }
}
