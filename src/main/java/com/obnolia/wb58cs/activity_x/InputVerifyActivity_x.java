/*
 * Runs a verification-code screen for the phone number passed in the "phone" intent extra. One
 * EditText holds the typed code, and its TextWatcher copies each character into six digit views
 * and recolors six box views; when the text reaches six characters, the code goes to
 * VerifyCheckPresenter_x. A runnable on the main-thread Handler counts the resend label down once
 * per second and re-enables it at zero. A successful resend through VerifyGetPresenter_x restarts
 * that countdown. The activity is the view for both presenters, so their success and failure
 * callbacks arrive here, and onDestroy drops any pending countdown tick.
 */
package com.obnolia.wb58cs.activity_x;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.mvp_x.VerifyCheck_x.VerifyCheckPresenter_x;
import com.obnolia.wb58cs.mvp_x.VerifyCheck_x.VerifyCheckView_x;
import com.obnolia.wb58cs.mvp_x.verify_get_x.VerifyGetPresenter_x;
import com.obnolia.wb58cs.mvp_x.verify_get_x.VerifyGetView_x;

public class InputVerifyActivity_x extends BaseActivity_x implements VerifyGetView_x, VerifyCheckView_x {


    @BindView(R.id.backTextZz)
    TextView backTextZz;
    @BindView(R.id.phoneNumberTextZz)
    TextView phoneNumberTextZz;
    /**
     * digitText1 to digitText6 each show one typed character, and digitBox1 to digitBox6 show by
     * background which positions are filled. Both sets are rewritten together on every text
     * change, so they never disagree.
     */
    @BindView(R.id.n1)
    TextView digitText1;
    @BindView(R.id.b1)
    TextView digitBox1;
    @BindView(R.id.n2)
    TextView digitText2;
    @BindView(R.id.b2)
    TextView digitBox2;
    @BindView(R.id.n3)
    TextView digitText3;
    @BindView(R.id.b3)
    TextView digitBox3;
    @BindView(R.id.n4)
    TextView digitText4;
    @BindView(R.id.b4)
    TextView digitBox4;
    @BindView(R.id.n5)
    TextView digitText5;
    @BindView(R.id.b5)
    TextView digitBox5;
    @BindView(R.id.n6)
    TextView digitText6;
    @BindView(R.id.b6)
    TextView digitBox6;
    /**
     * The only view that receives keystrokes; the digit views just mirror its text.
     */
    @BindView(R.id.inputEditZz)
    EditText inputEditZz;

    @BindView(R.id.inputVerifyRl)
    LinearLayout inputVerifyRl;
    @BindView(R.id.resendTextZz)
    TextView resendTextZz;

    private VerifyGetPresenter_x verifyGetPresenter_x;
    private VerifyCheckPresenter_x verifyCheckPresenter_x;
    /**
     * Read once in initView and reused for checkVerify, getVerifyCode and the hand-off to
     * RegisterActivity_x.
     */
    private String phone;
    /**
     * Seconds left before resend is allowed. The runnable decrements it each tick and puts it back
     * to 60 when it reaches zero.
     */
    private int time = 60;
    /**
     * Created while the activity is constructed on the main thread, so the runnable it posts runs
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each run either shows the remaining seconds and reposts itself one second later, or at zero
     * restores the plain resend label. Starting from 60, the label reads 60s down to 1s, and the
     * 61st run takes the else branch.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                resendTextZz.setText(time + "s后重新发送");
                // A disabled view does not deliver clicks, so resend cannot fire again while a
                // countdown is running.
                resendTextZz.setEnabled(false);
                time--;
                handler.postDelayed(runnable,1000);
            }else {
                // Reset here, before the label is re-enabled, so the next countdown started by
                // getVerifySuccess runs a full 60 seconds.
                time = 60;
                resendTextZz.setText("重新发送");
                resendTextZz.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verify_x);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initView must follow binding because it uses those views.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        // Starts the first countdown as soon as the screen opens, so resend is blocked for the
        // first 60 seconds.
        handler.post(runnable);
        // Both presenters take this activity as their view, which is why it implements both view
        // interfaces.
        verifyGetPresenter_x = new VerifyGetPresenter_x(this);
        verifyCheckPresenter_x = new VerifyCheckPresenter_x(this);
        phone = getIntent().getStringExtra("phone");
        phoneNumberTextZz.setText(phone);
        inputEditZz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a length n from 1 to 6, the branch fills digitText1..n with characters
                // 0..n-1, blanks the rest, paints the first n boxes #FFFFFF and the others
                // #eebcff. For "482": the texts become 4, 8, 2, "", "", "" and only boxes 1 to 3
                // turn #FFFFFF.
                if (s.toString().length() == 1){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText("");
                    digitText3.setText("");
                    digitText4.setText("");
                    digitText5.setText("");
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox3.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox4.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }else if (s.toString().length() == 2){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText(s.toString().substring(1,2));
                    digitText3.setText("");
                    digitText4.setText("");
                    digitText5.setText("");
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox3.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox4.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }else if (s.toString().length() == 3){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText(s.toString().substring(1,2));
                    digitText3.setText(s.toString().substring(2,3));
                    digitText4.setText("");
                    digitText5.setText("");
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox4.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }else if (s.toString().length() == 4){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText(s.toString().substring(1,2));
                    digitText3.setText(s.toString().substring(2,3));
                    digitText4.setText(s.toString().substring(3,4));
                    digitText5.setText("");
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }else if (s.toString().length() == 5){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText(s.toString().substring(1,2));
                    digitText3.setText(s.toString().substring(2,3));
                    digitText4.setText(s.toString().substring(3,4));
                    digitText5.setText(s.toString().substring(4,5));
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }else if (s.toString().length() == 6){
                    digitText1.setText(s.toString().substring(0,1));
                    digitText2.setText(s.toString().substring(1,2));
                    digitText3.setText(s.toString().substring(2,3));
                    digitText4.setText(s.toString().substring(3,4));
                    digitText5.setText(s.toString().substring(4,5));
                    digitText6.setText(s.toString().substring(5,6));
                    digitBox1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox5.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    digitBox6.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // This runs on every change that leaves exactly six characters, so deleting
                    // and retyping the last digit submits the code again.
                    verifyCheckPresenter_x.checkVerify(phone,s.toString());
                }else {
                    digitText1.setText("");
                    digitText2.setText("");
                    digitText3.setText("");
                    digitText4.setText("");
                    digitText5.setText("");
                    digitText6.setText("");
                    digitBox1.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox2.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox3.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox4.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
                    digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The generated binding routes clicks on these three views here, and the id picks the action.
     */
    @OnClick({R.id.backTextZz, R.id.inputVerifyRl, R.id.resendTextZz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTextZz:
                finish();
                break;
            case R.id.inputVerifyRl:
                // The digit views only display text, so a tap here targets inputEditZz, the field
                // the watcher reads.
                showSoftInput(inputEditZz);
                break;
            case R.id.resendTextZz:
                // The dialog stays up until getVerifySuccess or getVerifyFailed dismisses it.
                showProgressDlg();
                verifyGetPresenter_x.getVerifyCode(phone);
                break;
        }
    }

    /**
     * Opens registration for the same phone and returns RESULT_OK to the caller. It then finishes,
     * so going back does not land on this screen again.
     */
    @Override
    public void checkSuccess(String msg) {
        showShortToast(msg);
        RegisterActivity_x.jump(this,phone);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clearing inputEditZz lets the user type a fresh code; the watcher sees length 0, and the
     * resets below leave all six positions blank.
     */
    @Override
    public void checkFailed(String errorMsg) {
        showShortToast(errorMsg);
        inputEditZz.setText("");
        digitText1.setText("");
        digitText2.setText("");
        digitText3.setText("");
        digitText4.setText("");
        digitText5.setText("");
        digitText6.setText("");
        digitBox1.setBackgroundColor(Color.parseColor("#eebcff"));
        digitBox2.setBackgroundColor(Color.parseColor("#eebcff"));
        digitBox3.setBackgroundColor(Color.parseColor("#eebcff"));
        digitBox4.setBackgroundColor(Color.parseColor("#eebcff"));
        digitBox5.setBackgroundColor(Color.parseColor("#eebcff"));
        digitBox6.setBackgroundColor(Color.parseColor("#eebcff"));
    }

    /**
     * The presenters' start and finish hooks are ignored; the progress dialog is handled only on
     * the resend path.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * The resend label could only be clicked after the last countdown reset time to 60, so this
     * post starts a full new countdown.
     */
    @Override
    public void getVerifySuccess(String msg) {
        dissmissProgressDlg();
        showShortToast(msg);
        handler.post(runnable);
    }

    /**
     * No countdown is started, so the label stays enabled and the user can try again at once.
     */
    @Override
    public void getVerifyFailed(String errorMsg) {
        dissmissProgressDlg();
        showShortToast(errorMsg);
    }

    @Override
    public void onMessageShow(String msg) {
        showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not outlive the screen.
        handler.removeCallbacks(runnable);
    }
}
