/*
 * Home screen with a bottom bar of four tabs, each showing one of four fragments in the mFl_x
 * container. onCreate draws under a transparent status bar, binds the views, and then initView
 * builds the fragments and shows the first. A tab tap recolors all four labels and icons.
 * switchFragment then hides the fragment at lastFragment and shows the chosen one, adding it on
 * first use. lastFragment is the only record of which tab is showing and must be updated after
 * each switch.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.fragment_x.MessageFragment_x;
import com.obnolia.wb58cs.fragment_x.MyFragment_x;
import com.obnolia.wb58cs.fragment_x.OnlookerFragment_x;
import com.obnolia.wb58cs.fragment_x.PlazaFragment_x;

public class MainActivity_x extends BaseActivity_x {
    @BindView(R.id.mFl_x)
    FrameLayout mFlX;
    @BindView(R.id.onlookerIconText_x)
    TextView onlookerIconTextX;
    @BindView(R.id.onlookerText_x)
    TextView onlookerTextX;
    @BindView(R.id.onlookerLl_x)
    LinearLayout onlookerLlX;
    @BindView(R.id.productionIconText_x)
    TextView productionIconTextX;
    @BindView(R.id.productionText_x)
    TextView productionTextX;
    @BindView(R.id.productionLl_x)
    LinearLayout productionLlX;
    @BindView(R.id.messageIconText_x)
    TextView messageIconTextX;
    @BindView(R.id.messageText_x)
    TextView messageTextX;
    @BindView(R.id.messageLl_x)
    LinearLayout messageLlX;
    @BindView(R.id.myIconText_x)
    TextView myIconTextX;
    @BindView(R.id.myText_x)
    TextView myTextX;
    @BindView(R.id.myLl_x)
    LinearLayout myLlX;
    @BindView(R.id.bottomLl_x)
    LinearLayout bottomLlX;
    /**
     * The four fragments are kept for the activity's life, so a hidden tab's fragment keeps its
     * view and state instead of being rebuilt on each tap.
     */
    private OnlookerFragment_x onlookerFragment_x;
    private PlazaFragment_x plazaFragment_x;
    private MessageFragment_x messageFragment_x;
    private MyFragment_x myFragment_x;

    /**
     * Tab order is index 0 onlooker, 1 plaza, 2 message, 3 my; the click handler's indexes follow
     * it.
     */
    private Fragment[] fragments;
    /**
     * Index into fragments of the tab now shown; it is 0 after initView.
     */
    private int lastFragment;

    public static void jump(Context context) {
        context.startActivity(new Intent(context, MainActivity_x.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();//沉浸式
        setStatusBarTextBlack();//状态栏黑色字体
        setContentView(R.layout.activity_main_x);
        View decorView = getWindow().getDecorView();
        // lay the content out behind the status bar
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // LAYOUT_STABLE keeps the insets reported to the layout steady as system bars come and go.
        decorView.setSystemUiVisibility(option);
        ButterKnife.bind(this);
        // Runs after setContentView and bind, so the mFl_x container exists when commitNow adds
        // the first fragment.
        initView();
    }

    /**
     * All four fragments are created up front, but only index 0 is added here. The others are
     * added on first selection. Replacing, at once, drops the tabs that a recreated activity
     * restored into mFl_x before they build their views, so they don't lie under the new ones.
     */
    private void initView() {
        onlookerFragment_x = new OnlookerFragment_x();
        plazaFragment_x = new PlazaFragment_x();
        messageFragment_x = new MessageFragment_x();
        myFragment_x = new MyFragment_x();
        fragments = new Fragment[]{onlookerFragment_x, plazaFragment_x, messageFragment_x, myFragment_x};
        // commitNow runs the transaction before returning, so fragment 0 is attached before
        // lastFragment is set and before any tab tap is handled.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFl_x, fragments[0]).show(onlookerFragment_x).commitNow();
        lastFragment = 0;
    }

    /**
     * Hides the old tab and shows the new one in a single transaction. When lastfragment equals
     * index, the hide and show cancel out and that fragment stays visible. A fragment is added
     * only once; later visits just unhide it, so its view survives.
     */
    private void switchFragment(int lastfragment, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastfragment]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.mFl_x, fragments[index]);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved; a switch made then may be lost if the activity is recreated.
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    @OnClick({R.id.onlookerLl_x, R.id.productionLl_x, R.id.messageLl_x, R.id.myLl_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onlookerLl_x:
                onlookerTextX.setTextColor(Color.parseColor("#501DFF"));
                productionTextX.setTextColor(Color.parseColor("#888888"));
                messageTextX.setTextColor(Color.parseColor("#888888"));
                myTextX.setTextColor(Color.parseColor("#888888"));
                onlookerIconTextX.setBackgroundResource(R.mipmap.onlooker_p);
                productionIconTextX.setBackgroundResource(R.mipmap.plaza_n);
                messageIconTextX.setBackgroundResource(R.mipmap.message_n);
                myIconTextX.setBackgroundResource(R.mipmap.my_n);
                switchFragment(lastFragment, 0);
                lastFragment = 0;
                break;
            case R.id.productionLl_x:
                onlookerTextX.setTextColor(Color.parseColor("#888888"));
                productionTextX.setTextColor(Color.parseColor("#501DFF"));
                messageTextX.setTextColor(Color.parseColor("#888888"));
                myTextX.setTextColor(Color.parseColor("#888888"));
                onlookerIconTextX.setBackgroundResource(R.mipmap.onlooker_n);
                productionIconTextX.setBackgroundResource(R.mipmap.plaza_p);
                messageIconTextX.setBackgroundResource(R.mipmap.message_n);
                myIconTextX.setBackgroundResource(R.mipmap.my_n);
                switchFragment(lastFragment, 1);
                lastFragment = 1;
                break;
            case R.id.messageLl_x:
                onlookerTextX.setTextColor(Color.parseColor("#888888"));
                productionTextX.setTextColor(Color.parseColor("#888888"));
                messageTextX.setTextColor(Color.parseColor("#501DFF"));
                myTextX.setTextColor(Color.parseColor("#888888"));
                onlookerIconTextX.setBackgroundResource(R.mipmap.onlooker_n);
                productionIconTextX.setBackgroundResource(R.mipmap.plaza_n);
                messageIconTextX.setBackgroundResource(R.mipmap.message_p);
                myIconTextX.setBackgroundResource(R.mipmap.my_n);
                switchFragment(lastFragment, 2);
                lastFragment = 2;
                break;
            case R.id.myLl_x:
                onlookerTextX.setTextColor(Color.parseColor("#888888"));
                productionTextX.setTextColor(Color.parseColor("#888888"));
                messageTextX.setTextColor(Color.parseColor("#888888"));
                myTextX.setTextColor(Color.parseColor("#501DFF"));
                onlookerIconTextX.setBackgroundResource(R.mipmap.onlooker_n);
                productionIconTextX.setBackgroundResource(R.mipmap.plaza_n);
                messageIconTextX.setBackgroundResource(R.mipmap.message_n);
                myIconTextX.setBackgroundResource(R.mipmap.my_p);
                switchFragment(lastFragment, 3);
                lastFragment = 3;
                break;
        }
    }
}
