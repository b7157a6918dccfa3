/*
 * Keeps a paged list of TypeData items in an ItemArray and reports each change to the view's
 * RecyclerView adapter. A refresh replaces the list and dispatches a DiffUtil result. A load-more
 * appends and reports the inserted range. An empty refresh leaves a single StatusItem as a
 * placeholder, which showLoadError can turn into an error state. currentPage records the page of
 * the last loaded result.
 */
package com.global.seller.center.home.voucher.presenter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.ItemArray;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import com.global.seller.center.home.voucher.mode.resp.ListMode;

import seller.app.module.core.ui.list.adapter.status.StatusItem;

import java.util.List;

public class BasePagerPresenter<T extends BasePagerPresenter.IView> extends BaseLifecyclePresenter {
    private static final DefaultItemCallback defaultItemCallback = new DefaultItemCallback();
    public final T view;
    public final ItemArray items;
    /**
     * Set from the pageNo of the last result passed to handleListMode, and reset to 0 when a
     * refresh fails.
     */
    public int currentPage = 0;

    public BasePagerPresenter(LifecycleOwner lifecycleOwner, T view) {
        super(lifecycleOwner);
        this.view = view;
        items = new ItemArray();
    }

    /**
     * Acts only on a refresh. With no items it adds an error StatusItem, and with only the
     * placeholder it reuses that item as an error. With loaded items it changes nothing, so
     * existing data stays visible. A load-more failure never alters the list here.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showLoadError(boolean isRefresh, boolean isSystem, String errorMsg) {
        if (isRefresh) {
            currentPage = 0;
            RecyclerView.Adapter<?> adapter = view.getAdapter();

            if (items.isEmpty()) {
                items.add(new StatusItem(true, isSystem).setErrorMessage(errorMsg));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (items.size() == 1 && items.get(0).getDataType() == 2147483644) {
                // the list only holds the status item
                StatusItem item = (StatusItem) items.get(0);
                item.isError = true;
                item.isSystem = isSystem;
                item.setErrorMessage(errorMsg);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void handleListMode(@Nullable ListMode<? extends TypeData> listMode, boolean isRefresh) {
        if (listMode == null) return;
        currentPage = listMode.pageNo;
        setItems(listMode.dataList, isRefresh);
    }

    public void setItems(List<? extends TypeData> list, boolean isRefresh) {
        updateItems(list, isRefresh, defaultItemCallback);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<? extends TypeData> list, boolean isRefresh, DiffUtil.ItemCallback<TypeData> itemCallback) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        // An empty or null load-more page adds nothing and is ignored. On refresh the list becomes
        // one StatusItem, and an existing lone placeholder is reused with its error flag cleared.
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                if (items.size() == 1 && items.get(0).getDataType() == 2147483644) {
                    StatusItem item = (StatusItem) items.get(0);
                    item.isError = false;
                } else {
                    items.clear();
                    items.add(new StatusItem());
                }
                // The adapter may be null; the items are still updated and only the notification
                // is skipped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }

        int start = items.size();
        if (isRefresh) {
            // The diff must be computed before items is cleared, because ListDiffCallback reads
            // the items list itself rather than a copy. Clearing first would diff against an empty
            // old list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(items, list, itemCallback == null ? defaultItemCallback : itemCallback));
            items.clear();
            items.addAll(list);

            if (adapter != null) {
                diffResult.dispatchUpdatesTo(adapter);
            }
        } else {
            items.addAll(list);
            int end = items.size();
            if (adapter != null) {
                // For example, with 20 items and a page of 10, this reports 10 items inserted at
                // position 20.
                adapter.notifyItemRangeInserted(start, end - start);
            }
        }
    }

    public interface IView {
        @Nullable
        RecyclerView.Adapter<?> getAdapter();
    }

    /**
     * Compares items by identity and never reports equal contents. An item kept as the same
     * instance is therefore redrawn as a change, and a new instance counts as a removal plus an
     * insertion.
     */
    public static class DefaultItemCallback extends DiffUtil.ItemCallback<TypeData> {
        @Override
        public boolean areItemsTheSame(@NonNull TypeData oldItem, @NonNull TypeData newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull TypeData oldItem, @NonNull TypeData newItem) {
            return false;
        }
    }

    /**
     * Lets an ItemCallback compare non-null items while handling nulls itself. Two nulls count as
     * the same item with equal contents, and a null paired with a non-null item is never the same
     * item.
     */
    public static class ListDiffCallback<T> extends DiffUtil.Callback {
        private final List<? extends T> oldList;
        private final List<? extends T> newList;
        private final DiffUtil.ItemCallback<T> callback;

        private ListDiffCallback(List<? extends T> oldList, List<? extends T> newList, @NonNull DiffUtil.ItemCallback<T> callback) {
            this.oldList = oldList;
            this.newList = newList;
            this.callback = callback;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final T oldItem = oldList.get(oldItemPosition);
            final T newItem = newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return oldItem == null && newItem == null;
            }
            return callback.areItemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final T oldItem = oldList.get(oldItemPosition);
            final T newItem = newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                // DiffUtil compares contents only for pairs already found to be the same item, and
                // a mixed null pair never is one, so calculateDiff cannot reach this throw.
                if (oldItem != null || newItem != null) {
                    throw new AssertionError();
                }
                return true;
            }
            return callback.areContentsTheSame(oldItem, newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            final T oldItem = oldList.get(oldItemPosition);
            final T newItem = newList.get(newItemPosition);

            // Payloads are requested only for same items whose contents differ. A null pair either
            // fails the item check or has equal contents, so it never gets here.
            if (oldItem == null || newItem == null) {
                throw new AssertionError();
            }

            return callback.getChangePayload(oldItem, newItem);
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }
    }
}
