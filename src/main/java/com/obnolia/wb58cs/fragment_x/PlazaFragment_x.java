/*
 * Holds a two-tab page, a plaza list and a topic list, in a ViewPager with a TabLayout, plus a
 * button that opens IssueActivity_x. The tab titles and page fragments are kept in fields and
 * built once, while the pager, adapter and tab links are set up again each time the view is made.
 */
package com.obnolia.wb58cs.fragment_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.IssueActivity_x;
import com.obnolia.wb58cs.adapter_x.TabFragmentAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场
 */
public class PlazaFragment_x extends Fragment {

    @BindView(R.id.pTabLayout_x)
    TabLayout pTabLayoutX;
    @BindView(R.id.pViewPager_x)
    ViewPager pViewPagerX;
    @BindView(R.id.issueText_x)
    TextView issueTextX;

    /**
     * titles and fragments are parallel: the title at each index labels the page at the same
     * index.
     */
    private  List<String> titles=new ArrayList<>();
    private List<Fragment> fragments=new ArrayList<>();
    private TabPlazaFragment_x tabPlazaFragment_x;
    private TabTopicFragment_x tabTopicFragment_x;
    private UserModel user;
    private Realm realm;

    Unbinder unbinder;

    private BaseActivity_x activity_x;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=getLayoutInflater().inflate(R.layout.fragment_plaza_x,container,false);
        activity_x= (BaseActivity_x) getActivity();
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {
        // The view is made again while this fragment lives on; the pages are made only once.
        if (fragments.isEmpty()) {
            titles.add("广场");
            titles.add("话题");
            tabPlazaFragment_x = new TabPlazaFragment_x();
            tabTopicFragment_x = new TabTopicFragment_x();
            fragments.add(tabPlazaFragment_x);
            fragments.add(tabTopicFragment_x);
        }
        // A limit of 1 keeps one page on each side alive, which with two pages keeps both.
        pViewPagerX.setOffscreenPageLimit(1);
        // The child fragment manager is used because the pages live inside this fragment's view.
        pViewPagerX.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), titles, fragments));
        // Linking after setAdapter makes the tabs follow the pager's adapter and page changes.
        pTabLayoutX.setupWithViewPager(pViewPagerX);
        pTabLayoutX.setTabIndicatorFullWidth(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * No state of this fragment is passed to the started screen.
     */
    @OnClick(R.id.issueText_x)
    public void onViewClicked() {
        IssueActivity_x.jump(activity_x);
    }
}
