/*
 * Shows one stored user's profile, loaded from the default Realm by the "id" extra that jump puts
 * on the Intent, and lets the viewer toggle that user's interest flag or open a chat with them.
 * onCreate binds the views with ButterKnife before initView fills them, so every bound field is
 * set by the time it is read. The Realm opened in initView stays open for the whole activity,
 * because userModel is a live Realm object that onViewClicked later reads and writes, and
 * onDestroy closes it.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.utils_x.AgeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

/**
 * 用户详情
 */

public class UserinfoActivity_x extends BaseActivity_x {

    /**
     * 跳转
     */
    public static void jump(Context context, long id) {
        // initView reads the id back under the same "id" key, and falls back to -1 if the key is
        // missing.
        Intent intent = new Intent(context, UserinfoActivity_x.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.nameText_x)
    TextView nameTextX;
    @BindView(R.id.interestedIcon_x)
    TextView interestedIconX;
    @BindView(R.id.interestText_x)
    TextView interestTextX;
    @BindView(R.id.interestLl_x)
    LinearLayout interestLlX;
    @BindView(R.id.headCiv_x)
    CircleImageView headCivX;
    @BindView(R.id.sex_x)
    TextView sexX;
    @BindView(R.id.ageText_x)
    TextView ageTextX;
    @BindView(R.id.constellationText_x)
    TextView constellationTextX;
    @BindView(R.id.signText_x)
    TextView signTextX;
    @BindView(R.id.labelText_x)
    TextView labelTextX;
    @BindView(R.id.chatCv_x)
    CardView chatCvX;


    private Realm realm;
    private UserModel userModel;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        // The id must belong to a stored UserModel: findFirst returns null when nothing matches,
        // and the getters below read userModel directly.
        id = getIntent().getLongExtra("id", -1);
        userModel = realm.where(UserModel.class)
                .equalTo("id", id)
                .findFirst();
        nameTextX.setText(userModel.getName());
        Glide.with(this)
                .load(userModel.getFace())
                .into(headCivX);
        // A sex value of 1 selects the boy icon, and any other value selects the girl icon.
        sexX.setBackgroundResource(userModel.getSex() == 1 ? R.mipmap.boy : R.mipmap.girl);
        // The age is recomputed from the birthday string on every display rather than read from a
        // stored age field.
        ageTextX.setText(AgeUtils.getAgeFromBirthTime(userModel.getBirthday()) + "");
        constellationTextX.setText(AgeUtils.date2Constellation(userModel.getBirthday()));

        signTextX.setText(userModel.getSign());
        labelTextX.setText(userModel.getLabel());

        // The icon and the label both follow isInterest, and onViewClicked repeats these two lines
        // after each toggle.
        interestedIconX.setBackgroundResource(userModel.isInterest() ? R.mipmap.interest_p : R.mipmap.interest_n);
        interestTextX.setText(userModel.isInterest() ? "已感兴趣" : "感兴趣");
    }

    @OnClick({R.id.interestLl_x, R.id.chatCv_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.interestLl_x://修改用户状态
                // Realm objects can only be changed inside a write transaction. The flag is
                // flipped and committed first, and the views below are then redrawn from the
                // committed value.
                realm.beginTransaction();
                userModel.setInterest(!userModel.isInterest());
                realm.commitTransaction();
                interestedIconX.setBackgroundResource(userModel.isInterest() ? R.mipmap.interest_p : R.mipmap.interest_n);
                interestTextX.setText(userModel.isInterest() ? "已感兴趣" : "感兴趣");
                break;
            case R.id.chatCv_x://进入聊天
                // The chat is opened with the same id that was taken from the launching Intent.
                ChatActivity_x.jump(this, id);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This close pairs with getDefaultInstance in initView.
        realm.close();
    }
}
