/*
 * RecyclerView adapter base that shows a list of items and, while hasMore is true, one extra
 * load-more row after the last item. getItemCount adds that row and getItemViewType marks the last
 * position with LOAD_MORE_VIEW_TYPE. Creation and binding branch on that type, sending normal rows
 * to the subclass's getLayoutId, createViewHolder and bindItem. In grid and staggered layouts the
 * load-more row spans the full width, and the data methods edit items and then notify the matching
 * change.
 */
package com.android.zenvoria.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LoadMoreAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the load-more row; subclass view types must not use this value.
     */
    public static final int LOAD_MORE_VIEW_TYPE = 10101;

    public List<T> items;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    public Context context;
    private boolean hasMore = false;
    /**
     * Read by getDataPosition to turn a layout position into an index into items.
     */
    private int headerCount;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public final E onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_loading_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
            holder = createViewHolder(view, viewType);
            // onViewHolderCreated runs only for item rows, after the subclass has built the
            // holder.
            onViewHolderCreated((E) holder);
        }

        return (E) holder;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setHasMore(boolean hasMore) {
        // The check runs before the flag changes, so getItemCount still includes the row. Example:
        // 10 items with hasMore true make 11 rows; row 10 is removed, then the count drops to 10.
        if (this.hasMore && (!hasMore)) {
            int pos = getItemCount() - 1;
            if (getItemViewType(pos) == LOAD_MORE_VIEW_TYPE) {
                notifyItemRemoved(pos);
            }
        }
        this.hasMore = hasMore;
    }


    public boolean isValidData(String errcode, List<?> list) {
        return !TextUtils.isEmpty(errcode) && CollectionUtils.isNotEmpty(list);
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    public abstract void onViewHolderCreated(E holder);

    public boolean isLoadable(boolean hasMore, List<?> list) {
        return hasMore && CollectionUtils.isNotEmpty(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 items with hasMore true give 6 rows and position 5 is the load-more row;
        // other positions get the default type 0.
        if (hasMore && position == getItemCount() - 1) {
            return LOAD_MORE_VIEW_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LOAD_MORE_VIEW_TYPE) {
            // Loadmore item, do nothing
        } else {
            // Positions index items directly, so they must not include any header offset.
            bindItem((E) holder, items.get(position), position);
        }
    }

    public abstract void bindItem(E holder, T tbean, int position);

    public abstract E createViewHolder(View view, int viewType);

    @Override
    public int getItemCount() {
        if (items != null) {
            // A null items list counts as no rows, even with hasMore set.
            return items.size() + (hasMore ? 1 : 0);
        }
        return 0;
    }

    public boolean isValidPosition(int position) {
        // Checked against items, so the load-more position is never valid.
        return position >= 0 && position < items.size();
    }

    public boolean isLoadMoreItem(int position) {
        return getItemViewType(position) == LOAD_MORE_VIEW_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more row takes every span of the grid; item rows take one span
                    // each.
                    return isLoadMoreItem(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Staggered layouts get the same full-width row through the item's layout params each
            // time a view attaches.
            p.setFullSpan(isLoadMoreItem(holder.getLayoutPosition()));
        }
    }

    // ---------------- data operation ----------------

    public void setItems(List<T> items) {
        // Copies into the adapter's own list; null or empty input clears every row.
        this.items.clear();
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        addItems(this.items.size(), items);
    }

    public void addItems(int pos, List<T> items) {
        // Empty input does nothing; otherwise inserts at pos and refreshes the whole list.
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(pos, items);
            notifyDataSetChanged();
        }
    }

    public void addItem(int pos, T item) {
        if (item != null) {
            items.add(pos, item);
            notifyItemInserted(pos);
        }
    }

    public void setItemsOrAppend(List<T> items, boolean hasMore) {
        // This hasMore only chooses append or replace; the load-more row is controlled by
        // setHasMore.
        if (hasMore) addItems(items);
        else setItems(items);
    }

    public void removeItem(int pos) {
        if (isValidPosition(pos)) {
            items.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public boolean moveItem(int fromPos, int toPos) {
        return moveListItem(this, items, fromPos, toPos);
    }

    /// helper method for common use
    public static boolean moveListItem(RecyclerView.Adapter adapter, List list, int fromPos, int toPos) {
        // Both indexes must be valid and different, otherwise nothing moves and false is returned.
        if (CollectionUtils.isValidIndex(list, fromPos)
                && CollectionUtils.isValidIndex(list, toPos) && fromPos != toPos) {
            // Adjacent swaps shift one item at a time. Example: moving 1 to 3 in [a,b,c,d] gives
            // [a,c,d,b], the same result notifyItemMoved describes.
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }

            adapter.notifyItemMoved(fromPos, toPos);
            return true;
        }
        return false;
    }


    /**
     * 刷新单项
     */

    public void refreshItem(int position) {
        // Out-of-range positions, including the load-more row, are ignored.
        if (isValidPosition(position)) {
            notifyItemChanged(position);
        }
    }

    public int getDataPosition(E holder) {
        // A null holder maps to 0. Example: layout position 4 with one header gives index 3.
        return holder == null ? 0 : holder.getLayoutPosition() - getHeaderCount();
    }

    public T getItem(int position) {
        if (isValidPosition(position)) {
            return items.get(position);
        }
        return null;
    }

    public List<T> getItems() {
        // Returns the adapter's own list; edits made through it need a notify call to show.
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
