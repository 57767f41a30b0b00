/*
 * Shows the current user's profile, read from the default Realm, and routes taps to the edit,
 * interested and settings screens. initView fills the bound views from the user record and runs
 * both at view creation and on every onResume, so changes made on the edit screen appear on
 * return. The settings screen is started for a result, and a successful return closes the host
 * activity.
 */
package com.obnolia.wb58cs.fragment_x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.EditinfoActivity_x;
import com.obnolia.wb58cs.activity_x.InterestedActivity_x;
import com.obnolia.wb58cs.activity_x.SettingActivity_x;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.utils_x.AgeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

/**
 * 我的
 */
public class MyFragment_x extends Fragment {

    @BindView(R.id.nameText_x)
    TextView nameTextX;
    @BindView(R.id.editInfoLl_x)
    LinearLayout editInfoLlX;
    @BindView(R.id.headCiv_x)
    CircleImageView headCivX;
    @BindView(R.id.sex_x)
    TextView sexX;
    @BindView(R.id.settingRl_x)
    RelativeLayout settingRlX;
    Unbinder unbinder;
    @BindView(R.id.ageText_x)
    TextView ageTextX;
    @BindView(R.id.constellationText_x)
    TextView constellationTextX;
    @BindView(R.id.signText_x)
    TextView signTextX;
    @BindView(R.id.labelText_x)
    TextView labelTextX;
    @BindView(R.id.interestedRl_x)
    RelativeLayout interestedRlX;
    /**
     * Host activity, cast to BaseActivity_x; it serves as the Glide context and as the source for
     * the screen launches.
     */
    private BaseActivity_x activity_x;
    private Realm realm;
    private UserModel user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.fragment_my_x, container, false);
        activity_x = (BaseActivity_x) getActivity();
        unbinder = ButterKnife.bind(this, root);
        // initView writes into the bound views, so ButterKnife.bind must run first.
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Each call opens its own Realm instance and closes it at the end, so no Realm stays open
        // between calls and onDestroyView has none to close.
        realm = Realm.getDefaultInstance();
        user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        nameTextX.setText(user.getName());
        Glide.with(activity_x).load(user.getFace()).into(headCivX);
        // A sex value of 1 picks the boy image; every other value, including 0, picks the girl
        // image.
        sexX.setBackgroundResource(user.getSex() == 1 ? R.mipmap.boy : R.mipmap.girl);
        // Age and constellation are both derived from the stored birthday by AgeUtils.
        ageTextX.setText(String.valueOf(AgeUtils.getAgeFromBirthTime(user.getBirthday())));
        constellationTextX.setText(AgeUtils.date2Constellation(user.getBirthday()));
        signTextX.setText(user.getSign());
        labelTextX.setText(user.getLabel());
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves all three clickable rows, dispatching on the clicked view's id.
     */
    @OnClick({R.id.editInfoLl_x, R.id.settingRl_x, R.id.interestedRl_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editInfoLl_x:
                EditinfoActivity_x.jump(activity_x);
                break;

            case R.id.interestedRl_x:
                InterestedActivity_x.jump(activity_x);
                break;

            case R.id.settingRl_x:
                // Request code 11 ties this launch to the check in onActivityResult.
                startActivityForResult(new Intent(activity_x, SettingActivity_x.class), 11);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a settings result with RESULT_OK finishes the host activity; a cancelled return or
        // any other request code leaves it open.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            this.getActivity().finish();
        }
    }
}
