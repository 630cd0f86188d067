/*
 * setAdapter wraps every adapter in MenuAdapter, which puts each row's view into a MenuRow whose
 * menu sits just past its right edge. dispatchTouchEvent records the down point and the row under
 * it. startSwipe decides whether a move is a horizontal swipe, and onTouchEvent then scrolls that
 * row with the finger, snapping it fully open or shut on release. openRow holds the one row left
 * open; touching another row, tapping a menu item or recycling the row closes it.
 */
package com.zalvoza.com.assistant.SwipeView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows, once a SwipeMenuCreator is set, hide a menu on their right: a sideways
 * swipe reveals it, and a tap on an item calls the OnMenuItemClickListener. Without a creator it
 * is a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * While this is null, MenuAdapter hands out the wrapped adapter's views unchanged.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int touchSlop;
    /**
     * These are the down coordinates relative to this list, and every swipe distance is measured
     * from them.
     */
    private float downX, downY;
    /**
     * This is the row's scrollX at the down, so a drag on a row that is already open starts from
     * its open offset.
     */
    private int downScroll;
    private boolean swiping;
    /**
     * touchRow is the MenuRow under the last down, or null when the down hit no row or a view that
     * is not a MenuRow.
     */
    private MenuRow touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before the list or any child sees the down, so the row state is set even when
        // a child consumes the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Off the rows, pointToPosition gives -1, the index comes out negative and getChildAt
            // returns null, so touchRow stays null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // Touching the open row itself leaves it open, so it can be dragged shut.
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            downScroll = touchRow == null ? 0 : touchRow.getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the touched child, such as clickable row
        // content, and sends the rest of it to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // This branch covers moves the list itself receives. A copy of the event turned into
        // ACTION_CANCEL does the cancelling, and the copy is recycled because obtain drew it from
        // a pool.
        if (!swiping && action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // the list's own press and scroll end here
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping)
            return super.onTouchEvent(ev);
        int menuWidth = touchRow.menuView.getWidth();
        // Example with a 200px menu: downScroll 0, downX 300 and finger at 180 give 120. A right
        // drag of 50 on an open row gives 200 - 50 = 150. The result is clamped to the range 0 to
        // menuWidth.
        int x = Math.max(0, Math.min(menuWidth, downScroll + (int) (downX - ev.getX())));
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Past half the menu width the row opens, otherwise it closes. With 200px, 120 snaps
            // to 200 and 90 snaps to 0.
            x = x > menuWidth / 2 ? menuWidth : 0;
            openRow = x > 0 ? touchRow : null;
            swiping = false;
        }
        // Scrolling the row left by x moves the content off and brings in the menu laid out past
        // the right edge.
        touchRow.scrollTo(x, 0);
        return true;
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A swipe needs a row under the finger, a horizontal move beyond touchSlop, and more
        // horizontal than vertical travel.
        swiping = touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        return swiping;
    }

    /**
     * A row: the adapter's view, with the menu laid out just past its right edge.
     */
    private class MenuRow extends ViewGroup {
        private LinearLayout menuView;
        /**
         * getView sets this position on each bind, and menu taps report it.
         */
        private int position;

        MenuRow(View content, final SwipeMenu menu) {
            super(content.getContext());
            // The content must be child 0 and the menu child 1, because onMeasure, onLayout and
            // getView rely on that order.
            addView(content);
            menuView = new LinearLayout(getContext());
            List<SwipeMenu.Item> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView itemView = new TextView(getContext());
                itemView.setText(items.get(i).getTitle());
                itemView.setTextColor(Color.WHITE);
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackgroundColor(items.get(i).getBackgroundColor());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap closes the row first, then reports the adapter position and the
                        // item index.
                        scrollTo(0, 0);
                        openRow = null;
                        if (onMenuItemClickListener != null)
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // An UNSPECIFIED width lets the menu take the sum of its item widths, and its height
            // is forced to the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            getChildAt(0).layout(0, 0, getChildAt(0).getMeasuredWidth(), height);
            // The menu is placed from the row's right edge outward, so it stays out of view until
            // scrollX is above 0.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Hands the given adapter's rows out wrapped in MenuRows while a creator is set.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null)
                return adapter.getView(position, convertView, parent);
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // A recycled MenuRow offers its content to the wrapped adapter as convertView.
            View content = adapter.getView(position, row != null ? row.getChildAt(0) : convertView, parent);
            // When the adapter returns a different view, a new row is built, and the creator fills
            // a fresh menu for it.
            if (row == null || row.getChildAt(0) != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                row = new MenuRow(content, menu);
            }
            row.position = position;
            // Recycled rows always come back closed, and if the row was openRow, openRow is
            // cleared.
            row.scrollTo(0, 0);
            if (openRow == row)
                openRow = null;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are forwarded unchanged, so the ListView recycles rows within the wrapped
            // adapter's own types.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
