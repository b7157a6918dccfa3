/*
 * Keeps a tree of nodes as intrusive doubly linked child lists. Each node holds its parent, its
 * two siblings, the two ends of its own child list and a child count, and acts as its own live
 * NodeList. Every mutator casts its arguments to DefaultNode and rewires these links in place, so
 * the count and both ends must change together. appendChild and replaceChild detach a node from
 * its old parent first, while insertBefore refuses a node that is already attached.
 */
package com.taobao.tixel.dom.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

public class DefaultNode implements Node, NodeList, Serializable, Cloneable
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void appendChild(@NonNull Node newChild) {
        // A node of another Node implementation fails this cast with ClassCastException. Because
        // the node is detached first, appending a node that is already in this list moves it to
        // the end instead of linking it twice.
        final DefaultNode child = (DefaultNode)newChild;
        if (null != child.parentNode) {
            child.parentNode.removeChild(child);
        }
        // When the list is empty, the new child becomes both ends.
        if (null == firstChild) {
            firstChild = child;
            lastChild = child;
            childCount = 1;
        } else {
            lastChild.nextSibling = child;
            child.previousSibling = lastChild;
            lastChild = child;
            ++childCount;
        }
        child.parentNode = this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public Node getFirstChild() {
        // The link getters are excluded from fastjson output, so serializing a node does not
        // follow parent and sibling references back around the tree.
        return firstChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public Node getLastChild() {
        return lastChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public int getLength() {
        return childCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public Node getNextSibling() {
        return nextSibling;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public Node getParentNode() {
        return parentNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public boolean hasChildNodes() {
        return 0 < childCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node insertBefore(Node newChild, Node refChild) {
        // Unlike appendChild, this does not detach. The new node must be unattached and refChild
        // must be a child of this node, otherwise IllegalArgumentException is thrown.
        final DefaultNode newN = (DefaultNode)newChild;
        final DefaultNode refN = (DefaultNode)refChild;
        if (this != refN.parentNode) {
            throw new IllegalArgumentException("the reference node is not a child");
        }
        if (null != newN.parentNode) {
            throw new IllegalArgumentException("the node is already attached");
        }
        // lastChild never changes here because refChild stays after the inserted node. With no
        // previous sibling, the new node becomes the head.
        final DefaultNode pp = refN.previousSibling;
        if (null == pp) {
            firstChild = newN;
        }
        else {
            pp.nextSibling = newN;
            newN.previousSibling = pp;
        }
        newN.nextSibling = refN;
        refN.previousSibling = newN;
        newN.parentNode = this;
        ++childCount;

        return newN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node item(int index) {
        // Walks index links from the head. Past the end it returns null: with three children,
        // item(5) reaches null after three steps and breaks. A negative index returns the first
        // child.
        DefaultNode cur = firstChild;
        for (int i = 0; i < index; ++i) {
            if (null == cur) {
                break;
            }
            cur = cur.nextSibling;
        }
        return cur;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Node> iterator() {
        return new NodeIterator(firstChild);
    }
    /**
     * Follows the live sibling links. Call next only while hasNext is true. Removing the node just
     * returned is fine, because current has already moved to its next sibling.
     */
    public static class NodeIterator implements Iterator<Node>
    {
        private DefaultNode current;

        public NodeIterator(final DefaultNode first) {
            this.current = first;
        }

        @Override
        public Node next() {
            final DefaultNode node = current;
            current = current.nextSibling;
            return node;
        }

        @Override
        public boolean hasNext() {
            return null != current;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeChild(Node oldChild) {
        // Only a current child can be removed; any other node gets IllegalArgumentException.
        final DefaultNode child = (DefaultNode)oldChild;
        if (this != child.parentNode) {
            throw new IllegalArgumentException("the track is not a child");
        }
        // [prev] [current] [next]
        final DefaultNode prev = child.previousSibling;
        final DefaultNode next = child.nextSibling;
        if (null != prev) {
            prev.nextSibling = next;
        } else {
            firstChild = next;
            if (null != next) {
                next.previousSibling = null;
            }
        }
        if (null != next) {
            next.previousSibling = prev;
        } else {
            lastChild = prev;
            if (null != prev) {
                prev.nextSibling = null;
            }
        }

        // Clearing the links lets the node be passed to insertBefore or appended elsewhere.
        child.parentNode = null;
        child.nextSibling = null;
        child.previousSibling = null;

        --childCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild) {
        // [prev] old [next]
        // [prev] new [next]
        final DefaultNode newN = (DefaultNode) newChild;
        final DefaultNode oldN = (DefaultNode) oldChild;
        if (oldN == newN) {
            throw new IllegalArgumentException("current and replacement are the same");
        }
        if (this != oldN.parentNode) {
            throw new IllegalArgumentException("not a child");
        }
        // If the replacement is already a child here, removing it first updates oldChild's
        // neighbours before they are read below. The count then stays one lower, which matches the
        // list. The method returns oldChild with all its links cleared.
        if (null != newN.parentNode) {
            newN.parentNode.removeChild(newN);
        }
        // disconnect the current node
        oldN.parentNode = null;
        // now add the replacement
        newN.parentNode = this;
        newN.previousSibling = oldN.previousSibling;
        if (null != oldN.previousSibling) {
            oldN.previousSibling.nextSibling = newN;
        } else {
            firstChild = newN;
        }
        newN.nextSibling = oldN.nextSibling;
        if (null != oldN.nextSibling) {
            oldN.nextSibling.previousSibling = newN;
        } else {
            lastChild = newN;
        }
        oldN.nextSibling = oldN.previousSibling = null;

        return oldN;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public DefaultNode clone() throws CloneNotSupportedException {
        // Object.clone copies every field shallowly, including subclass fields. Only lastChild,
        // previousSibling and parentNode are cleared here.
        final DefaultNode cloned = (DefaultNode)super.clone();
        cloned.lastChild = null;
        cloned.previousSibling = null;
        cloned.parentNode = null;
        return cloned;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DefaultNode cloneNode() {
        try {
            DefaultNode cloned = this.clone();
            // Gives a detached, childless copy with every link and the count reset.
            cloned.lastChild = cloned.firstChild = null;
            cloned.childCount = 0;
            cloned.parentNode = null;
            cloned.previousSibling = cloned.nextSibling = null;
            return cloned;
        } catch (CloneNotSupportedException e) {
            // should not happen
            throw new RuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public DefaultNode getPreviousSibling() {
        return previousSibling;
    }


    private DefaultNode parentNode;

    private DefaultNode nextSibling;

    private DefaultNode previousSibling;

    /**
     * Both ends are kept null together while childCount is 0.
     */
    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private int childCount;

    /**
     * {@inheritDoc}
     */
    @Override
    @JSONField(serialize = false)
    public NodeList getChildNodes()
    {
        // The node is its own child list, so the returned list reflects later changes.
        return this;
    }
}
