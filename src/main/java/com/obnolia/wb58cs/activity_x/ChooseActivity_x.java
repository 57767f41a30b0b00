/*
 * Lets the user pick a gender filter and a minimum age, and hands both back to the calling
 * activity as a result. The seek bar, limited to 0–100, updates minAge and its label as it moves.
 * The three gender views set sex to 1, 2 or 0 and restyle themselves so that only the chosen one
 * looks selected. Confirm puts both values in the result intent under the keys sex and minAge and
 * finishes with RESULT_OK, while back finishes without setting a result.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;

public class ChooseActivity_x extends BaseActivity_x {

    @BindView(R.id.backTextZz)
    TextView backTextZz;
    @BindView(R.id.confirmText_x)
    TextView confirmTextX;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.ageSeekBar_x)
    SeekBar ageSeekBarX;
    @BindView(R.id.boyText_x)
    TextView boyTextX;
    @BindView(R.id.girlText_x)
    TextView girlTextX;
    @BindView(R.id.allText_x)
    TextView allTextX;

    /**
     * Both start at 0, so confirming without touching anything returns sex 0 and minAge 0.
     */
    private int minAge = 0,sex = 0;//选取加0代表全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ageSeekBarX.setOnSeekBarChangeListener(listener);
        // Progress spans 0 to 100; a position of 30 shows as "30+" and sets minAge to 30.
        ageSeekBarX.setMax(100);
    }

    /**
     * fromUser is ignored, so progress changes made from code also update minAge and the label.
     */
    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //seekBar原始刻度 progress 当前刻度
            age.setText(progress + "+");
            minAge = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //开始拖动
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //结束拖动
        }
    };


    @OnClick({R.id.backTextZz, R.id.confirmText_x, R.id.boyText_x, R.id.girlText_x, R.id.allText_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTextZz:
                finish();
                break;
            // Returns the current selection as two int extras, whichever controls the user
            // actually changed.
            case R.id.confirmText_x:
                Intent intent = new Intent();
                intent.putExtra("sex",sex);
                intent.putExtra("minAge",minAge);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Each gender case restyles all three views, so that exactly one has black text and
            // the bg_sex_p background while the other two use the unselected style.
            case R.id.boyText_x:
                sex = 1;
                boyTextX.setTextColor(Color.parseColor("#000000"));
                girlTextX.setTextColor(Color.parseColor("#222222"));
                allTextX.setTextColor(Color.parseColor("#222222"));
                boyTextX.setBackgroundResource(R.drawable.bg_sex_p);
                girlTextX.setBackgroundResource(R.drawable.bg_sex_n);
                allTextX.setBackgroundResource(R.drawable.bg_sex_n);
                break;
            case R.id.girlText_x:
                sex = 2;
                boyTextX.setTextColor(Color.parseColor("#222222"));
                girlTextX.setTextColor(Color.parseColor("#000000"));
                allTextX.setTextColor(Color.parseColor("#222222"));
                boyTextX.setBackgroundResource(R.drawable.bg_sex_n);
                girlTextX.setBackgroundResource(R.drawable.bg_sex_p);
                allTextX.setBackgroundResource(R.drawable.bg_sex_n);
                break;
            case R.id.allText_x:
                sex = 0;
                boyTextX.setTextColor(Color.parseColor("#222222"));
                girlTextX.setTextColor(Color.parseColor("#222222"));
                allTextX.setTextColor(Color.parseColor("#000000"));
                boyTextX.setBackgroundResource(R.drawable.bg_sex_n);
                girlTextX.setBackgroundResource(R.drawable.bg_sex_n);
                allTextX.setBackgroundResource(R.drawable.bg_sex_p);
                break;
        }
    }
}
