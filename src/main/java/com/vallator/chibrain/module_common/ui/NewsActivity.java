/*
 * Builds a tabbed news screen whose tabs come from the server. initView asks the presenter for the
 * news head list, and getNewsHeadListSuccess receives it. For each entry it makes one NewsFragment
 * keyed by the entry's code. It then puts the fragments into a ViewPager2 adapter and links the
 * pager to the TabLayout, so that each tab shows the entry's value.
 */
package com.vallator.chibrain.module_common.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.base.network.api.NewsHeadAPI;
import com.vallator.chibrain.base.network.contract.NewsHeadContract;
import com.vallator.chibrain.base.network.model.NewsHeadEntity;
import com.vallator.chibrain.base.presenter.NewsHeadPresenter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.FragmentAdapter;
import com.vallator.chibrain.module_common.fragment.NewsFragment;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

@Controller(ToolController.class)
@Presenter(NewsHeadPresenter.class)
public class NewsActivity extends BaseControllerActivity implements NewsHeadContract.View {
    @BindByTag("tab_layout")
    TabLayout tabLayout;
    @BindByTag("tab_viewpager")
    ViewPager2 tabViewPager;


    /**
     * Filled only in getNewsHeadListSuccess, and appended to on each call, never cleared.
     */
    List<Fragment> fragments = new ArrayList<>();

    FragmentAdapter mFragmentAdapter;
    List<NewsHeadEntity> titles;

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        // The request is asynchronous. Its result comes back through getNewsHeadListSuccess or
        // getNewsHeadListFailed.
        presenterRouter.create(NewsHeadAPI.class).getNewsHeadList("INFORMATION_MANAGE_TYPE");
    }

    @Override
    protected void initControllers() {
        super.initControllers();
        getController(ToolController.class).initController(this, "资讯");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_news;
    }

    @Override
    public void getNewsHeadListSuccess(List entity) {
        // The list is raw, so its items must be NewsHeadEntity objects. If they are not,
        // titles.get(i) fails with a ClassCastException below.
        this.titles = entity;
        // More than four tabs scroll and four or fewer share the width. For example, 5 entries
        // give MODE_SCROLLABLE and 4 give MODE_FIXED.
        if (entity.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {

            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        }
        for (int i = 0; i < entity.size(); i++) {
            // Each fragment keeps its category code in its arguments, which NewsFragment passes to
            // its controller in onInit.
            NewsFragment newsFragment = new NewsFragment(titles.get(i).code);
            fragments.add(newsFragment);
        }
        mFragmentAdapter = new FragmentAdapter(this, fragments, titles);
        tabViewPager.setAdapter(mFragmentAdapter);

        // The adapter must be set before attach, because TabLayoutMediator needs the pager's
        // adapter. Tab i is labeled with titles.get(i).value.
        new TabLayoutMediator(tabLayout, tabViewPager, (tab, position) -> tab.setText(titles.get(position).value)).attach();

        // Each override only defers to the base callback, so paging adds no behavior here.
        tabViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });

        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNewsHeadListFailed(String errorMsg) {

    }
}
