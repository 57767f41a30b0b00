/*
 * Topic screen that lists the posts of one topic from Realm and handles taps inside each row. jump
 * passes the topic id as an extra. initView reads it, opens Realm, sets the title from the
 * matching topic and loads that topic's posts into the adapter. Row taps go to onItemChildClick,
 * which likes a post, opens a comment dialog, offers blacklist or report, or opens the poster's
 * profile. The Realm opened in initView is closed in onDestroy.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.adapter_x.TopicCircleAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.TopicCircleModel;
import com.obnolia.wb58cs.model_x.TopicModel;
import com.obnolia.wb58cs.utils_x.BottomPopUpDialog;
import com.obnolia.wb58cs.utils_x.ScreenUtil_x;
import com.obnolia.wb58cs.utils_x.SpacesItemDecoration_x;
import com.obnolia.wb58cs.view_x.EditDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity_x extends BaseActivity_x implements BGAOnItemChildClickListener {
    @BindView(R.id.backText_x)
    TextView backTextX;
    @BindView(R.id.titleText_x)
    TextView titleTextX;
    @BindView(R.id.tRlv_x)
    RecyclerView tRlvX;
    private TopicCircleAdapter adapter;
    private Realm realm;
    private long id;

    /**
     * Starts this screen for the topic with the given id; initView falls back to -1 when the extra
     * is absent.
     */
    public static void jump(Context context, long id) {
        Intent intent = new Intent(context, TopicActivity_x.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setStatusBarTextBlack();
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", -1);
        realm = Realm.getDefaultInstance();
        TopicModel topicModel = realm.where(TopicModel.class).equalTo("id", id).findFirst();
        // The title is wrapped in # marks; for example, a topic titled Travel shows as #Travel#.
        titleTextX.setText("#" + topicModel.getTitle() + "#");
        tRlvX.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicCircleAdapter(tRlvX, this);
        tRlvX.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // The decoration gets 0 dp and 15 dp, each converted to pixels for this screen's density.
        int space = ScreenUtil_x.dip2px(this, 0);
        int spaceTop = ScreenUtil_x.dip2px(this, 15);
        tRlvX.addItemDecoration(new SpacesItemDecoration_x(space, spaceTop));
        // Only posts of this topic that are not blacklisted are shown. The same filter is re-run
        // after a blacklist action below. The adapter gets a copy, as there, so its rows change
        // only when it is handed new ones, not when a post is blacklisted under it.
        RealmResults<TopicCircleModel> all = realm.where(TopicCircleModel.class).equalTo("topicId",id).equalTo("blackList",false).findAll();
        adapter.setData(new ArrayList<>(all));
    }

    @OnClick(R.id.backText_x)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backText_x:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, final int position) {
        if (childView.getId()==R.id.likeCv_x) {
            // The row's id is used to look the post up again in Realm, and the like is written
            // inside a transaction. The adapter's list holds the same managed objects, so the
            // changed row shows the new count when it is rebound.
            final TopicCircleModel circle = realm.where(TopicCircleModel.class).equalTo("id", adapter.getData().get(position).getId()).findFirst();
            realm.beginTransaction();
            circle.setLikes(circle.getLikes() + 1);
            realm.commitTransaction();
            adapter.notifyItemChanged(position);
        }else if (childView.getId()==R.id.plCv_x){
            // The comment dialog wraps an EditDialog in an AlertDialog with a transparent window
            // background.
            final EditDialog pl = new EditDialog(this);
            final AlertDialog plDialog = new AlertDialog.Builder(this).setView(pl).create();
            plDialog.getWindow().setBackgroundDrawableResource(R.color.transparency);
            pl.titleTextX.setText("私密评论");
            pl.finishBtnX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blank or whitespace-only text is refused with a toast. Anything else only
                    // shows a success toast and closes the dialog; nothing is stored.
                    if (pl.contentEditX.getText().toString().trim().equals("")){
                        showShortToast("不能发送空内容！");
                    }else {
                        showShortToast("发送成功");
                        plDialog.dismiss();
                    }
                }
            });
            plDialog.show();
        }else if (childView.getId()==R.id.moreText_x){
            // The bottom sheet lists the options from the jubao string array, and the chosen text
            // is matched below.
            new BottomPopUpDialog.Builder()
                    .setDialogData(getResources().getStringArray(R.array.jubao))
                    .setCallBackDismiss(true)
                    .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                        @Override
                        public void onDialogClick(String s) {
                            // position was captured when the row was tapped, so the post is taken
                            // from the adapter's list as it stands when the option is picked.
                            if (s.equals("拉黑")){
                                TopicCircleModel model = realm.where(TopicCircleModel.class).equalTo("id",adapter.getData().get(position).getId()).findFirst();
                                realm.beginTransaction();
                                model.setBlackList(true);
                                realm.commitTransaction();
                                // Re-runs the topic filter so the blacklisted post drops out. The
                                // model's topicId equals this screen's id, so id 7 gives all posts
                                // with topicId 7 and blackList false.
                                RealmResults<TopicCircleModel> data = realm.where(TopicCircleModel.class).equalTo("topicId", model.getTopicId()).equalTo("blackList", false).findAll();
                                List<TopicCircleModel> list = new ArrayList<>();
                                list.addAll(data);
                                adapter.setData(list);
                            }else if (s.equals("举报")){
                                // Reporting only shows a confirmation toast and changes no data.
                                showShortToast("举报成功！我们会及时进行处理");
                            }
                        }
                    })
                    .show(getSupportFragmentManager(),"tag");
        }else if (childView.getId() == R.id.headCiv_x){
            // Tapping the avatar opens the profile of the post's author, found by its user id.
            UserinfoActivity_x.jump(this,adapter.getData().get(position).getUserId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
