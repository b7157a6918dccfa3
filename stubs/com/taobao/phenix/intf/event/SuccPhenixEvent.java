// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image request that gave an image.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {
    private BitmapDrawable drawable;
    private boolean intermediate;
    private boolean immediate;

    public SuccPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public SuccPhenixEvent(PhenixTicket ticket, BitmapDrawable drawable, boolean immediate) {
        super(ticket);
        this.drawable = drawable;
        this.immediate = immediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    /** A first, lower-quality image; this stand-in gives none. */
    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }

    /** Whether the image came at once, from memory. */
    public boolean isImmediate() {
        return immediate;
    }
}
