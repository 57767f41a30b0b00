/*
 * Shows a feed of circle posts that a CirclePresenter_x fetches, and copies each new post into
 * Realm as a UserModel plus a TopicCircleModel filed under topicId 2222. The list is then drawn
 * from Realm rather than from the response, so posts stored by earlier loads show as well. One
 * Realm instance belongs to each view: it is opened while the view is built and closed in
 * onDestroyView, and every query, transaction and presenter callback goes through it. Taps on a
 * row's likes, comment, more and avatar views change the stored row, open a dialog or open a
 * profile.
 */
package com.obnolia.wb58cs.fragment_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.obnolia.wb58cs.activity_x.UserinfoActivity_x;
import com.obnolia.wb58cs.adapter_x.TopicCircleAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.CircleListRespone;
import com.obnolia.wb58cs.model_x.TopicCircleModel;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.mvp_x.circle_x.CirclePresenter_x;
import com.obnolia.wb58cs.mvp_x.circle_x.CircleView_x;
import com.obnolia.wb58cs.utils_x.AgeUtils;
import com.obnolia.wb58cs.utils_x.BottomPopUpDialog;
import com.obnolia.wb58cs.utils_x.ScreenUtil_x;
import com.obnolia.wb58cs.utils_x.SpacesItemDecoration_x;
import com.obnolia.wb58cs.view_x.EditDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as the presenter's view callback and as the adapter's child-click listener, so both
 * routes reach the same Realm and adapter.
 */
public class TabPlazaFragment_x extends Fragment implements CircleView_x, BGAOnItemChildClickListener {

    /**
     * Bound by ButterKnife in onCreateView; it stays null until then and must not be used after
     * onDestroyView unbinds it.
     */
    @BindView(R.id.tpRlv)
    RecyclerView tpRlv;
    Unbinder unbinder;
    private BaseActivity_x activity_x;
    private CirclePresenter_x circlePresenter_x;
    /**
     * Used for every read and write in this class, so it must be open whenever a callback or click
     * handler runs.
     */
    private Realm realm;
    private TopicCircleAdapter circleAdapter;
    /**
     * getListSuccess adds one entry here for each post it stores, but the adapter is filled from a
     * Realm query instead.
     */
    private List<TopicCircleModel> topicCircleModels = new ArrayList<>();
    /**
     * getListSuccess picks one line at random as the sign of each user it stores. There are 23
     * entries, so nextInt returns 0 to 22.
     */
    private String[] signs = {"生活不能等别人来安排，要自已去争取和奋斗",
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
            "与其无法言说，不如一笑而过。"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_tab_plaza, container, false);
        // The cast needs the host activity to be a BaseActivity_x, or it throws
        // ClassCastException. showShortToast and getSupportFragmentManager are reached through
        // this field.
        activity_x = (BaseActivity_x) getActivity();
        // Binding has to come before initView, because initView configures tpRlv.
        unbinder = ButterKnife.bind(this, view);
        realm = Realm.getDefaultInstance();
        initView();
        return view;
    }

    private void initView() {
        // onCreateView has just opened one; it is closed before this one takes its place.
        realm.close();
        realm = Realm.getDefaultInstance();
        circlePresenter_x = new CirclePresenter_x(this);
        //拿到当前用户
        UserModel currentUser = realm.where(UserModel.class).equalTo("user", true).findFirst();
        // A UserModel with user set to true must already be stored. Otherwise findFirst returns
        // null and getPhone throws.
        tpRlv.setLayoutManager(new LinearLayoutManager(activity_x));
        circleAdapter = new TopicCircleAdapter(tpRlv, activity_x);
        tpRlv.setAdapter(circleAdapter);
        circleAdapter.setOnItemChildClickListener(this);
        // The request goes out only after the adapter and listener are set, so a reply always
        // finds the adapter in place.
        circlePresenter_x.getList(currentUser.getPhone(), 30);
        // 0 dp and 15 dp are turned into pixels for the screen density and passed to the item
        // decoration.
        int space = ScreenUtil_x.dip2px (activity_x, 0);
        int space_top = ScreenUtil_x.dip2px (activity_x, 15);
        tpRlv.addItemDecoration(new SpacesItemDecoration_x( space, space_top));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // This closes the instance that initView reopened, so the callbacks that check getView
        // stop using it.
        realm.close();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void getListSuccess(List<CircleListRespone> list) {
        // An answer that comes after onDestroyView finds the Realm closed and no list to fill.
        if (getView() == null) {
            return;
        }

        // Each response item gets its own transaction that creates one UserModel and one
        // TopicCircleModel linked by user id. A post already stored by an earlier load (same
        // user, same content) is not stored again.
        for (CircleListRespone circle : list) {
            // The duplicate test matches on user id and content under topic 2222. The same text
            // from another user is still stored.
            if (realm.where(TopicCircleModel.class).equalTo("topicId", 2222).equalTo("userId", circle.getUserVo().getUserId()).equalTo("content", circle.getCircleVo().getContent()).findFirst() != null) {
                continue;
            }
            realm.beginTransaction();
            UserModel userModel = realm.createObject(UserModel.class);
            userModel.setId(circle.getUserVo().getUserId());
            userModel.setInterest(false);
            // The pattern starts with eleven characters, yyyy年MM月dd日, which is all that
            // substring(0, 11) keeps. For example, a birth date of 8 March 1995 becomes
            // "1995年03月08日" in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            // getBirth is read as milliseconds since the epoch.
            Date date = new Date(circle.getUserVo().getBirth());
            userModel.setBirthday(sdf.format(date).substring(0, 11));
            userModel.setSex(circle.getUserVo().getSex().byteValue());
            // The constellation comes from the same eleven-character date string as the birthday.
            userModel.setConstellation(AgeUtils.date2Constellation(sdf.format(date).substring(0, 11)));
            // An empty hobbies string is stored as the label "空白", so the label is never blank.
            if (circle.getUserVo().getHobbiesStr().equals("") ){
                userModel.setLabel("空白");
            }else {
                userModel.setLabel(circle.getUserVo().getHobbiesStr());
            }
            Random rand = new Random();
            // Each stored user gets an independent random sign. Two posts by one user can get
            // different ones.
            userModel.setSign(signs[rand.nextInt(signs.length)]);
            userModel.setAge(circle.getUserVo().getAge());
            userModel.setFace(circle.getUserVo().getFace());
            userModel.setName(circle.getUserVo().getNick());

            RealmResults<TopicCircleModel> realmResults = realm.where(TopicCircleModel.class).findAll();
            // The new id is 1000 plus the count of stored circle rows, so ids run 1000, 1001…
            // while no row is removed, above the seeded topic posts' ids (0 to 52).
            int maxId = realmResults.size() + 1000;

            // For example, with 5 circle rows already stored, the new row gets id 1005.
            TopicCircleModel topicCircleModel = realm.createObject(TopicCircleModel.class);
            topicCircleModel.setId(maxId);
            topicCircleModel.setBlackList(false);
            topicCircleModel.setTopicId(2222L);
            topicCircleModel.setLikes(circle.getCircleVo().getLikes());
            topicCircleModel.setContent(circle.getCircleVo().getContent());
            // Each post must carry at least one resource. Only the first resource's URL is kept as
            // the image.
            topicCircleModel.setImg(circle.getCircleResourceVos().get(0).getUrl());
            // This is the only link from the post to its author. The avatar click and the user
            // info screen read it back.
            topicCircleModel.setUserId(userModel.getId());
            topicCircleModels.add(topicCircleModel);
            realm.commitTransaction();
        }
        // The adapter gets live results of all posts under topic 2222 that are not blacklisted,
        // old and new alike.
        circleAdapter.setData(realm.where(TopicCircleModel.class).equalTo("blackList", false).equalTo("topicId", 2222).findAll());

    }

    @Override
    public void getListFailed(String message) {
        activity_x.showShortToast(message);
    }

    @Override
    public void onMessageShow(String s) {
        activity_x.showShortToast(s);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // The row is looked up again by the id of the item at the clicked position. Its like count
        // goes up by one inside a transaction, and only that row is redrawn. The change stays in
        // local Realm.
        if (childView.getId() == R.id.likeCv_x) {
            TopicCircleModel circle = realm.where(TopicCircleModel.class).equalTo("id", circleAdapter.getData().get(position).getId()).findFirst();
            realm.beginTransaction();
            circle.setLikes(circle.getLikes() + 1);
            realm.commitTransaction();
            circleAdapter.notifyItemChanged(position);
        } else if (childView.getId() == R.id.plCv_x) {

            /**
             * 评论按钮
             */
            EditDialog pl = new EditDialog(activity_x);
            AlertDialog plDialog = new AlertDialog.Builder(activity_x).setView(pl).create();
            // The window background is made transparent, so only the EditDialog's own layout is
            // shown.
            plDialog.getWindow().setBackgroundDrawableResource(R.color.transparency);
            pl.titleTextX.setText("私密评论");
            pl.finishBtnX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text that is blank after trimming keeps the dialog open with a warning. Any
                    // other text shows a success toast and closes it. The text is not stored or
                    // sent.
                    if (pl.contentEditX.getText().toString().trim().equals("")) {
                        activity_x.showShortToast("不能发送空内容！");
                        return;
                    } else {
                        activity_x.showShortToast("发送成功");
                        plDialog.dismiss();
                    }

                }
            });
            plDialog.show();
        } else if (childView.getId() == R.id.moreText_x) {

            // The options come from R.array.jubao. Only "拉黑" changes data; "举报" just shows a
            // toast. The position is the one captured when the menu was opened.
            new BottomPopUpDialog.Builder().
                    setDialogData(getResources().getStringArray(R.array.jubao)).
                    setCallBackDismiss(true).setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                @Override
                public void onDialogClick(String text) {
                    if (text.equals("拉黑")) {
                        TopicCircleModel model = realm.where(TopicCircleModel.class)
                                .equalTo("id", circleAdapter.getData().get(position).getId()).findFirst();
                        realm.beginTransaction();
                        model.setBlackList(true);
                        realm.commitTransaction();
                        // After the blacklist commit, the rows under the same topic are queried
                        // again, copied into a plain list and handed to the adapter, which drops
                        // the blacklisted post.
                        RealmResults<TopicCircleModel> realmResults = realm.where(TopicCircleModel.class).equalTo("topicId", model.getTopicId()).equalTo("blackList", false).findAll();
                        List<TopicCircleModel> topicCircleModels = new ArrayList<>();
                        topicCircleModels.addAll(realmResults);
                        circleAdapter.setData(topicCircleModels);
                    } else if (text.equals("举报")) {
                        activity_x.showShortToast("举报成功！我们会及时进行处理");
                    }
                }
            }).show(activity_x.getSupportFragmentManager(), "tag");
        } else if (childView.getId() == R.id.headCiv_x) {

            // Opens the profile screen for the user id that links this post to its author.
            UserinfoActivity_x.jump(activity_x, circleAdapter.getData().get(position).getUserId());
        }

    }


}
