/*
 * Lists the users whose interest flag is set, read from the default Realm, and lets each row's
 * interest control switch that flag. onCreateView binds the views and runs initView, which opens
 * the Realm, fills the adapter and hooks up swipe-to-refresh. onItemChildClick writes through that
 * same Realm, and onDestroyView unbinds and closes it. The Realm field is therefore only usable
 * between onCreateView and onDestroyView.
 */
package com.obnolia.wb58cs.fragment_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.adapter_x.InterestAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class InterestedFragment_x extends Fragment implements BGAOnItemChildClickListener {

    private BaseActivity_x activity_x;
    @BindView(R.id.iRlv_x)
    RecyclerView iRlvX;
    Unbinder unbinder;
    private InterestAdapter adapter;
    private Realm realm;
    private UserModel user;
    @BindView(R.id.iSRL_x)
    SwipeRefreshLayout iSRLX;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.fragment_interested_x, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The cast assumes the host activity is a BaseActivity_x; any other host throws
        // ClassCastException here.
        activity_x = (BaseActivity_x) getActivity();
        initView();
        return root;
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        iRlvX.setLayoutManager(new LinearLayoutManager(activity_x));
        adapter = new InterestAdapter(iRlvX, activity_x);
        iRlvX.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        // The query results are copied into a plain list, so the adapter holds a snapshot: a row
        // switched off stays listed until the next refresh reruns the query.
        List<UserModel> userModels = new ArrayList<>();
        userModels.addAll(realm.where(UserModel.class).equalTo("interest", true).findAll());
        adapter.setData(userModels);

        iSRLX.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                List<UserModel> userModels = new ArrayList<>();
                userModels.addAll(realm.where(UserModel.class).equalTo("interest", true).findAll());
                adapter.setData(userModels);
                // The spinner can be cleared right away because the reload above runs
                // synchronously on the main thread.
                iSRLX.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        realm.close();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.interestText_x:
                // Looks up the managed object by the id of the tapped row's item and toggles its
                // flag inside a transaction, since Realm rejects writes outside one. Only that row
                // is then redrawn.
                UserModel userModel = realm.where(UserModel.class).equalTo("id", adapter.getData().get(position).getId()).findFirst();
                realm.beginTransaction();
                userModel.setInterest(!userModel.isInterest());
                realm.commitTransaction();
                adapter.notifyItemChanged(position);
                break;
        }
    }
}
