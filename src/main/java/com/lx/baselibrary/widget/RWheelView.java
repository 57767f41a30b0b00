/*
 * A vertical picker built on RecyclerView. setData wraps strings as WheelItem rows with itemNumber
 * / 2 blank rows at each end, so the first and last values can reach the middle row, and the
 * view's height is fixed at itemNumber rows of unitHeight. The selected row is the first visible
 * position plus itemNumber / 2: the scroll listener clears every mark when movement starts and,
 * 200 ms after scrolling stops, marks that row so the adapter draws it in the selected colour and
 * size. Two lines drawn over the list frame the middle row.
 */
package com.lx.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lx.baselibrary.R;
import com.lx.baselibrary.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 滚轮view,看xml样式 R.styleable.WheelView
 */

public class RWheelView extends RecyclerView {

    private ArrayList<WheelItem> items = new ArrayList<>();
    /**
     * Defaults used when no attribute overrides them; colours are ARGB values.
     */
    private int selectedTextColor = 0xffff0000;
    private int normalTextColor = 0xff000000;
    private int lineColor = 0xff000000;
    private float lineHeight = 1;
    /**
     * Row height in pixels; itemNumber is how many rows the view shows.
     */
    private int unitHeight = 50;
    private int itemNumber = 3;
    /**
     * Text sizes are applied as pixels, so the defaults 14 and 22 are pixel sizes, like the
     * dimensions read from attributes.
     */
    private float normalTextSize = 14;
    private float selectedTextSize = 22;
    private int viewWidth;
    /**
     * Set in init to unitHeight * itemNumber and used to place the middle-row lines.
     */
    private int viewHeight;

    private Paint linePaint;

    public RWheelView(Context context) {
        super(context);
        // Created from code there are no attributes, so every default stays.
        init(context, null);
    }

    public RWheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    void init(Context context, AttributeSet attrs) {
        // In the layout editor none of the set-up runs: no layout manager, adapter, snap helper or
        // scroll listener, and viewHeight stays 0.
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
            unitHeight = (int) ta.getDimension(R.styleable.WheelView_unitHeight, unitHeight);
            itemNumber = ta.getInt(R.styleable.WheelView_itemNumber, itemNumber);
            normalTextSize = ta.getDimension(R.styleable.WheelView_normalTextSize, normalTextSize);
            selectedTextSize = ta.getDimension(R.styleable.WheelView_selectedTextSize, selectedTextSize);
            normalTextColor = ta.getColor(R.styleable.WheelView_normalTextColor, normalTextColor);
            selectedTextColor = ta.getColor(R.styleable.WheelView_selectedTextColor, selectedTextColor);
            lineColor = ta.getColor(R.styleable.WheelView_lineColor, lineColor);
            lineHeight = ta.getDimension(R.styleable.WheelView_lineHeight, lineHeight);
            ta.recycle();
        }
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context));
        CenterSnapHelper mSnapHelper = new CenterSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
        //设置 recyclerView 每一项的数据
        setAdapter(new WheelAdapter(items));

        // With the defaults, 50 * 3 = 150 pixels.
        viewHeight = unitHeight * itemNumber;

        addOnScrollListener(scrollListener);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // getWidth() gives the width from the last layout, so on the first pass it is 0 and
        // super's measurement stays; afterwards the height is forced to unitHeight * itemNumber.
        super.onMeasure(widthSpec, heightSpec);
        viewWidth = getWidth();
        if (viewWidth == 0) {
            return;
        }
        setMeasuredDimension(getWidth(), unitHeight * itemNumber);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        drawLines(c);
    }

    /**
     * 绘制选中空格线
     */
    private void drawLines(Canvas c) {
        // The paint is built once, on the first draw, from the attribute values.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineHeight);
        }
        // The lines sit lineHeight inside the middle row band: with viewHeight 150, unitHeight 50
        // and lineHeight 1, the band is 50 to 100 and the lines are drawn at 51 and 99.
        c.drawLine(0, viewHeight / 2 - unitHeight / 2 + lineHeight, viewWidth, viewHeight / 2 - unitHeight / 2 + lineHeight, linePaint);
        c.drawLine(0, viewHeight / 2 + unitHeight / 2 - lineHeight, viewWidth, viewHeight / 2 + unitHeight / 2 - lineHeight, linePaint);
    }


    private class CenterSnapHelper extends LinearSnapHelper {
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            // The snap distance comes unchanged from LinearSnapHelper, which brings the target
            // row's centre to the list's centre.
            int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            getSelectItem();
            return out;
        }
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> dateItems) {
        // Old rows are cleared even for null; null leaves the list empty, and setDefaultSelect(0)
        // then marks nothing, because items.size() - itemNumber / 2 * 2 is negative.
        items.clear();
        if (dateItems != null) {
            // itemNumber 3 gives one blank row at each end and 5 gives two, so each value can be
            // scrolled into the middle row.
            int emptySize = (itemNumber / 2);
            addPadding(emptySize);
            for (String dateItem : dateItems) {
                items.add(new WheelItem(dateItem));
            }
            addPadding(emptySize);
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

        // Selects the first real value, list index itemNumber / 2.
        setDefaultSelect(0);

    }

    /**
     * 添加空格
     */
    private void addPadding(int emptySize) {
        for (int i = 0; i < emptySize; i++) {
            items.add(new WheelItem(""));
        }

    }


    /**
     * 初始化默认选择位置
     */
    public void setDefaultSelect(int defaultPositon) {
        // Positions outside the range are ignored. With 5 real values and itemNumber 3 the list
        // holds 7, and positions 0 to 4 are accepted. The marked entry is defaultPositon +
        // itemNumber / 2; defaultPositon goes to the top row, also on a wheel already shown, so
        // the marked entry is the middle row.
        if (defaultPositon < items.size() - itemNumber / 2 * 2) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(defaultPositon, 0);
            items.get(defaultPositon + itemNumber / 2).setSelected(true);
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * 滑动监听
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        // True from the first movement until the next idle state; it makes the marks clear once
        // per scroll and lets the idle handler run only after real movement.
        private boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //当RecyclerView滑动状态改变时调用该方法，入参为新的状态
            //总共SCROLL_STATE_IDLE、SCROLL_STATE_DRAGGING、SCROLL_STATE_SETTLING 三种状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;

                // The marks are set 200 ms after the idle state, from the first visible position
                // at that moment, and then the rows rebind.
                RWheelView.this.postDelayed(
                        new Runnable() {
                            public void run() {
                                int selectPosition = getSelectPosition();
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).setSelected(i == selectPosition);
                                }

                                if (getAdapter() != null) {
                                    getAdapter().notifyDataSetChanged();
                                    getSelectItem();
                                }
                            }
                        }, 200);


            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //当RecyclerView的X轴或Y轴发生滚动时调用该方法，如果dx>0,说明RecyclerView右滚动；如果dy>0,说明RecyclerView向下滚动
            if (dx != 0 || dy != 0) {
                // Marks are cleared and the rows rebound only on the first movement, not on every
                // scroll frame.
                if (!scrolled) {
                    for (WheelItem item : items) {
                        item.setSelected(false);
                    }
                    if (getAdapter() != null) {
                        getAdapter().notifyDataSetChanged();
                    }
                }
                scrolled = true;
            }

        }
    };

    /**
     * 获取当前选择的位置
     */
    public int getSelectPosition() {
        //获取第一个view的位置
        int firstVisiblePosition = (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) ?
                ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() : 0;
        // Example: first visible position 4 and itemNumber 3 give 5. Without a LinearLayoutManager
        // the first position is taken as 0.
        return firstVisiblePosition + itemNumber / 2;
    }

    /**
     * 获取当前选择的
     */
    public String getSelectItem() {
        //获取第一个view的位置
        int firstVisiblePosition;
        if (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            getAdapter().getItemCount();
        } else {
            firstVisiblePosition = 0;
        }

        // Reads the text at the same index getSelectPosition computes, so both refer to one row.
        return items.get(firstVisiblePosition + itemNumber / 2).getText();
    }

    private class WheelAdapter extends BaseRecyclerAdapter<WheelItem> {

        public WheelAdapter(ArrayList<WheelItem> list) {
            super(list, R.layout.item_wheel_view_content);
        }

        @Override
        protected void onCreateViewHolder(int position, View view) {
            super.onCreateViewHolder(position, view);
            // Each row's text view is made exactly unitHeight tall, matching the height that
            // onMeasure and drawLines assume.
            view.findViewById(R.id.tv_content).getLayoutParams().height = unitHeight;
        }

        @Override
        public void onBind(com.lx.baselibrary.adapters.util.ViewHolder holder, int position, WheelItem item) {
            TextView content = holder.bind(R.id.tv_content);
            content.setText(item.text);
            // Selected rows use the selected colour and size; sizes are set in pixels.
            if (item.isSelected()) {
                content.setTextColor(selectedTextColor);
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } else {
                content.setTextColor(normalTextColor);
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }

        }
    }


    private class WheelItem {
        /**
         * selected marks the middle row after scrolling stops, or the row picked by
         * setDefaultSelect.
         */
        private String text;
        private boolean selected = false;

        public WheelItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener removed on detach comes back; removing first keeps it added once.
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Removing the listener on detach stops scroll callbacks while the view is off the
            // window.
            removeOnScrollListener(scrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
