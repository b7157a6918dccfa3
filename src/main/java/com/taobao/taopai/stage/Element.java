/*
 * The Java mirror of a native element tree. Each element owns a native handle, created during
 * construction by the subclass's createNativeHandle. A doubly linked child list (parent, first and
 * last child, previous and next sibling) is kept in step with the native tree by appendChild and
 * removeChild. release, also called from finalize, frees a detached element's whole subtree and
 * zeroes each handle. After that, checkNotDisposed makes the guarded calls throw.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.media.core.log.Logger;

public abstract class Element {
    private static final String TAG = "Element";

    private Element nextSibling;
    private Element previousSibling;
    private Element parent;
    private Element firstChild;
    private Element lastChild;

    /**
     * This initializer runs inside Element's constructor, before any subclass field initializers
     * or constructor body. createNativeHandle overrides therefore cannot rely on subclass state.
     */
    public long nativeHandle = createNativeHandle();

    public abstract long createNativeHandle();

    @Nullable
    public Element getFirstChild() {
        return firstChild;
    }

    @Nullable
    public Element getLastChild() {
        return lastChild;
    }

    public Element getNextSibling() {
        return nextSibling;
    }

    public Element getParent() {
        return parent;
    }

    public Element getPreviousSibling() {
        return previousSibling;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public final void checkNotDisposed() {
        // A zero handle means the element was released, or that createNativeHandle returned zero.
        if (0 == nativeHandle) {
            throw new IllegalStateException();
        }
    }

    /**
     * append a child element
     */
    public final void appendChild(@NonNull Element child) {
        // Both elements must still hold native handles; otherwise IllegalStateException is thrown
        // before anything changes.
        checkNotDisposed();
        child.checkNotDisposed();
        // The child is first unlinked from any previous parent, which also issues a native remove on
        // that parent. Then the native append runs.
        if (child.parent != null) {
            // Appending a child that already belongs to this same element removes it first and
            // then re-adds it at the end, so the call moves it.
            child.parent.removeChild(child);
        }
        nAppendChild(nativeHandle, child.nativeHandle);
        // For an empty list, the child becomes both head and tail.
        if (firstChild == null) {
            firstChild = lastChild = child;
        }
        else {
            lastChild.nextSibling = child;
            child.previousSibling = lastChild;
            lastChild = child;
        }
        child.parent = this;
    }

    /**
     * dispose the children of this element
     */
    private void releaseChildren() {
        // Children are disposed from last to first. Each child's dispose frees its own subtree
        // before its handle, so descendants are freed before their ancestors. The Java links stay
        // in place, but every handle becomes zero.
        for (Element t = lastChild; t != null; t = t.previousSibling) {
            t.dispose();
        }
    }

    private void releaseNative() {
        nDispose(nativeHandle);
        // Zeroing the handle makes a second release return early and makes checkNotDisposed throw.
        nativeHandle = 0;
    }

    private void dispose() {
        releaseChildren();
        releaseNative();
    }

    @Override
    public void finalize() {
        // A detached element that becomes unreachable frees its native subtree here. An attached
        // one is left to its root's release.
        release();
    }

    /**
     * release the underlying native objects of this element and its children;
     * does nothing while the element is attached to a parent
     */
    public void release() {
        // An attached element is freed only through its root. Remove it from its parent first to
        // release it alone.
        if (parent != null) {
            Logger.warn(TAG, "attempting to release an attached Element");
            return;
        }
        if (0 == nativeHandle) {
            return;
        }
        dispose();
    }

    /**
     * remove a child of this element
     */
    public final void removeChild(@NonNull Element child) {
        checkNotDisposed();
        child.checkNotDisposed();
        // Membership is checked against the child's parent link, so removing an element from a
        // non-parent throws without touching the native tree.
        if (this != child.parent) {
            throw new IllegalArgumentException("the element is not a child");
        }
        nRemoveChild(nativeHandle, child.nativeHandle);
        final Element previousSibling = child.previousSibling;
        final Element nextSibling = child.nextSibling;
        // These two steps unlink a middle child. The head and tail branches below also cover the
        // first and last child. For example, removing the only child sets both firstChild and
        // lastChild to null.
        if (previousSibling != null) {
            previousSibling.nextSibling = nextSibling;
        }
        if (nextSibling != null) {
            nextSibling.previousSibling = previousSibling;
        }
        if (child == firstChild) {
            firstChild = nextSibling;
            if (nextSibling != null) {
                nextSibling.previousSibling = null;
            }
        }
        if (child == lastChild) {
            lastChild = previousSibling;
            if (previousSibling != null) {
                previousSibling.nextSibling = null;
            }
        }
        // Clearing every link leaves the child detached, so it can be appended elsewhere or
        // released.
        child.parent = null;
        child.nextSibling = null;
        child.previousSibling = null;
    }

    /**
     * set the in point of this element
     */
    public void setInPoint(float time) {
        // Each setter below first rejects a disposed element and then forwards the value to the
        // native element.
        checkNotDisposed();
        nSetInPoint(nativeHandle, time);
    }

    /**
     * set the out point of this element
     */
    public void setOutPoint(float time) {
        checkNotDisposed();
        nSetOutPoint(nativeHandle, time);
    }

    /**
     * set the position of this element
     */
    public void setPosition(float x, float y) {
        // Position and size each go to native code as two separate per-axis calls.
        checkNotDisposed();
        nSetX(nativeHandle, x);
        nSetY(nativeHandle, y);
    }

    /**
     * set the size of this element
     */
    public void setSize(float x, float y) {
        checkNotDisposed();
        nSetWidth(nativeHandle, x);
        nSetHeight(nativeHandle, y);
    }

    /**
     * set the visibility of this element
     */
    public void setVisible(boolean visible) {
        checkNotDisposed();
        nSetVisible(nativeHandle, visible);
    }

    /*
     * native functions
     */

    private static native void nAppendChild(long handle, long child);
    private static native void nDispose(long handle);
    private static native void nRemoveChild(long handle, long child);
    private static native void nSetHeight(long handle, float value);
    private static native void nSetInPoint(long handle, float value);
    private static native void nSetOutPoint(long handle, float value);
    private static native void nSetVisible(long handle, boolean visible);
    private static native void nSetWidth(long handle, float value);
    private static native void nSetX(long handle, float x);
    private static native void nSetY(long handle, float y);

}
