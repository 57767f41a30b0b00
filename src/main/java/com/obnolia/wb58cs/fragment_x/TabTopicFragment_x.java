/*
 * Shows the list of topics in a RecyclerView, read from the default Realm, and opens a topic's
 * screen when a row is tapped. When the view is created and Realm already holds topics, they are
 * shown at once. When it holds none, the presenter is asked for a list of users. On success those
 * users are written to Realm under fixed ids, then initData seeds six topics and their posts and
 * hands the topics to the adapter. The Realm is opened in onCreateView and closed in
 * onDestroyView, so every query and transaction here must fall between those two calls.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.TopicActivity_x;
import com.obnolia.wb58cs.adapter_x.TopicAdapter;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.TopicCircleModel;
import com.obnolia.wb58cs.model_x.TopicModel;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.model_x.UserVo;
import com.obnolia.wb58cs.mvp_x.user_x.UserPresenter_x;
import com.obnolia.wb58cs.mvp_x.user_x.UserView_x;
import com.obnolia.wb58cs.utils_x.AgeUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TabTopicFragment_x extends Fragment implements UserView_x,BGAOnRVItemClickListener{

    /**
     * Host activity, cast in onCreateView; used as the layout manager and adapter context, for
     * toasts and as the origin of navigation.
     */
    private BaseActivity_x activity_x;
    /**
     * Realm instance opened per view in onCreateView and shared by initView, initData and
     * getUserSuccess.
     */
    private Realm realm;
    /**
     * The local account row, the first UserModel whose user flag is true; its phone is the
     * argument of the user request.
     */
    private UserModel user;
    @BindView(R.id.ttRlv)
    RecyclerView ttRlv;
    private UserPresenter_x userPresenter_x;
    private TopicAdapter adapter;
    Unbinder unbinder;
    // ids given to the fetched users; they match the user ids of the seeded topic posts
    private long [] ids ={0,1,2,3,10,11,12,20,21,22,23,30,31,32,40,41,50,51,52};
    /**
     * Signatures handed out by position: the user written for ids[i] gets signs[i], so this array
     * must be at least as long as ids.
     */
    private String[] signs={
            "生活不能等别人来安排，要自已去争取和奋斗",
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
        // Binding must come before initView, which configures ttRlv; the Realm must also be open
        // before initView queries it.
        View view=getLayoutInflater().inflate(R.layout.fragment_tab_topic,container,false);
        unbinder= ButterKnife.bind(this,view);
        // The host must be a BaseActivity_x, or this cast throws ClassCastException.
        activity_x= (BaseActivity_x) getActivity();
        realm=Realm.getDefaultInstance();
        initView();
        return view;
    }
    private void initView(){
        // findFirst returns null when no row is flagged as the user. That only breaks the
        // empty-topics branch below, which calls user.getPhone().
        user=realm.where(UserModel.class).equalTo("user",true).findFirst();
        userPresenter_x=new UserPresenter_x(this);
        ttRlv.setLayoutManager(new LinearLayoutManager(activity_x));
        adapter=new TopicAdapter(ttRlv,activity_x);
        // Clicks come back to onRVItemClick on this fragment.
        adapter.setOnRVItemClickListener(this);
        ttRlv.setAdapter(adapter);
        // Topics already in Realm mean seeding has run before, so no request is made. An empty
        // topic table starts the chain getList, then getUserSuccess, then initData, which fills
        // the table and the list.
        if(realm.where(TopicModel.class).findAll().size()>0){
            adapter.setData(realm.where(TopicModel.class).findAll());
        }else {
            userPresenter_x.getList(user.getPhone(),20,0,0);
        }
    }
    // Seeds the default topics and their posts where they don't exist yet
    private void initData(){
        // All topic and post writes happen in this one transaction, committed only after the last
        // group.
        realm.beginTransaction();
        List<String> list_title=new ArrayList<>();
        list_title.add("最让你感到孤独的瞬间");
        list_title.add("90后那些事");
        list_title.add("喜欢和爱有何区别");
        list_title.add("生活大爆炸");
        list_title.add("音乐时刻");
        list_title.add("穿搭盘点");
        List<TopicModel> topics=new ArrayList<>();
        // Topic ids run from 1 to 6 in title order. Each is created only if no topic with that id
        // exists, so running this again adds nothing.
        for(int i=0;i<list_title.size();i++){
            if(realm.where(TopicModel.class).equalTo("id",i+1).findFirst()==null) {
                TopicModel topic = realm.createObject(TopicModel.class);
                topic.setId(i+1);
                topic.setTitle(list_title.get(i));
                topics.add(topic);
            }
        }
        List<String> list_content1=new ArrayList<>();
        list_content1.add("一个人的仪式感，\n希望你每个昨天今天明天，\n都会为自己而快乐。");
        list_content1.add("我和你，本应该，各自好，各自坏，各自生活的自在，毫无关联的存在。直到你，出现在，我眼中，躲不开。");
        list_content1.add("每当深夜来临\n一个人的我\n总是不知道自己应该做点什么");
        list_content1.add("一个人去吃自助餐，取餐回来以后发现餐具已被服务员收走了.......");
        List<String> list_image1=new ArrayList<>();
        list_image1.add("http://files.example//subpackage/upload/100-29/15670685880617978.jpg");
        list_image1.add("http://files.example//subpackage/upload/100-29/15670685860359094.jpg");
        list_image1.add("http://files.example//subpackage/upload/100-58/15731095312567573.jpg");
        list_image1.add("http://files.example//subpackage/upload/100-58/157310967384781.jpg");
        // Posts for topic 1 take ids 0 to 3. Each post's userId equals its own id, so it points at
        // the user that getUserSuccess stored under the same value in ids. The image at index i
        // goes with the content at index i, so both lists must stay the same length.
        for (int i=0;i<list_content1.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i);
                topicCircle.setUserId(i);
                topicCircle.setTopicId(1);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image1.get(i));
                topicCircle.setContent(list_content1.get(i));
                // Random likes from 0 to 19 are drawn once, at creation time; existing posts keep
                // their count.
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        List<String> list_content2=new ArrayList<>();
        list_content2.add("00后还在蹦迪，而我们90后已经开始养生了。老了，浪不动了~");
        list_content2.add("如果从第三人称的视角审视自己\n那么每个人都有缺陷，不自觉的遮掩\n其实也算是自然而然的行为");
        list_content2.add("昨日彻夜难眠，闭上眼，脑子中浮现出很多以前的旧时光，突然想念、反思小时候上学的情景，也突然想听一首歌，那个旋律在脑海中悠悠荡荡地飘过，我躺在床上翻来覆去的想，终于想了起来——飞向别人的床！（单纯觉得好听）");
        List<String> list_image2=new ArrayList<>();
        list_image2.add("http://files.example//subpackage/upload/100-29/15670685856978661.jpg");
        list_image2.add("http://files.example//subpackage/upload/100-58/15731097567785825.jpg");
        list_image2.add("http://files.example//subpackage/upload/100-58/15731098638516896.jpg");
        // Topic 2's posts use ids 10 to 12. Each topic's posts start at a multiple of ten, so a
        // group can grow to ten posts before clashing with the next.
        for (int i=0;i<list_content2.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i+10).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i+10);
                topicCircle.setUserId(i+10);
                topicCircle.setTopicId(2);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image2.get(i));
                topicCircle.setContent(list_content2.get(i));
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        List<String> list_content3=new ArrayList<>();
        list_content3.add("喜欢和爱真正的区别，这是我看过最好的答案！");
        list_content3.add("有些人总是分不清喜欢和爱的感觉，而其实只要你多多观察，便会明白怎样的感觉才是爱，怎样的感觉只是喜欢而已。");
        list_content3.add("生活中的喜欢和爱不同，喜欢是一阵风，而爱是细水长流。");
        list_content3.add("钱钟书在《围城》里说过：爱多半是不成功的，要么苦于眷属的厌倦，要么苦于未能终成眷属的悲哀。");
        List<String> list_image3=new ArrayList<>();
        list_image3.add("http://files.example//subpackage/upload/100-29/15670685878173097.jpg");
        list_image3.add("http://files.example//subpackage/upload/100-58/15731101421412451.jpg");
        list_image3.add("http://files.example//subpackage/upload/100-58/15731102977464201.jpg");
        list_image3.add("http://files.example//subpackage/upload/100-58/15731103971608423.jpg");
        // Topic 3's posts use ids 20 to 23, and their user ids match the 20 to 23 run in ids.
        for (int i=0;i<list_content3.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i+20).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i+20);
                topicCircle.setUserId(i+20);
                topicCircle.setTopicId(3);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image3.get(i));
                topicCircle.setContent(list_content3.get(i));
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        List<String> list_content4=new ArrayList<>();
        list_content4.add("端木羊肉，这是什么鬼？？？");
        list_content4.add("三个字证明你是哪个省的，不许出现地名！");
        list_content4.add("我无时无刻不在想你\n但我知道我们的生活不会有交集");
        List<String> list_image4=new ArrayList<>();
        list_image4.add("http://files.example//subpackage/upload/100-29/15670685871652067.jpg");
        list_image4.add("http://files.example//subpackage/upload/100-29/15670685862807890.jpg");
        list_image4.add("http://files.example//subpackage/upload/100-58/15731105328616090.jpg");
        // Topic 4's posts use ids 30 to 32.
        for (int i=0;i<list_content4.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i+30).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i+30);
                topicCircle.setUserId(i+30);
                topicCircle.setTopicId(4);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image4.get(i));
                topicCircle.setContent(list_content4.get(i));
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        List<String> list_content5=new ArrayList<>();
        list_content5.add("当初的一人养活一条街！点赞！");
        list_content5.add("很是神奇的一首歌，不但歌曲好听，而且很有内涵。听完整首歌曲很容易禁不住想起自己的父母。“当你老了、走不动了，炉火旁打盹，回忆青春”朴实无华的歌词正如父母对我们的爱一样。听完赵照这首《当你老了》后请珍惜身边的父母。不要等失去了，才发现自己什么都没有做。");
        List<String> list_image5=new ArrayList<>();
        list_image5.add("http://files.example//subpackage/upload/100-58/15731106875181833.jpg");
        list_image5.add("http://files.example//subpackage/upload/100-58/15731109608893868.jpg");
        // Topic 5's posts use ids 40 and 41.
        for (int i=0;i<list_content5.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i+40).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i+40);
                topicCircle.setUserId(i+40);
                topicCircle.setTopicId(5);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image5.get(i));
                topicCircle.setContent(list_content5.get(i));
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        List<String> list_content6=new ArrayList<>();
        list_content6.add("迪士尼乐园穿搭风格推荐！甜美仙女风！");
        list_content6.add("性冷淡风格啊~\n完美演绎了「舒适也是美」的概念");
        list_content6.add("穿时尚的服装，里面穿衬衫打领带，再穿西装，气温低外面还得套件呢大衣，配条牛仔裤，西裤也行，皮鞋一定要擦亮，再去发廊做一个自己喜欢的发型就可以了，这样装着的男人给人的感觉绝对不会差，西装暴徒，哈哈哈哈！");
        List<String> list_image6=new ArrayList<>();
        list_image6.add("http://files.example//subpackage/upload/100-58/15731108108973913.jpg");
        list_image6.add("http://files.example//subpackage/upload/100-58/15731111798791174.jpg");
        list_image6.add("http://files.example//subpackage/upload/100-58/15731114041226386.jpg");
        // Topic 6's posts use ids 50 to 52. Together the six groups use exactly the 19 values
        // listed in ids.
        for (int i=0;i<list_content6.size();i++){
            if(realm.where(TopicCircleModel.class).equalTo("id",i+50).findFirst()==null) {
                TopicCircleModel topicCircle =realm.createObject(TopicCircleModel.class);
                topicCircle.setId(i+50);
                topicCircle.setUserId(i+50);
                topicCircle.setTopicId(6);
                topicCircle.setBlackList(false);
                topicCircle.setImg(list_image6.get(i));
                topicCircle.setContent(list_content6.get(i));
                topicCircle.setLikes(new Random().nextInt(20));
            }
        }
        realm.commitTransaction();
        // Shows every topic, including ones that existed before this call.
        adapter.setData(realm.where(TopicModel.class).findAll());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings and the Realm. ttRlv and realm must not be touched
        // after this.
        unbinder.unbind();
        // Every realm access after this point must go through a check like the one in
        // getUserSuccess.
        realm.close();
    }
    @Override
    public void getUserSuccess(List<UserVo> userVos) {
        // An answer that comes after onDestroyView finds the Realm closed; the next view asks again.
        if (getView() == null) {
            return;
        }
        realm.beginTransaction();
        // Reads userVos and signs by the same index as ids, so userVos must hold at least
        // ids.length (19) entries, or get throws IndexOutOfBoundsException.
        for(int i=0;i<ids.length;i++){
            UserModel userModel=realm.createObject(UserModel.class);
            userModel.setId(ids[i]);
            userModel.setName(userVos.get(i).getNick());
            userModel.setFace(userVos.get(i).getFace());
            // With this pattern the first 11 characters are exactly year, 年, month, 月, day and 日.
            // A birth of 1995-03-08 10:20:00 in the device's default time zone formats as
            // "1995年03月08日 10:20:00" and is cut to "1995年03月08日". The constellation is then worked
            // out from that date string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            // getBirth is taken as epoch milliseconds.
            Date date = new Date(userVos.get(i).getBirth());
            userModel.setBirthday(sdf.format(date).substring(0, 11));
            userModel.setConstellation(AgeUtils.date2Constellation(sdf.format(date).substring(0, 11)));
            userModel.setAge(userVos.get(i).getAge());
            // getSex must not be null, since byteValue is called on it.
            userModel.setSex(userVos.get(i).getSex().byteValue());
            userModel.setInterest(false);
            userModel.setSign(signs[i]);
            // An empty hobbies string is stored as a fixed placeholder label rather than left
            // blank; a null hobbies string throws on equals.
            if(userVos.get(i).getHobbiesStr().equals("")){
                userModel.setLabel("空白");
            }else {
                userModel.setLabel(userVos.get(i).getHobbiesStr());
            }

        }
        realm.commitTransaction();
        // Seeding runs only after the users are committed, and opens a transaction of its own.
        initData();
    }
    @Override
    public void getUserFailed(String meg) {
        // A failed request leaves the topic table empty, so the next view creation asks again.
        activity_x.showShortToast(meg);
    }
    @Override
    public void onBegin() {
    }
    @Override
    public void onFinish() {
    }
    @Override
    public void onMessageShow(String meg) {
        // Presenter messages appear as short toasts through the host activity.
        activity_x.showShortToast(meg);
    }
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // The position indexes the adapter's current data, and the topic's id, not the position,
        // is passed to the topic screen.
        TopicActivity_x.jump(activity_x,adapter.getData().get(position).getId());
    }
}
