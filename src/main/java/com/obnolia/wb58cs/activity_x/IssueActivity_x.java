/*
 * Screen for writing a post. Cancel closes it. Issue checks the text box: if the text is blank
 * after trimming, it shows a toast and stays open; otherwise it shows a success toast and closes.
 * The text itself is not stored or sent. ButterKnife wires the views and both taps in onCreate, so
 * the bound fields are null until bind returns.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;

public class IssueActivity_x extends BaseActivity_x {
    @BindView(R.id.cancelText_x)
    TextView cancelTextX;
    @BindView(R.id.issueText_x)
    TextView issueTextX;
    @BindView(R.id.issueEdit_x)
    EditText issueEditX;

    public static void jump(Context context){
        context.startActivity(new Intent(context, IssueActivity_x.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_x);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancelText_x, R.id.issueText_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelText_x:
                finish();
                break;
            case R.id.issueText_x:
                if (issueEditX.getText().toString().trim().equals("")){
                    showShortToast("不能发布空白内容");
                }else {
                    showShortToast("发布成功");
                    finish();
                }
                break;
        }
    }
}
