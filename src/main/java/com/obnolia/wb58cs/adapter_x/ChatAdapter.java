/*
 * Binds chat messages into a two-sided list. For each row it looks up the sender and the current
 * user in the default Realm. It shows the message on the right when they are the same user and on
 * the left otherwise, with the sender's avatar loaded through Glide tied to the given activity.
 */
package com.obnolia.wb58cs.adapter_x;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.ChatModel;
import com.obnolia.wb58cs.model_x.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

public class ChatAdapter extends BGARecyclerViewAdapter<ChatModel> {

    private BaseActivity_x activity;
    private Realm realm;

    public ChatAdapter(RecyclerView recyclerView,BaseActivity_x activity) {
        super(recyclerView, R.layout.item_chat_x);
        this.activity = activity;
        // Opened once here and queried on every bind, so rows must be filled on the thread that
        // built the adapter, since Realm instances are bound to their thread.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ChatModel model) {
        UserModel userModel = realm.where(UserModel.class).equalTo("id",model.getUserId()).findFirst();
        // A UserModel flagged user=true must exist, as must one whose id matches the message's
        // userId; findFirst takes the first match of each query.
        UserModel userMe = realm.where(UserModel.class).equalTo("user",true).findFirst();
        if (userMe.getId() == model.getUserId()){
            // Both bubbles are set on every bind because recycled rows keep the visibility of the
            // message they showed before.
            helper.setVisibility(R.id.leftMessage,View.GONE);
            helper.setVisibility(R.id.rightMessage,View.VISIBLE);
            helper.setText(R.id.rightContentTv,model.getContent());
            CircleImageView rightHeadCiv = helper.getView(R.id.rightHeadCiv);
            Glide.with(activity)
                    .load(userModel.getFace())
                    .into(rightHeadCiv);
        }else {
            helper.setVisibility(R.id.leftMessage,View.VISIBLE);
            helper.setVisibility(R.id.rightMessage,View.GONE);
            helper.setText(R.id.leftContentTv,model.getContent());
            CircleImageView leftHeadCiv = helper.getView(R.id.leftHeadCiv);
            Glide.with(activity)
                    .load(userModel.getFace())
                    .into(leftHeadCiv);
        }
    }
}
