/*
 * Tracks which catalog directory the user is browsing and which item is active, and turns catalog
 * change callbacks into list notifications for bound views. The constructor registers with the
 * catalog and starts at its root directory. load and back move currentDir, and each move fires a
 * whole-list change on childListObservable, while a change to a single child fires a change at
 * that child's index only. activate keeps one node selected and raises ACTIVE_NODE_PROPERTY.
 * getChild and getChildCount read straight from currentDir, so they follow it as soon as it
 * changes.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableList;

import com.zalnotra.android.videoproduction.tixel.android.databinding.DelegateObservableList;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DirectoryContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;

import io.reactivex.functions.Consumer;

public class CatalogNavigation extends BaseObservable {
    private int type;
    private final DownloadableContentCatalog catalog;

    public static final int ACTIVE_NODE_PROPERTY = 1;

    private ContentNode activeNode;

    private final DelegateObservableList<ContentNode> childListObservable = new DelegateObservableList<>();

    private final ObservableList<ContentNode>  currentList = new DelegateObservableList<>();

    public CatalogNavigation(DownloadableContentCatalog catalog) {
        this.catalog = catalog;

        // Node changes reported by the catalog are routed to onNodeChanged, which drops nodes that
        // are not in the current list.
        catalog.setOnNodeChangedCallback(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode node) throws Exception {
                onNodeChanged(node);
            }
        });

        currentDir = catalog.getRootDirectory();
    }

    public void setCurType(int type) {
        this.type = type;
    }

    public int getCurType() {
        return type;
    }

    /**
     * Linear scan that compares by reference, not equals; returns -1 when the node is not a direct
     * child of currentDir.
     */
    private int getChildIndex(ContentNode node) {
        final int count = currentDir.getChildCount();
        for (int i=0; i<count; i++) {
            if (currentDir.getChild(i) == node) {
                return i;
            }
        }
        return -1;
    }

    private DirectoryContentNode currentDir;

    public void setCurrentDirectory(DirectoryContentNode currentDir) {
        this.currentDir = currentDir;
        notifyCurrentDirectoryChanged();
    }

    private void notifyCurrentDirectoryChanged() {
        childListObservable.notifyChanged();
    }

    /**
     * A change to the current directory itself, such as its children arriving after loadCache,
     * refreshes the whole list. A change to one of its direct children refreshes only that row.
     * Any other node is ignored because it is not in the list.
     */
    private void onNodeChanged(ContentNode node) {
        if (currentDir == node) {
            notifyCurrentDirectoryChanged();
            return;
        }

        if (node.getParentNode() != currentDir)
            return;

        final int index = getChildIndex(node);
        if (index >= 0) {
            childListObservable.notifyChanged(index);
        }
    }

    @Bindable
    @NonNull
    public DirectoryContentNode getCurrentDirectory() {
        return currentDir;
    }

    /**
     * The previous node is deselected and its row notified before the new one is selected, so both
     * rows redraw. Activating the node that is already active does nothing.
     */
    public void activate(ContentNode node) {
        if (activeNode == node)
            return;

        if (activeNode != null) {
            activeNode.setSelected(false);
            onNodeChanged(activeNode);
        }

        activeNode = node;

        activeNode.setSelected(true);
        onNodeChanged(activeNode);

        notifyPropertyChanged(ACTIVE_NODE_PROPERTY);
    }

    /**
     * The index and node must still agree. If currentDir's child at index is not that exact node,
     * for example because an adapter position went stale after the list changed, the call does
     * nothing. A directory first becomes current and then starts loading its children; an item
     * only starts loading its own cache.
     */
    public void load(int index, ContentNode node) {
        final ContentNode child = currentDir.getChild(index);
        if (child != node)
            return;

        if (child instanceof DirectoryContentNode) {
            setCurrentDirectory((DirectoryContentNode)child);
            currentDir.loadCache();
        }
        else {
            child.loadCache();
        }
    }

    /**
     * Asking for the same type as last time returns at once. The new type is stored before the
     * lookup, even when nothing ends up loading.
     */
    public void load(int type) {
        if (this.type == type) {
            return;
        }

        this.type = type;

        // maps the content type to the index of its directory in the current directory
        DirectoryContentNode node = null;
        int real_type = -1;
        switch (type) {
            case 1: {
                real_type = 1;
                node = catalog.getFilterDir();
                break;
            }
            case 2: {
                real_type = 0;
                node = catalog.getStickerDir();
                break;
            }
            case 1001: {
                real_type = 2;
                node = catalog.getCoverDir();
                break;
            }
            default:
                real_type = -1;
                break;
        }
        // Example: type 2 gives index 0 and the sticker directory, so navigation descends only if
        // the current directory's first child is that directory. A known type whose directory is
        // null does nothing; an unknown type goes back one level.
        if (real_type != -1 && node != null) {
            load(real_type, node);
        } else if (real_type == -1) {
            back();
        }
    }

    /**
     * At the root the parent is null, so the directory stays the same.
     */
    public void back() {
        final DirectoryContentNode parent = (DirectoryContentNode) currentDir.getParentNode();
        if (parent == null) {
            return;
        }
        setCurrentDirectory(parent);
    }

    @Nullable
    public ContentNode getChild(int index) {
        return currentDir.getChild(index);
    }

    public int getChildCount() {
        return currentDir.getChildCount();
    }

    public ObservableList<ContentNode> getChildListObservable() {
        return childListObservable;
    }

    public ContentNode getActiveNode() {
        return activeNode;
    }

    public ObservableList<ContentNode> getCurrentList() {
        return currentList;
    }
}
