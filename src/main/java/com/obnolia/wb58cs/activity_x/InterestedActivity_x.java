/*
 * Shows two fragment pages in a ViewPager linked to a TabLayout, with a back label that closes the
 * screen. jump is the entry point. onCreate sets dark status-bar text, inflates and binds the
 * layout, and calls initView. initView fills the title and fragment lists in the same order,
 * builds a TabFragmentAdapter from them and attaches the tab bar to the pager.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.adapter_x.TabFragmentAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.fragment_x.InterestedFragment_x;
import com.obnolia.wb58cs.fragment_x.InterestedNoFragment_x;

import java.util.ArrayList;
import java.util.List;

/**
 * 我感兴趣的 / 对我感兴趣的 两个标签页
 */
public class InterestedActivity_x extends BaseActivity_x {

    @BindView(R.id.backTextZz)
    TextView backTextZz;
    @BindView(R.id.tabLayout_x)
    TabLayout tabLayoutX;
    @BindView(R.id.viewPager_x)
    ViewPager viewPagerX;

    /**
     * Titles and fragments are added in the same order, so each title is paired with the fragment
     * at the same index.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private InterestedNoFragment_x interestedNoFragment_x;
    private InterestedFragment_x interestedFragment_x;

    public static void jump(Context context){
        // Starts the screen with no extras, since neither page needs arguments from the caller.
        Intent intent = new Intent(context,InterestedActivity_x.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextBlack();
        setContentView(R.layout.activity_interested_x);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titles.add("我感兴趣的");
        titles.add("对我感兴趣的");
        interestedFragment_x = new InterestedFragment_x();
        interestedNoFragment_x = new InterestedNoFragment_x();
        fragments.add(interestedFragment_x);
        fragments.add(interestedNoFragment_x);
        // A limit of one keeps each neighbouring page alive, and with only two pages both
        // fragments stay created while the user switches tabs.
        viewPagerX.setOffscreenPageLimit(1);
        viewPagerX.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),titles,fragments));
        // Tabs are built from the pager's adapter and kept in step with swipes both ways, so this
        // call must come after setAdapter.
        tabLayoutX.setupWithViewPager(viewPagerX);
    }

    @OnClick(R.id.backTextZz)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.backTextZz){
            finish();
        }
    }
}
