/*
 * Shows one conversation stored in the local Realm database and appends typed messages to it.
 * Callers start it through jump with a user id, or through smJump for the system conversation.
 * onCreate reads those extras, opens the default Realm and looks up the current user and the peer.
 * initDate then finds or creates the MessageModel linking the two, and initView lists each
 * ChatModel whose chatId equals that MessageModel's id. Sending writes a new ChatModel and reloads
 * the list; the Realm opened in onCreate is shared by every method and closed in onDestroy.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.adapter_x.ChatAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.ChatModel;
import com.obnolia.wb58cs.model_x.MessageModel;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.utils_x.ScreenUtil_x;
import com.obnolia.wb58cs.utils_x.SpacesItemDecoration_x;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ChatActivity_x extends BaseActivity_x {

    @BindView(R.id.sendCv)
    CardView sendCv;
    @BindView(R.id.sendTv)
    TextView sendTv;
    @BindView(R.id.sendRv)
    RelativeLayout sendRv;
    @BindView(R.id.backTextZz)
    TextView backTv;
    @BindView(R.id.titleTextZz)
    TextView titleTv;
    @BindView(R.id.cRlv)
    RecyclerView cRlv;
    @BindView(R.id.messageEt)
    EditText messageEt;

    private ChatAdapter chatAdapter;
    /**
     * True for the system conversation: the send bar is hidden and the peer becomes the fixed
     * UserModel with id 10000.
     */
    private boolean sm;
    /**
     * Peer id from the intent, or -1 when the extra is absent.
     */
    private long userId;

    private Realm realm;

    private UserModel userModel;
    /**
     * Conversation record whose id every ChatModel of this screen carries as chatId; set by
     * initDate and read by initView and by the send handler.
     */
    private MessageModel messageModel;

    /**
     * The local account, found as the first UserModel whose user flag is true; both modes use its
     * id as one side of the conversation.
     */
    private UserModel user;

    /**
     * Opens the conversation with the stored user of this id; onCreate finishes at once if no
     * UserModel has it.
     */
    public static void jump(Context context,long id) {
        Intent intent = new Intent(context, ChatActivity_x.class);
        intent.putExtra("userId",id);
        context.startActivity(intent);
    }
    /**
     * Opens the system conversation when sm is true. No userId is passed, so userId reads as -1.
     */
    public static void smJump(Context context,boolean sm) {
        Intent intent = new Intent(context, ChatActivity_x.class);
        intent.putExtra("sm",sm);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_x);
        ButterKnife.bind(this);
        userId = getIntent().getLongExtra("userId",-1);
        realm = Realm.getDefaultInstance();
        sm = getIntent().getBooleanExtra("sm",false);
        user =  realm.where(UserModel.class).equalTo("user",true).findFirst();
        userModel =  realm.where(UserModel.class).equalTo("id",userId).findFirst();
        // A user's conversation needs that user stored; without one there is nothing to open.
        if (!sm && userModel == null) {
            finish();
            return;
        }
        // initDate must run before initView, because the list query reads messageModel's id.
        initDate();
        initView();
    }

    /**
     * Sets messageModel for the chosen mode, creating any missing Realm records first so that the
     * list and the send handler have a conversation to attach to.
     */
    private void initDate() {
        if (sm){
            titleTv.setText("系统消息");
            sendRv.setVisibility(View.GONE);
            // Every creation for the system conversation happens inside this one transaction, and
            // the commit at the end persists them together.
            realm.beginTransaction();
            // The system sender is a UserModel with the fixed id 10000, created on the first visit
            // and reused afterwards.
            if (realm.where(UserModel.class).equalTo("id",10000).findFirst() == null){
                userModel = realm.createObject(UserModel.class);
                userModel.setId(10000);
                userModel.setFace("http://cdn.example/subpackage/upload/100-74/15728588948846581.png");
                userModel.setName("系统消息");
            }else {
                userModel =  realm.where(UserModel.class).equalTo("id",10000).findFirst();
            }

            if (realm.where(ChatModel.class).equalTo("id",10000).findFirst() == null){
                messageModel = realm.createObject(MessageModel.class);
                messageModel.setId(10000);
                messageModel.setUserId(userModel.getId());
                messageModel.setToUserId(user.getId());
                messageModel.setCreateTime(System.currentTimeMillis());
            }else {
                messageModel = realm.where(MessageModel.class).equalTo("id",10000).findFirst();
            }

            // The welcome text is stored with chatId set to its own id, 10000, which matches the
            // system MessageModel's id, so initView lists it in this conversation.
            if (realm.where(ChatModel.class).equalTo("id",10000).findFirst() == null){
                ChatModel chatModel = realm.createObject(ChatModel.class);
                chatModel.setId(10000);
                chatModel.setUserId(userModel.getId());
                chatModel.setChatId(chatModel.getId());
                chatModel.setContent("欢迎来到这里");
            }

            realm.commitTransaction();
        }else {
            sendRv.setVisibility(View.VISIBLE);

            if (userModel!=null) {
                titleTv.setText(userModel.getName());
            }

            // Looks for a conversation started by the current user toward this peer.
            messageModel = realm.where(MessageModel.class).equalTo("userId",user.getId()).equalTo("toUserId",userModel.getId())
                    .findFirst();

            if (messageModel ==null){
                int id;
                // New conversation ids are 500 plus the number of stored MessageModel rows: with
                // three rows the new one gets 503, with none it gets 500.
                if (realm.where(MessageModel.class).findAll()!=null && realm.where(MessageModel.class).findAll().size() !=0){
                    id = 500+realm.where(MessageModel.class).findAll().size();
                }else {
                    id = 500;
                }
                // This branch opens its own transaction because the lookup above is a plain read.
                realm.beginTransaction();
                messageModel = realm.createObject(MessageModel.class);
                messageModel.setId(id);
                messageModel.setCreateTime(System.currentTimeMillis());
                messageModel.setUserId(user.getId());
                messageModel.setToUserId(userModel.getId());
                realm.commitTransaction();
            }

        }
    }

    /**
     * Builds a vertical list, passes 15 dp and 40 dp (converted to pixels) to the spacing
     * decoration, and binds this conversation's messages.
     */
    private void initView() {
        cRlv.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(cRlv,this);
        cRlv.setAdapter(chatAdapter);
        int space = ScreenUtil_x.dip2px(this, 15);
        int spaceTop = ScreenUtil_x.dip2px(this, 40);
        cRlv.addItemDecoration(new SpacesItemDecoration_x(space,spaceTop));
        RealmResults<ChatModel> chatModels = realm.where(ChatModel.class).equalTo("chatId",messageModel.getId()).findAll();
        chatAdapter.setData(chatModels);
    }

    @OnClick({R.id.backTextZz, R.id.sendTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTextZz:
                finish();
                break;
            case R.id.sendTv:
                // Whitespace-only input counts as empty because the text is trimmed first.
                if (messageEt.getText().toString().trim().equals("")){
                    showShortToast("输入不能为空");
                    return;
                }
                realm.beginTransaction();

                int id;
                // Chat ids are 2000 plus the count of ChatModel rows across all conversations, so
                // with 12 stored rows the new message gets 2012.
                if (realm.where(ChatModel.class).findAll()!=null && realm.where(ChatModel.class).findAll().size() !=0){
                    id = 2000+realm.where(ChatModel.class).findAll().size();
                }else {
                    id = 2000;
                }

                ChatModel chatModel = realm.createObject(ChatModel.class);
                chatModel.setId(id);
                chatModel.setChatId(messageModel.getId());
                chatModel.setUserId(user.getId());
                chatModel.setContent(messageEt.getText().toString().trim());
                chatModel.setCreateTime(System.currentTimeMillis());
                // Updating the conversation's last chat id inside the same transaction commits
                // both writes together.
                messageModel.setLastChatId(id);
                realm.commitTransaction();
                // Re-queries after the commit so the adapter receives a list that includes the new
                // row, then scrolls to its last position.
                List<ChatModel> chatModels = realm.where(ChatModel.class).equalTo("chatId",messageModel.getId()).findAll();
                chatAdapter.setData(chatModels);
                cRlv.scrollToPosition(chatModels.size()-1);
                messageEt.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is already open even when onCreate finished early, because it is obtained before
        // the early return.
        realm.close();
    }
}
