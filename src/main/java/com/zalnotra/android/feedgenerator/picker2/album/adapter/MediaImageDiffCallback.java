/*
 * Compares an old and a new list of MediaImage for DiffUtil. Two entries are the same item when
 * their ids are equal, and they have the same contents when their paths are equal. A null entry or
 * an empty id or path never matches, so DiffUtil reports such entries as removed and inserted
 * rather than kept. A list size is 0 whenever CheckUtils.checkListIfValid rejects that list.
 */
package com.zalnotra.android.feedgenerator.picker2.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {

    private int count;
    private List<MediaImage> mNewList;
    private List<MediaImage> mOldList;

    public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList){
        this.mNewList = newList;
        this.mOldList = oldList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newImage = mNewList.get(newItemPosition);
        MediaImage oldImage = mOldList.get(oldItemPosition);

        // A null on either side counts as different, so the pair is never treated as unchanged.
        if(newImage == null || oldImage == null) return false;

        String newId = newImage.getPath();
        String oldId = oldImage.getPath();

        if(TextUtils.isEmpty(newId) || TextUtils.isEmpty(oldId)){
            return false;
        }

        // Path equality decides whether DiffUtil rebinds an item it kept. The same id with a new
        // path produces a change notification instead of a remove and insert.
        return newId.equals(oldId);


    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newImage = mNewList.get(newItemPosition);
        MediaImage oldImage = mOldList.get(oldItemPosition);

        if(newImage == null || oldImage == null) return false;

        String newId = newImage.getId();
        String oldId = oldImage.getId();

        if(TextUtils.isEmpty(newId) || TextUtils.isEmpty(oldId)){
            return false;
        }

        // Identity uses the id, not the path, so an image whose path changes keeps its place in
        // the list.
        return newId.equals(oldId);
    }

    @Override
    public int getNewListSize() {
        return !CheckUtils.checkListIfValid(mNewList) ? 0 : mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return !CheckUtils.checkListIfValid(mOldList) ? 0 : mOldList.size();
    }
}
