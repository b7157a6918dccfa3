/*
 * Wraps one MusicMetadata as a catalog node that starts in the metadata-loaded state.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

/**
 * One piece of music in a music list.
 */
public class ItemMusicNode extends ContentNode {

    public final MusicMetadata metadata;

    public ItemMusicNode(DownloadableContentCatalog catalog, MusicMetadata metadata) {
        super(catalog, STATE_METADATA_LOADED);
        this.metadata = metadata;
        // The stable id comes from the catalog's helper, given 7 and the music's name.
        this.stableId = DownloadableContentCatalog.getItemRuntimeId(7, metadata.name);
    }

    @Override
    public String getName() {
        // A null name shows as an empty string.
        return metadata.name != null ? metadata.name : "";
    }
}
