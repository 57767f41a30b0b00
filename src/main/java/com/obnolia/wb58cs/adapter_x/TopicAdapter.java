/*
 * Renders a ranked topic list. Each row shows its 1-based rank coloured by position, the topic
 * title, and up to three images taken from the TopicCircleModel rows whose topicId matches the
 * topic. Those rows come from an unsorted query on the default Realm, run again on every bind.
 */
package com.obnolia.wb58cs.adapter_x;

import android.graphics.Color;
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

import io.realm.Realm;
import io.realm.RealmResults;

public class TopicAdapter extends BGARecyclerViewAdapter<TopicModel> {

    /**
     * Created together with the adapter on the constructing thread and shared by all binds.
     */
    private Realm realm = Realm.getDefaultInstance();
    private BaseActivity_x activity_x;

    public TopicAdapter(RecyclerView recyclerView,BaseActivity_x activity_x) {
        super(recyclerView, R.layout.item_tab_topic);
        this.activity_x = activity_x;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TopicModel model) {
        // Evaluated left to right, so the sum comes first: position 4 gives "5", not "41".
        helper.setText(R.id.floorText_x,position+1+"");
        // The first three ranks get their own colours and every later rank shares one. The colour
        // is reset on each bind because recycled rows keep the last one set.
        switch (position){
            case 0:
                helper.setTextColor(R.id.floorText_x, Color.parseColor("#FF8080"));
                break;
            case 1:
                helper.setTextColor(R.id.floorText_x, Color.parseColor("#FF74FD"));
                break;
            case 2:
                helper.setTextColor(R.id.floorText_x, Color.parseColor("#56DBD2"));
                break;
            default:
                helper.setTextColor(R.id.floorText_x, Color.parseColor("#6A47E6"));
                break;
        }
        helper.setText(R.id.titleText_x,model.getTitle());
        RealmResults<TopicCircleModel> topicCircleModels = realm.where(TopicCircleModel.class).equalTo("topicId",model.getId()).findAll();
        // Each image slot is visible only if the query has more results than the slot's index.
        // With two results, tIv1 and tIv2 load the first and second images and tIv3 is gone; a
        // hidden slot is only hidden, not cleared.
        helper.setVisibility(R.id.tIv1,topicCircleModels.size()>0 ? View.VISIBLE : View.GONE);
        if (topicCircleModels.size()>0){
            ImageView tIv1 = helper.getView(R.id.tIv1);
            Glide.with(activity_x)
                    .load(topicCircleModels.get(0).getImg())
                    .into(tIv1);
        }
        helper.setVisibility(R.id.tIv2,topicCircleModels.size()>1 ? View.VISIBLE : View.GONE);
        if (topicCircleModels.size()>1){
            ImageView tIv2 = helper.getView(R.id.tIv2);
            Glide.with(activity_x)
                    .load(topicCircleModels.get(1).getImg())
                    .into(tIv2);
        }
        helper.setVisibility(R.id.tIv3,topicCircleModels.size()>2 ? View.VISIBLE : View.GONE);
        if (topicCircleModels.size()>2){
            ImageView tIv3 = helper.getView(R.id.tIv3);
            Glide.with(activity_x)
                    .load(topicCircleModels.get(2).getImg())
                    .into(tIv3);
        }
    }
}
