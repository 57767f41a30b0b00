/*
 * Lays out RecyclerView items in wrapping rows from left to right and scrolls the whole content
 * vertically. onLayoutChildren measures every item, stores each rect in content coordinates keyed
 * by adapter position and groups items into Line objects. closeLine centres each row's items
 * vertically and stores the row. fillChildren attaches only the rows overlapping the viewport,
 * shifted up by scrollOffset, and scrollVerticallyBy clamps that offset against totalHeight before
 * calling fillChildren again.
 */
package com.lx.baselibrary.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {


    /**
     * 一行Item的信息
     */
    public class Line {
        /**
         * Row top in content coordinates, before scrollOffset is subtracted; height is the tallest
         * item height seen so far in the row.
         */
        float top;
        float height;
        List<Item> items = new ArrayList<>();

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void addItem(Item item) {
            items.add(item);
        }
    }

    /**
     * Item
     */
    public class Item {
        int height;
        View view;
        Rect rect;

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public Item(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }
    }

    private static final String TAG = "FlowLayoutManager";
    final FlowLayoutManager self = this;
    /**
     * Width, height, paddings and availableWidth are captured in onLayoutChildren only while no
     * child is attached; later passes with children attached reuse them, and availableWidth is the
     * row width limit.
     */
    private int contentWidth;
    private int contentHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int availableWidth;
    /**
     * Pixels scrolled down from the top of the content. scrollVerticallyBy keeps it between 0 and
     * totalHeight minus getAvailableHeight().
     */
    private int scrollOffset = 0;
    private int totalHeight = 0;

    public int getTotalHeight() {
        return totalHeight;
    }

    private Line currentLine = new Line();
    private List<Line> lines = new ArrayList<>();
    /**
     * Item rects keyed by adapter position; a rect already stored for a position is reused and
     * overwritten on the next layout.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter scraps every attached view and resets scrolling, so the next data
        // starts at the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        //获取可见宽高
        if (getChildCount() == 0) {
            contentWidth = getWidth();
            contentHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            availableWidth = contentWidth - paddingLeft - paddingRight;
        }

        //初始化一些数据
        totalHeight = 0;
        // oWidths is the width used in the current row, oHeight the current row's top (starting
        // under the top padding) and oLineMaxHeight its tallest item.
        int oWidths = 0;
        int oHeight = paddingTop;
        int oLineMaxHeight = 0;
        currentLine = new Line();
        lines.clear();
        itemRects.clear();

        // Every adapter position is fetched and measured, not only the visible ones; GONE views
        // get no rect and join no row.
        for (int i = 0; i < getItemCount(); i++) {
            //从缓存中获取view
            final View view = recycler.getViewForPosition(i);

            //GONE的时候不处理
            if (View.GONE == view.getVisibility()) {
                continue;
            }

            //通知测量view
            measureChildWithMargins(view, 0, 0);
            //得到view的宽高
            int oWidth = getDecoratedMeasuredWidth(view);
            // Row fit example: with availableWidth 300 and widths 120, 150, 100, the first two go
            // at paddingLeft and paddingLeft + 120 since 270 fits, then 370 exceeds 300 and the
            // third wraps. An item wider than 300 also wraps, sits alone at paddingLeft and runs
            // past the right edge.
            int oHight = getDecoratedMeasuredHeight(view);

            //横向空间足够
            if (oWidths + oWidth <= availableWidth) {
                //排布当前行
                int x = oWidths + paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(x, oHeight, x + oWidth, oHeight + oHight);
                //记录当前childView的位置
                itemRects.put(i, rect);
                //叠加该行宽度
                oWidths += oWidth;
                //该行高度以最高的决定
                oLineMaxHeight = Math.max(oLineMaxHeight, oHight);
                //保存当前行的Item信息
                currentLine.addItem(new Item(oHight, view, rect));
                currentLine.setTop(oHeight);
                currentLine.setHeight(oLineMaxHeight);

                //横向空间不足
            } else {
                //如果横向放不下，那么就放到一下行中

                //关闭当前行，处理居中
                closeLine();
                //换行，有新行启动
                oHeight = oHeight + oLineMaxHeight;//换行之后，高度累加
                // closeLine ran first, so the row it closed used its own top and height; only now
                // do the running values move to the new row.
                totalHeight = totalHeight + oLineMaxHeight;
                oLineMaxHeight = oHight;//换行之后，最大高度当选Item高度
                //排布下一行
                int x = paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(x, oHeight, x + oWidth, oHeight + oHight);
                itemRects.put(i, rect);
                //添加到新行保存当前行的Item信息
                currentLine.addItem(new Item(oHight, view, rect));
                currentLine.setTop(oHeight);
                currentLine.setHeight(oLineMaxHeight);
                oWidths = oWidth;
            }

        }//end for

        //最后一个视图之后（它也可能是GONE），关闭行，处理居中
        closeLine();
        // The last row is closed and counted after the loop, because inside it only a wrap closes
        // rows.
        totalHeight = totalHeight + oLineMaxHeight;

        // Content shorter than the viewport still reports a full viewport height. This keeps the
        // upper scroll clamp in scrollVerticallyBy from going below 0.
        totalHeight = Math.max(totalHeight, getAvailableHeight());

        //排布childView
        fillChildren(recycler, state);
    }//end method


    /**
     * 一次布局，如果scroll的时候也执行布局的话就是指须填充到屏幕内的Item
     */
    private void fillChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (state.isPreLayout()) {
            return;
        }

        // Every child is detached on each call, including each scroll step, and the visible rows
        // are rebuilt from the stored rects.
        removeAllViews();

        //对当前页容器
        Rect visibleRect = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() + scrollOffset);

        // visibleRect is the padded viewport in content coordinates: height 800, no padding and
        // scrollOffset 300 give 300 to 1100.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);

            float lineTop = line.top;
            float lineBottom = lineTop + line.height;

            // A row is shown when it overlaps that range; the strict comparisons leave out a row
            // whose top sits exactly at the bottom edge.
            if ((lineTop < visibleRect.bottom)
                    && (visibleRect.top < lineBottom)) {

                List<Item> items = line.items;
                for (int j = 0; j < items.size(); j++) {

                    View view = items.get(j).view;

                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    Rect rect = items.get(j).rect;
                    // Content rects become screen positions by subtracting scrollOffset: a rect
                    // top of 450 with offset 300 is laid out at 150.
                    layoutDecoratedWithMargins(view, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
                }
            } else {
                List<Item> items = line.items;
                for (int j = 0; j < items.size(); j++) {
                    View view = items.get(j).view;
                    removeAndRecycleView(view, recycler);
                }

            }
        }
    }


    /**
     * 关闭当前行
     * 更新children的垂直位置，使之垂直居中
     */
    private void closeLine() {
        List<Item> items = currentLine.items;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            View view = item.view;
            // The rect is looked up by the view's adapter position, the same key the layout loop
            // stored it under.
            int position = getPosition(view);
            // Target top is the line top plus half the spare height: top 100, height 60 and item
            // height 40 give 110, so the rect moves from 100..140 to 110..150. The tallest item
            // already sits at its target and is left alone.
            if (itemRects.get(position).top < currentLine.top + (currentLine.height - items.get(i).height) / 2) {

                Rect rect = itemRects.get(position);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(itemRects.get(position).left, (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2),
                        itemRects.get(position).right, (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2 + getDecoratedMeasuredHeight(view)));

                itemRects.put(position, rect);

                item.setRect(rect);
                items.set(i, item);
            }
        }
        currentLine.items = items;
        // The finished row is stored and a fresh Line takes its place, so the caller's next items
        // start a new row.
        lines.add(currentLine);
        currentLine = new Line();

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dy is cut so scrollOffset stays within 0..totalHeight - getAvailableHeight(): with
        // totalHeight 2000, height 800, offset 1150 and dy 100, dy becomes 50. The returned value
        // tells RecyclerView how far it really scrolled.
        if (scrollOffset + dy < 0) {
            dy = -scrollOffset;
        } else if ((scrollOffset + dy) > totalHeight - getAvailableHeight()) {
            dy = (totalHeight - getAvailableHeight()) - scrollOffset;
        }
        scrollOffset += dy;
        offsetChildrenVertical(-dy);

        // Refills from the new offset, attaching rows that scrolled in and recycling rows that
        // left.
        fillChildren(recycler, state);

        return dy;
    }

    private int getAvailableHeight() {
        return self.getHeight()
                - self.getPaddingBottom()
                - self.getPaddingTop();
    }

    public int getAvailableWidth() {
        return self.getWidth()
                - self.getPaddingLeft()
                - self.getPaddingRight();
    }


    @Override
    public boolean canScrollVertically() {
        return true;
    }

}
