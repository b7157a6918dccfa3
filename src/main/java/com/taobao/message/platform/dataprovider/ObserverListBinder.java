/*
 * Mirrors an ObservableList into a plain list by applying each range change at the same positions,
 * converting only the items that change touches. The target must match the source in length and
 * order when the binder is attached, because every callback indexes the target directly. onChanged
 * is the only callback that rebuilds the target whole.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a target list index-for-index in step with a source list, each item run through
 * {@link #convert}.
 */
public abstract class ObserverListBinder<T, R> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
    protected final ObservableList<T> mSource;
    protected final List<R> mTarget;

    public ObserverListBinder(ObservableList<T> source, List<R> target) {
        this.mSource = source;
        this.mTarget = target;
    }

    public abstract R convert(T t);

    /**
     * Converts the sender's items from start through start+count-1; a count of 0 gives an empty
     * list.
     */
    protected List<R> convertRange(ObservableList<T> sender, int start, int count) {
        List<R> list = new ArrayList<>(count);
        for (int i = start; i < start + count; i++) {
            list.add(convert(sender.get(i)));
        }
        return list;
    }

    @Override
    public void onChanged(ObservableList<T> sender) {
        mTarget.clear();
        mTarget.addAll(convertRange(sender, 0, sender.size()));
    }

    @Override
    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
        List<R> items = convertRange(sender, positionStart, itemCount);
        for (int i = 0; i < itemCount; i++) {
            mTarget.set(positionStart + i, items.get(i));
        }
    }

    @Override
    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
        mTarget.addAll(positionStart, convertRange(sender, positionStart, itemCount));
    }

    @Override
    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
        // The moved items are copied out before the range is cleared, since subList is only a
        // view. They are then inserted at toPosition, counted in the shortened list. Example:
        // [a,b,c,d] moved from 0 to 2 with count 1 gives [b,c,a,d].
        List<R> moved = new ArrayList<>(mTarget.subList(fromPosition, fromPosition + itemCount));
        mTarget.subList(fromPosition, fromPosition + itemCount).clear();
        mTarget.addAll(toPosition, moved);
    }

    @Override
    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
        mTarget.subList(positionStart, positionStart + itemCount).clear();
    }
}
