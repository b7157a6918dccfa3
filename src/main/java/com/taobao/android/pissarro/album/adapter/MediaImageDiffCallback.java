/*
 * DiffUtil callback that compares two MediaImage lists. Two items count as the same item when both
 * ids are non-empty and equal. Their contents count as the same when both paths are non-empty and
 * equal. A null or empty list has size 0, while null items, empty ids and empty paths always
 * compare as different.
 */
package com.taobao.android.pissarro.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import java.util.List;

import app.util5.CollectionUtils;

public class MediaImageDiffCallback extends DiffUtil.Callback {

    public int count;
    public List<MediaImage> newList;
    public List<MediaImage> oldList;

    public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        // A null or empty list reports 0, so DiffUtil never indexes into it.
        return CollectionUtils.isEmpty(oldList) ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return CollectionUtils.isEmpty(newList) ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newItem = newList.get(newItemPosition);
        MediaImage oldItem = oldList.get(oldItemPosition);
        // Null items never match, so DiffUtil treats them as removed and inserted rather than
        // kept.
        if (newItem == null || oldItem == null) {
            return false;
        }
        String newId = newItem.getId();
        String oldId = oldItem.getId();
        // Empty ids never match, not even when both are empty.
        if (TextUtils.isEmpty(newId) || TextUtils.isEmpty(oldId)) {
            return false;
        }
        return newId.equals(oldId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newItem = newList.get(newItemPosition);
        MediaImage oldItem = oldList.get(oldItemPosition);
        if (newItem != null && oldItem != null) {
            String newPath = newItem.getPath();
            String oldPath = oldItem.getPath();
            // An empty path counts as changed, so DiffUtil reports a change and the row is
            // rebound.
            if (TextUtils.isEmpty(newPath) || TextUtils.isEmpty(oldPath)) {
                return false;
            }
            return newPath.equals(oldPath);
        }
        return false;
    }
}
