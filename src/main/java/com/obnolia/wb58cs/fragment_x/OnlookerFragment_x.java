/*
 * Shows one profile card fetched through UserPresenter_x and lets the user filter it, react to it,
 * report it or open a chat. onCreateView binds the views and opens a Realm, and initView asks the
 * presenter for a list using the current sex and minAge filters. The presenter answers through the
 * UserView_x callbacks. getUserSuccess stores the first returned user in Realm if its id is not
 * there yet and fills the card from that stored row, so a profile keeps the same sign between
 * loads. An OK result from the filter screen runs the same request again with the new filters, and
 * the Realm and the bindings last only from onCreateView to onDestroyView.
 */
package com.obnolia.wb58cs.fragment_x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.ChatActivity_x;
import com.obnolia.wb58cs.activity_x.ChooseActivity_x;
import com.obnolia.wb58cs.activity_x.InterestedActivity_x;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.model_x.UserVo;
import com.obnolia.wb58cs.mvp_x.user_x.UserPresenter_x;
import com.obnolia.wb58cs.mvp_x.user_x.UserView_x;
import com.obnolia.wb58cs.utils_x.AgeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 围观
 */
public class OnlookerFragment_x extends Fragment implements UserView_x {

    @BindView(R.id.chooseLl_x)
    LinearLayout chooseLlX;
    @BindView(R.id.interestLl_x)
    LinearLayout interestLlX;
    @BindView(R.id.flowerLl_x)
    LinearLayout flowerLlX;
    @BindView(R.id.likeLL_x)
    LinearLayout likeLLX;
    @BindView(R.id.chatLl_x)
    LinearLayout chatLlX;
    @BindView(R.id.bananaLl_x)
    LinearLayout bananaLlX;
    @BindView(R.id.cIv_x)
    ImageView cIvX;
    @BindView(R.id.contentText_x)
    TextView contentTextX;
    @BindView(R.id.headCiv_x)
    CircleImageView headCivX;
    @BindView(R.id.headCv)
    CardView headCv;
    @BindView(R.id.nameText_x)
    TextView nameTextX;
    @BindView(R.id.sex_x)
    TextView sexX;
    @BindView(R.id.age_x)
    TextView ageX;
    @BindView(R.id.location_x)
    TextView locationX;
    @BindView(R.id.showText_x)
    TextView showTextX;
    @BindView(R.id.jubaoLl)
    LinearLayout jubaoLl;

    /**
     * The hosting activity, cast in onCreateView and used as the Glide context, for starting
     * screens and for toasts, so the host has to be a BaseActivity_x.
     */
    private BaseActivity_x activity_x;
    Unbinder unbinder;
    private UserPresenter_x userPresenter_x;
    /**
     * First row whose user flag is true; its phone is sent with every list request.
     */
    private UserModel user;
    private Realm realm;
    /**
     * Filters sent to getList; both start at 0 and change only on an OK result from the chooser.
     */
    int sex=0;
    int minAge=0;
    /**
     * User id of the profile on screen; it is -1 until getUserSuccess sets it, and the chat button
     * does nothing while it is -1.
     */
    private long id=-1;


    /**
     * ButterKnife.bind runs before initView because initView loads an image into cIvX, which is a
     * bound view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=getLayoutInflater().inflate(R.layout.fragment_onlooker_x,container,false);
        activity_x= (BaseActivity_x) getActivity();
        unbinder = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView(){
        // Opened for each view and closed in onDestroyView; every Realm query and write in this
        // class uses this instance.
        realm=Realm.getDefaultInstance();
        user=realm.where(UserModel.class).equalTo("user",true).findFirst();
        userPresenter_x=new UserPresenter_x(this);
        // The first request uses the starting filters, sex 0 and minAge 0.
        userPresenter_x.getList(user.getPhone(),1,sex,minAge);

        Glide.with(activity_x).load("http://files.example//subpackage/upload/100-58/15734653504887209.png").into(cIvX);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null and the Realm closed until onCreateView binds and
        // opens them again.
        unbinder.unbind();
        realm.close();
    }

    @OnClick({R.id.chooseLl_x, R.id.interestLl_x, R.id.flowerLl_x, R.id.likeLL_x, R.id.chatLl_x, R.id.bananaLl_x,R.id.jubaoLl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseLl_x:
                // Request code 100 is matched in onActivityResult; starting from the fragment
                // routes the result back to this fragment.
                startActivityForResult(new Intent(activity_x, ChooseActivity_x.class),100);
                break;
            case R.id.interestLl_x:
                InterestedActivity_x.jump(activity_x);
                break;
            case R.id.flowerLl_x:
                // Flower, like and banana only swap the background image of showTextX; nothing is
                // sent or stored.
                showTextX.setBackgroundResource(R.mipmap.flower_s);
                break;
            case R.id.likeLL_x:
                showTextX.setBackgroundResource(R.mipmap.like_s);
                break;
            case R.id.chatLl_x:
                if (id!=-1){
                    ChatActivity_x.jump(activity_x, id);
                }
                break;
            case R.id.bananaLl_x:
                showTextX.setBackgroundResource(R.mipmap.banana_s);
                break;
            case R.id.jubaoLl:
                // Reporting only shows this toast.
                activity_x.showShortToast("举报成功！我们会及时进行处理");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled chooser keeps the previous filters. A missing
        // extra falls back to 0.
        if (requestCode==100&&resultCode==Activity.RESULT_OK) {
            sex=data.getIntExtra("sex",0);
            minAge=data.getIntExtra("minAge",0);
            // Same request as in initView, now with the returned filters; the reply again arrives
            // in getUserSuccess.
            userPresenter_x.getList(user.getPhone(),1,sex,minAge);
        }
    }

    /**
     * onBegin and onFinish are required by UserView_x and do nothing here.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onMessageShow(String msg) {
        activity_x.showShortToast(msg);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void getUserSuccess(List<UserVo> userVos) {
        // An answer that comes after onDestroyView has no views to fill.
        if (getView() == null) {
            return;
        }
        // The lookup and any insert share one transaction, so a new row is created and filled in a
        // single commit.
        realm.beginTransaction();
        // Only the first user of the list is shown; the others are ignored.
        UserVo userVo = userVos.get(0);
        UserModel userModel= realm.where(UserModel.class).equalTo("id",userVos.get(0).getUserId()).findFirst();
        // An existing row is used as stored, so its random sign, label and birthday keep their
        // first values; a row is created only for an id not yet stored.
        if (userModel==null) {
            userModel= realm.createObject(UserModel.class);
            userModel.setId(userVo.getUserId());
            userModel.setName(userVo.getNick());
            userModel.setFace(userVo.getFace());
            userModel.setAge(userVo.getAge());
            userModel.setSex(userVo.getSex());
            Random random=new Random();
            // nextInt(signs.length) gives an index from 0 to 22 over the 23 signs.
            userModel.setSign(signs[random.nextInt(signs.length)]);
            userModel.setLabel("空白");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(userVo.getBirth());
            // Date(long) reads getBirth as milliseconds since the epoch, and the pattern's first
            // 11 characters are its date part: a value formatted as 1995年03月08日 14:20:00 is cut to
            // 1995年03月08日, and the same cut text feeds the constellation.
            userModel.setBirthday(simpleDateFormat.format(date).substring(0,11));
            userModel.setConstellation(AgeUtils.date2Constellation(simpleDateFormat.format(date).substring(0,11)));
        }
        realm.commitTransaction();
        // id comes from the reply and equals the stored row's id, which lets the chat button open
        // this user.
        id=userVo.getUserId();
        Glide.with(activity_x).load(userModel.getFace()).into(headCivX);
        nameTextX.setText(userModel.getName());
        // Sex 1 picks the boy icon; any other value picks the girl icon.
        sexX.setBackgroundResource(userModel.getSex()==1?R.mipmap.boy_w:R.mipmap.girl_w);
        // Concatenating turns the int age into text; setText with a bare int would treat it as a
        // string resource id.
        ageX.setText(""+userModel.getAge());
        // City is read from the reply, not the stored row, so it is never saved.
        locationX.setText(userVo.getCity());
        contentTextX.setText(userModel.getSign());

    }

    @Override
    public void getUserFailed(String msg) {
        activity_x.showShortToast(msg);
    }

    /**
     * Pool of 23 signs; one is picked at random for each newly stored user.
     */
    private String[] signs={"生活不能等别人来安排，要自已去争取和奋斗",
            "最好的人，像孩子一样，真诚。像夕阳一样，温暖。",
            "从今天起，做一个简单而幸福的人。",
            "如若相爱，便携手到老；如若错过，便愿他安好。",
            "很多人不需要再见，因为只是路过而已。",
            "时间会告诉我们，简单的喜欢最长远。",
            "世界上，唯独骗不了的，是自己的心。",
            "一身潇洒，无牵无挂，走远方。",
            "愿你我既可以朝九晚五，也可以浪迹天涯。",
            "生活很累，但还是要继续。",
            "我在怀念，你不再怀念的。",
            "天亮了，梦醒了，我该睡了！",
            "这世上什么都是假的，对自己好点。",
            "山有木兮木有枝，心悦君兮君不知。",
            "有钱把事办好，没钱把人做好。",
            "作为失败的典型，我其实很成功。",
            "失去比拥有更踏实。",
            "好想选择性失忆，只记住美好的事物。",
            "色即是空，空即是色，南无阿弥陀佛！",
            "高度的判断不在于视野，而在于心态",
            "喜则留，厌则走，多说一句都是求。",
            "每天给自己一个希望，试着不为明天而烦恼。",
            "与其无法言说，不如一笑而过。"
    };


}
