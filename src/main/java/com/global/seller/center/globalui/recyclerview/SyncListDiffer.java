package com.global.seller.center.globalui.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Helper class for computing the difference between two lists via {@link DiffUtil}
 * synchronously on the calling thread.
 */
public class SyncListDiffer<T> {

    /**
     * This receives every insert, remove and diff. The adapter constructor wraps the adapter so
     * these become its notify calls.
     */
    private final ListUpdateCallback updateCallback;
    @NonNull
    public final DiffUtil.ItemCallback<T> itemCallback;

    @NonNull
    private List<T> currentList = new ArrayList<>();

    /**
     * Listeners notified when the current list changes.
     */
    private final List<ListListener<T>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Convenience for
     * {@code SyncListDiffer(new AdapterListUpdateCallback(adapter), diffCallback)}
     *
     * @param adapter      the {@link RecyclerView.Adapter} to send updates to.
     * @param diffCallback the {@link DiffUtil.ItemCallback} to compute the
     *                     difference between two items or contents of an item.
     * @see #SyncListDiffer(ListUpdateCallback, DiffUtil.ItemCallback).
     */
    public SyncListDiffer(@NonNull RecyclerView.Adapter<?> adapter,
                          @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), diffCallback);
    }

    public SyncListDiffer(@NonNull ListUpdateCallback listUpdateCallback,
                          @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        updateCallback = listUpdateCallback;
        itemCallback = diffCallback;
    }

    private void notifyListeners(
            @NonNull List<T> previousList,
            @Nullable Runnable commitCallback) {
        // Listeners run after the updates have been dispatched. commitCallback runs last, after
        // every listener.
        for (ListListener<T> listener : listeners) {
            listener.onCurrentListChanged(previousList, currentList);
        }

        if (commitCallback != null) {
            commitCallback.run();
        }
    }

    /**
     * Add a ListListener to receive updates when the current list changes.
     *
     * @param listener Listener to receive updates.
     */
    public void addListListener(@NonNull ListListener<T> listener) {
        listeners.add(listener);
    }

    /**
     * Get the current List - any diffing to present this list has already been computed and
     * dispatched via the ListUpdateCallback.
     * <p>
     * If a {@code null} List, or no List has been submitted, an empty list will be returned.
     * <p>
     * The returned list may not be mutated - mutations to content must be done through
     * {@link #submitList(List)}.
     *
     * @return current List.
     */
    @NonNull
    public List<T> getCurrentList() {
        return currentList;
    }

    /**
     * Called after update dispatched to callback, sets {@link #currentList currentList}.
     */
    public void latchList(
            @NonNull List<T> newList,
            @NonNull DiffUtil.DiffResult diffResult,
            @Nullable Runnable commitCallback) {
        List<T> previousList = currentList;
        // currentList is replaced with a copy before dispatching. Adapter reads made during the
        // notify calls then see the new list, and later changes by the caller cannot affect it.
        currentList = new ArrayList<>(newList);
        diffResult.dispatchUpdatesTo(updateCallback);
        notifyListeners(previousList, commitCallback);
    }

    /**
     * This counts every submission made through submitListWithCallback.
     */
    public int submitGeneration;


    /**
     * Remove a previously registered ListListener.
     *
     * @param listener Previously registered listener.
     * @see #addListListener(ListListener)
     */
    public void removeListListener(@NonNull ListListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * Pass a new List to the SyncListDiffer.
     * <p>
     * If a List is already present, a diff is computed on the calling thread and dispatched
     * immediately.
     *
     * @param newList The new List for the SyncListDiffer, or {@code null} to clear it.
     */
    public void submitList(@Nullable final List<T> newList) {
        // Same as submitListWithCallback with no callback; the diff runs before this returns.
        submitListWithCallback(newList, /* commitCallback = */ null);
    }

    /**
     * Pass a new List to the SyncListDiffer.  Functionality equivalent to {@link #submitList(List)},
     * but will invoke the provided callback after update is complete.
     */
    public void submitListWithCallback(@Nullable final List<T> newList, @Nullable final Runnable commitCallback) {
        // The counter is incremented on every call, including the same-list early return.
        submitGeneration++;

        // same list, nothing to diff
        if (newList == currentList) {
            if (commitCallback != null) {
                commitCallback.run();
            }
            return;
        }

        final List<T> previousList = currentList;

        // fast simple remove all
        if (newList == null) {
            // Example: 5 current items give onRemoved(0, 5). With none, onRemoved(0, 0) is sent
            // and listeners still run.
            int countRemoved = previousList.size();
            currentList = new ArrayList<>();
            updateCallback.onRemoved(0, countRemoved);
            notifyListeners(previousList, commitCallback);
            return;
        }

        // fast simple first insert
        if (previousList.isEmpty()) {
            currentList = new ArrayList<>(newList);
            updateCallback.onInserted(0, newList.size());
            notifyListeners(previousList, commitCallback);
            return;
        }

        // This is a final alias of the list being replaced, used by the anonymous diff callback.
        final List<T> oldList = currentList;
        {
            // run diff
            final DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldList.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newList.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldList.get(oldItemPosition);
                            T newItem = newList.get(newItemPosition);
                            if (oldItem != null && newItem != null) {
                                return itemCallback.areItemsTheSame(oldItem, newItem);
                            }
                            // If both items are null we consider them the same.
                            return oldItem == null && newItem == null;
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldList.get(oldItemPosition);
                            T newItem = newList.get(newItemPosition);

                            if (oldItem != null && newItem != null) {
                                return itemCallback.areContentsTheSame(oldItem, newItem);
                            }
                            if (oldItem == null && newItem == null) {
                                return true;
                            }
                            // Only reached when exactly one item is null, which areItemsTheSame
                            // never reports as the same item.
                            throw new AssertionError();
                        }

                        @Nullable
                        @Override
                        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldList.get(oldItemPosition);
                            T newItem = newList.get(newItemPosition);
                            if (oldItem != null && newItem != null) {
                                return itemCallback.getChangePayload(oldItem, newItem);
                            }
                            // Payloads are only requested for non-null items.
                            throw new AssertionError();
                        }
                    });
            // latchList copies newList only after the diff, so the diff compares against the
            // caller's list as it is at this point.
            latchList(newList, result, commitCallback);
        }
    }

    /**
     * Listener for when the current List is updated.
     *
     */
    public interface ListListener<T> {
        /**
         * Called after the current List has been updated.
         *
         * @param previousList Previous List.
         * @param currentList  The new current List.
         */
        void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
    }
}
