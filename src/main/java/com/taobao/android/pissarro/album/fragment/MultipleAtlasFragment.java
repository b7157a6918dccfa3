package com.taobao.android.pissarro.album.fragment;

/**
 * The album for picking several pictures: the grid's check marks make the selection.
 */
public class MultipleAtlasFragment extends ImageAtlasFragment {
}
