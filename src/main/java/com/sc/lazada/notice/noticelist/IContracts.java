package com.sc.lazada.notice.noticelist;

import com.sc.lazada.notice.domain.Notice;

import java.util.List;

/**
 * The notice list screen.
 */
public interface IContracts {

    interface View {

        /** Shows a refreshed list, or with loadMore appends a page of older notices. */
        void showNoticeList(List<Notice> noticeList, boolean loadMore);
    }
}
