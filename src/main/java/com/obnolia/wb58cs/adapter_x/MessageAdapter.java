/*
 * Fills the conversation list. Each MessageModel names a peer user and a last chat, both looked up
 * by id in the default Realm, and the row shows the peer's avatar and name plus the last chat's
 * text and a shortened timestamp.
 */
package com.obnolia.wb58cs.adapter_x;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.ChatModel;
import com.obnolia.wb58cs.model_x.MessageModel;
import com.obnolia.wb58cs.model_x.UserModel;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAdapter extends BGARecyclerViewAdapter<MessageModel> {

    private BaseActivity_x activity;
    private Realm realm;

    public MessageAdapter(RecyclerView recyclerView, BaseActivity_x baseActivity_x) {
        super(recyclerView, R.layout.item_message_x);
        this.activity = baseActivity_x;
        // Kept for the adapter's whole life and used by every bind, on the thread that created the
        // adapter.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageModel model) {
        // The peer user row must exist. The last chat may be missing, in which case the message
        // and time text are left empty.
        UserModel userModel = realm.where(UserModel.class).equalTo("id",model.getToUserId()).findFirst();
        ChatModel chatModel = realm.where(ChatModel.class).equalTo("id",model.getLastChatId()).findFirst();
        ImageView headCiv_x = helper.getView(R.id.headCivZz);
        Glide.with(activity)
                .load(userModel.getFace())
                .into(headCiv_x);
        helper.setText(R.id.nameTextZz,userModel.getName());
        if (chatModel!=null){
            helper.setText(R.id.lastMessageTextZz,chatModel.getContent());
            // createTime is taken as epoch milliseconds and formatted in the device's default time
            // zone and locale.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = mSimpleDateFormat.format(new Date(chatModel.getCreateTime()));
            // The pattern always yields 19 characters. Cutting 5 from the front and 3 from the end
            // drops the year with its dash and the seconds with their colon, which leaves the 11
            // characters of MM-dd HH:mm.
            helper.setText(R.id.timeTextZz,dateString.substring(5,dateString.length()-3));
        }else {
            helper.setText(R.id.lastMessageTextZz,"");
            helper.setText(R.id.timeTextZz,"");
        }
    }
}
