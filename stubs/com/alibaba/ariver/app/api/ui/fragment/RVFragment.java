package com.alibaba.ariver.app.api.ui.fragment;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVFragment, the fragment that shows one page of a
 * mini-app: it holds its page and whether the page was last shown or hidden. */
public class RVFragment extends Fragment implements PageContext {
    protected boolean mIsOnShow;
    protected boolean mIsOnHide;
    private Page page;

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
