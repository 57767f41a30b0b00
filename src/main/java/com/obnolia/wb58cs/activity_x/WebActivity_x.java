/*
 * Shows a web page in an embedded WebView under a title bar. The page address and title come from
 * the "url" and "title" extras that jump puts on the Intent, and the back text just finishes the
 * activity.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;

/**
 * 加载网页的控件
 */

public class WebActivity_x extends AppCompatActivity {
    /**
     * 跳转到当前页面
     */
    public static void jump(Context context,String url,String title){
        Intent intent=new Intent(context, WebActivity_x.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    @BindView(R.id.backTextZz)
    TextView backTv;
    @BindView(R.id.titleTextZz)
    TextView titleTv;
    @BindView(R.id.webViewzz)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_x);
        ButterKnife.bind(this);
        // Both values are null if the activity is started without the extras jump provides.
        String url=getIntent().getStringExtra("url");
        String title=getIntent().getStringExtra("title");
        //设置支持JavaScript语言
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        //加载需要显示的网页
        webView.loadUrl(url);
        // The title is set after loading starts, since the two steps do not depend on each other.
        titleTv.setText(title);
    }

    @OnClick(R.id.backTextZz)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTextZz:
                finish();
                break;
        }
    }
}
