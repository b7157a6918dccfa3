/*
 * Holds the catalog's top-level nodes in the order addChild received them. It has a fixed root id
 * and name and is in the ready state from construction.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog's top: the channels' directories, in the order they were added.
 */
public class RootDirectory extends DirectoryContentNode {

    private final List<ContentNode> children = new ArrayList<>();

    public RootDirectory(DownloadableContentCatalog catalog) {
        super(catalog, STATE_READY);
        this.stableId = DownloadableContentCatalog.ROOT_NODE_ID;
    }

    public void addChild(ContentNode node) {
        // Points the child back to this node, then tells the catalog once the child is in the
        // list, so listeners see the new count.
        node.parentNode = this;
        children.add(node);
        catalog.onNodeChanged(this);
    }

    @Override
    public ContentNode getChild(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public String getName() {
        return "Root";
    }
}
