/*
 * Shows the current user's messages from the default Realm in a list topped by a fixed header row,
 * and opens a chat screen on tap. onCreateView binds the views and runs initView, which opens the
 * Realm, sets up the adapter and adds the header through initSm. onResume reloads the messages
 * each time the fragment comes back, and onDestroyView unbinds and closes the Realm.
 */
package com.obnolia.wb58cs.fragment_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.ChatActivity_x;
import com.obnolia.wb58cs.adapter_x.MessageAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.MessageModel;
import com.obnolia.wb58cs.model_x.UserModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class MessageFragment_x extends Fragment implements BGAOnRVItemClickListener {

    private BaseActivity_x activity;
    @BindView(R.id.mRlv_x)
    RecyclerView mRlvX;
    Unbinder unbinder;
    private MessageAdapter adapter;
    private Realm realm;
    private UserModel user;

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the reload when initView has not run yet.
        if (adapter != null) {
            // The current user is the record whose user flag is true, and its id selects the
            // messages: for user id 5, only messages with userId 5 are listed.
            user = realm.where(UserModel.class).equalTo("user", true).findFirst();
            RealmResults<MessageModel> messageModels = realm.where(MessageModel.class).equalTo("userId", user.getId()).findAll();
            adapter.setData(messageModels);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.fragment_message_x, container, false);
        activity = (BaseActivity_x) getActivity();
        unbinder = ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        mRlvX.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MessageAdapter(mRlvX, activity);
        // The RecyclerView gets the header-and-footer wrapper, not the adapter itself. Without the
        // wrapper the header added in initSm would not be shown.
        mRlvX.setAdapter(adapter.getHeaderAndFooterAdapter());
        adapter.setOnRVItemClickListener(this);
        initSm();
    }

    private void initSm() {
        // The header reuses the message row layout, inflated against the list without attaching,
        // so it matches the other rows. Its avatar, name and text are fixed rather than read from
        // Realm.
        View view = getLayoutInflater().inflate(R.layout.item_message_x, mRlvX, false);
        TextView name = view.findViewById(R.id.nameTextZz);
        TextView lastMessage = view.findViewById(R.id.lastMessageTextZz);
        ImageView headCiv = view.findViewById(R.id.headCivZz);
        String headImg = "http://files.example/subpackage/upload/100-74/15728588948846581.png";
        Glide.with(activity).load(headImg).into(headCiv);
        name.setText("系统消息");
        lastMessage.setText("欢迎来到这里");
        adapter.addHeaderView(view);
        // Tapping the header opens the chat screen through smJump instead of jump, so no peer user
        // id is passed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity_x.smJump(activity, true);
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
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Opens a chat with the toUserId of the tapped message, taken from the adapter's data at
        // the given position.
        ChatActivity_x.jump(activity, adapter.getData().get(position).getToUserId());
    }
}
