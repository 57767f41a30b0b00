/*
 * Lists users with an avatar, a name and an interest button whose background, text colour and
 * label follow each user's interest flag. Taps on that button go out as item-child clicks to
 * whatever listener the list's owner sets.
 */
package com.obnolia.wb58cs.adapter_x;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class InterestAdapter extends BGARecyclerViewAdapter<UserModel> {

    private BaseActivity_x activity_x;

    public InterestAdapter(RecyclerView recyclerView, BaseActivity_x activity_x) {
        super(recyclerView, R.layout.item_interest);
        this.activity_x = activity_x;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // This adapter only reports the tap and never changes the flag, so the button changes only
        // when its model is updated and the row is bound again.
        helper.setItemChildClickListener(R.id.interestText_x);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserModel model) {
        CircleImageView headCiv_x = helper.getView(R.id.headCiv_x);
        Glide.with(activity_x)
                .load(model.getFace())
                .into(headCiv_x);
        helper.setText(R.id.nameText_x,model.getName());
        // All three button properties come from one flag and are set on every bind, so a recycled
        // row never keeps the previous user's state: true gives #888888 text on bg_insterest_p,
        // false gives white text on bg_insterest_n.
        helper.setBackgroundRes(R.id.interestText_x,model.isInterest() ?
                R.drawable.bg_insterest_p : R.drawable.bg_insterest_n);
        helper.setTextColor(R.id.interestText_x, Color.parseColor(model.isInterest() ? "#888888" : "#FFFFFF"));
        helper.setText(R.id.interestText_x,model.isInterest() ? "已感兴趣" : "感兴趣");
    }
}
