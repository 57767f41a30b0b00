/*
 * Shows topic circle posts. Each row looks up the poster in the default Realm and fills the
 * avatar, name, sex badge, age and constellation, then the post text, image and like count, plus
 * the related topic's title when there is one. Taps on four child views, including the avatar, are
 * reported as item-child clicks for the owner to handle.
 */
package com.obnolia.wb58cs.adapter_x;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.TopicCircleModel;
import com.obnolia.wb58cs.model_x.TopicModel;
import com.obnolia.wb58cs.model_x.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

public class TopicCircleAdapter extends BGARecyclerViewAdapter<TopicCircleModel> {

    private Realm realm = Realm.getDefaultInstance();
    private BaseActivity_x activity_x;

    public TopicCircleAdapter(RecyclerView recyclerView,BaseActivity_x activity_x) {
        super(recyclerView, R.layout.item_circle);
        this.activity_x = activity_x;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // The adapter only registers these views and does not act on the taps, so a changed like
        // count appears only after the model is updated and the row is bound again.
        helper.setItemChildClickListener(R.id.likeCv_x);
        helper.setItemChildClickListener(R.id.moreText_x);
        helper.setItemChildClickListener(R.id.plCv_x);
        helper.setItemChildClickListener(R.id.headCiv_x);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TopicCircleModel model) {
        // A UserModel with the post's userId must exist, because its fields fill most of the row.
        UserModel userModel = realm.where(UserModel.class).equalTo("id",model.getUserId()).findFirst();
        // For any topic id other than 2222 and 0 (no topic), a TopicModel row with that id must
        // exist, since its title fills topicText_x; the others clear what a recycled row showed.
        if (model.getTopicId()!=2222 && model.getTopicId()!=0){
            TopicModel topicModel = realm.where(TopicModel.class).equalTo("id",model.getTopicId()).findFirst();
            helper.setText(R.id.topicText_x, topicModel.getTitle());
        }else {
            helper.setText(R.id.topicText_x, "");
        }
        CircleImageView headCiv_x = helper.getView(R.id.headCiv_x);
        Glide.with(activity_x)
                .load(userModel.getFace())
                .into(headCiv_x);
        helper.setText(R.id.nameText_x,userModel.getName());
        // Sex 1 selects the boy_p badge; every other value, including 0, selects girl_p.
        helper.setBackgroundRes(R.id.sexText_x,userModel.getSex() == 1 ? R.mipmap.boy_p : R.mipmap.girl_p);
        // Age and constellation share one label joined by a bar, so age 22 gives text starting
        // with "22|".
        helper.setText(R.id.infoText_x,userModel.getAge()+"|"+userModel.getConstellation());
        helper.setText(R.id.contentText_x,model.getContent());
        ImageView topicIv_x = helper.getView(R.id.topicIv_x);
        Glide.with(activity_x)
                .load(model.getImg())
                .into(topicIv_x);
        helper.setText(R.id.likeText_x,model.getLikes()+"");
        // Only topic id 0 hides the topic label; 2222 keeps it visible but empty, as set above.
        helper.setVisibility(R.id.topicText_x,model.getTopicId()==0 ? View.GONE : View.VISIBLE);
    }
}
