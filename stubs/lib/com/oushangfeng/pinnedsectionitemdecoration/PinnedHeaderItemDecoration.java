// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration (com.oushangfeng, not served here):
// keeps the section header (the items of the builder's view type) of the topmost visible item drawn at the
// top of the RecyclerView, pushed up by the next header, and reports taps on it and on its views named by
// setClickIds; optionally draws a divider under each item. Own code, written from the app's callers.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /** The id reported for a tap on the header itself. */
    public static final int HEADER_ID = -1;

    private final int mPinnedHeaderType;
    private final boolean mEnableDivider;
    private final int mDividerId;
    private final int[] mClickIds;
    private final boolean mDisableHeaderClick;
    private final OnHeaderClickListener mHeaderClickListener;
    private int mDataPositionOffset;

    private Drawable mDivider;
    private RecyclerView mParent;
    private RecyclerView.Adapter<?> mAdapter;
    private View mPinnedHeaderView;
    private int mPinnedHeaderPosition = -1;
    private int mPinnedHeaderTop;

    private PinnedHeaderItemDecoration(Builder builder) {
        mPinnedHeaderType = builder.pinnedHeaderType;
        mEnableDivider = builder.enableDivider;
        mDividerId = builder.dividerId;
        mClickIds = builder.clickIds;
        mDisableHeaderClick = builder.disableHeaderClick;
        mHeaderClickListener = builder.headerClickListener;
    }

    public int getDataPositionOffset() {
        return mDataPositionOffset;
    }

    /** Items ahead of the data (adapter headers): taken off the positions reported to the listener. */
    public void setDataPositionOffset(int offset) {
        mDataPositionOffset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mEnableDivider) {
            outRect.set(0, 0, 0, divider(parent).getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mEnableDivider) {
            return;
        }
        Drawable divider = divider(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != mAdapter) {
            mAdapter = adapter;
            mPinnedHeaderView = null;
            if (adapter != null) {
                // Any change to the data may change the header's content: make it again.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        mPinnedHeaderView = null;
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        mPinnedHeaderView = null;
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        mPinnedHeaderView = null;
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        mPinnedHeaderView = null;
                    }
                });
            }
        }
        int first = parent.getChildCount() == 0 ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = RecyclerView.NO_POSITION;
        if (adapter != null && first != RecyclerView.NO_POSITION) {
            for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
                if (adapter.getItemViewType(p) == mPinnedHeaderType) {
                    header = p;
                    break;
                }
            }
        }
        if (header == RecyclerView.NO_POSITION) {
            mPinnedHeaderView = null;
            mPinnedHeaderPosition = -1;
            return;
        }
        if (header != mPinnedHeaderPosition || mPinnedHeaderView == null) {
            mPinnedHeaderView = makeHeader(parent, adapter, header);
            mPinnedHeaderPosition = header;
        }
        int height = mPinnedHeaderView.getHeight();
        mPinnedHeaderTop = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mPinnedHeaderType) {
                mPinnedHeaderTop = Math.min(mPinnedHeaderTop, child.getTop() - height);
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), mPinnedHeaderTop);
        mPinnedHeaderView.draw(c);
        c.restore();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View makeHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private Drawable divider(RecyclerView parent) {
        if (mDivider == null) {
            mDivider = mDividerId != 0 ? ContextCompat.getDrawable(parent.getContext(), mDividerId) : null;
            if (mDivider == null) {
                mDivider = new ColorDrawable(0xFFE5E5E5);
            }
        }
        return mDivider;
    }

    private void attach(final RecyclerView parent) {
        if (mParent == parent) {
            return;
        }
        mParent = parent;
        final int slop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (mPinnedHeaderView == null || mHeaderClickListener == null) {
                    return false;
                }
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                    return false;
                }
                if (e.getActionMasked() != MotionEvent.ACTION_UP
                        || Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                    return false;
                }
                float x = e.getX() - rv.getPaddingLeft();
                float y = e.getY() - mPinnedHeaderTop;
                if (x < 0 || y < 0 || x > mPinnedHeaderView.getWidth() || y > mPinnedHeaderView.getHeight()) {
                    return false;
                }
                int position = mPinnedHeaderPosition - mDataPositionOffset;
                if (mClickIds != null) {
                    for (int id : mClickIds) {
                        View target = mPinnedHeaderView.findViewById(id);
                        if (target != null && target.getVisibility() == View.VISIBLE && bounds(target).contains((int) x, (int) y)) {
                            mHeaderClickListener.onHeaderClick(target, id, position);
                            return true;
                        }
                    }
                }
                if (!mDisableHeaderClick) {
                    mHeaderClickListener.onHeaderClick(mPinnedHeaderView, HEADER_ID, position);
                }
                return true;
            }
        });
    }

    /** A view's bounds within the pinned header. */
    private Rect bounds(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View v = view;
        while (v != mPinnedHeaderView && v != null) {
            rect.offset(v.getLeft(), v.getTop());
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return rect;
    }

    public static class Builder {
        private final int pinnedHeaderType;
        private boolean enableDivider;
        private int dividerId;
        private int[] clickIds;
        private boolean disableHeaderClick;
        private OnHeaderClickListener headerClickListener;

        public Builder(int pinnedHeaderType) {
            this.pinnedHeaderType = pinnedHeaderType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder enableDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
            return this;
        }

        public Builder setClickIds(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public Builder disableHeaderClick(boolean disableHeaderClick) {
            this.disableHeaderClick = disableHeaderClick;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
