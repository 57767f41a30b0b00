/*
 * Connects OnlookerFragment_x's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each id in source, checks its type and stores it in the target's field. The
 * seven clickable views also get a listener that forwards to onViewClicked and are kept in private
 * fields. unbind reverses this: it clears the target's fields, detaches the seven listeners and
 * drops the target, after which a second unbind throws. The fragment binds in onCreateView and
 * unbinds in onDestroyView, so one instance lasts one view lifetime.
 */
package com.obnolia.wb58cs.fragment_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnlookerFragment_x_ViewBinding<T extends OnlookerFragment_x> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each of these holds one clickable view so unbind can still remove its listener after the
     * target's field is cleared.
     */
    private View view2131296336;

    private View view2131296414;

    private View view2131296386;

    private View view2131296436;

    private View view2131296333;

    private View view2131296306;

    private View view2131296424;

    /**
     * Must run on the main thread, as UiThread marks; a missing or wrongly typed view makes the
     * constructor throw, and fields after it stay unset.
     */
    @UiThread
    public OnlookerFragment_x_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source has no view with this id, and this text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.chooseLl_x, "field 'chooseLlX' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout and names the field in the error
        // if it is not.
        target.chooseLlX = Utils.castView(view, R.id.chooseLl_x, "field 'chooseLlX'", LinearLayout.class);
        view2131296336 = view;
        // The debouncing listener ignores a second click that comes before the first has been
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.interestLl_x, "field 'interestLlX' and method 'onViewClicked'");
        target.interestLlX = Utils.castView(view, R.id.interestLl_x, "field 'interestLlX'", LinearLayout.class);
        view2131296414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flowerLl_x, "field 'flowerLlX' and method 'onViewClicked'");
        target.flowerLlX = Utils.castView(view, R.id.flowerLl_x, "field 'flowerLlX'", LinearLayout.class);
        view2131296386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.likeLL_x, "field 'likeLLX' and method 'onViewClicked'");
        target.likeLLX = Utils.castView(view, R.id.likeLL_x, "field 'likeLLX'", LinearLayout.class);
        view2131296436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chatLl_x, "field 'chatLlX' and method 'onViewClicked'");
        target.chatLlX = Utils.castView(view, R.id.chatLl_x, "field 'chatLlX'", LinearLayout.class);
        view2131296333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bananaLl_x, "field 'bananaLlX' and method 'onViewClicked'");
        target.bananaLlX = Utils.castView(view, R.id.bananaLl_x, "field 'bananaLlX'", LinearLayout.class);
        view2131296306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and type-checked in one call and are not kept
        // here, since unbind has no listener to remove from them.
        target.cIvX = Utils.findRequiredViewAsType(source, R.id.cIv_x, "field 'cIvX'", ImageView.class);
        target.contentTextX = Utils.findRequiredViewAsType(source, R.id.contentText_x, "field 'contentTextX'", TextView.class);
        target.headCivX = Utils.findRequiredViewAsType(source, R.id.headCiv_x, "field 'headCivX'", CircleImageView.class);
        target.headCv = Utils.findRequiredViewAsType(source, R.id.headCv, "field 'headCv'", CardView.class);
        target.nameTextX = Utils.findRequiredViewAsType(source, R.id.nameText_x, "field 'nameTextX'", TextView.class);
        target.sexX = Utils.findRequiredViewAsType(source, R.id.sex_x, "field 'sexX'", TextView.class);
        target.ageX = Utils.findRequiredViewAsType(source, R.id.age_x, "field 'ageX'", TextView.class);
        target.locationX = Utils.findRequiredViewAsType(source, R.id.location_x, "field 'locationX'", TextView.class);
        target.showTextX = Utils.findRequiredViewAsType(source, R.id.showText_x, "field 'showTextX'", TextView.class);
        // jubaoLl is bound like the other clickable views, only later in the order.
        view = Utils.findRequiredView(source, R.id.jubaoLl, "field 'jubaoLl' and method 'onViewClicked'");
        target.jubaoLl = Utils.castView(view, R.id.jubaoLl, "field 'jubaoLl'", LinearLayout.class);
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * CallSuper asks any override of unbind to call this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.chooseLlX = null;
        target.interestLlX = null;
        target.flowerLlX = null;
        target.likeLLX = null;
        target.chatLlX = null;
        target.bananaLlX = null;
        target.cIvX = null;
        target.contentTextX = null;
        target.headCivX = null;
        target.headCv = null;
        target.nameTextX = null;
        target.sexX = null;
        target.ageX = null;
        target.locationX = null;
        target.showTextX = null;
        target.jubaoLl = null;

        // Removing each listener breaks the link from the view back to target through the
        // anonymous listener.
        view2131296336.setOnClickListener(null);
        view2131296336 = null;
        view2131296414.setOnClickListener(null);
        view2131296414 = null;
        view2131296386.setOnClickListener(null);
        view2131296386 = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296306.setOnClickListener(null);
        view2131296306 = null;
        view2131296424.setOnClickListener(null);
        view2131296424 = null;

        this.target = null;
    }
}
