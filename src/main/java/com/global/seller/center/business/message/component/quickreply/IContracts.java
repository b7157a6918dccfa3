package com.global.seller.center.business.message.component.quickreply;

/**
 * The parts of the quick-reply screen.
 */
public interface IContracts {

    /** Loads the seller's quick replies for the screen. */
    interface IQuickReplyPresent {
        void loadQuickReplyList();
    }
}
