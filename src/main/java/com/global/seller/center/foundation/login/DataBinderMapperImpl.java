/*
 * Connects data binding to six login layouts through three static tables.
 * INTERNAL_LAYOUT_ID_LOOKUP maps a layout resource id to a local code from 1 to 6. LayoutIdMap
 * maps a root-view tag string to its resource id, and BrIdMap maps binding variable ids to names.
 * getDataBinder turns a resource id into a local code, checks that the root view's tag is the
 * exact "layout/<name>_0" string for that layout, and builds the matching binding class.
 * collectDependencies adds the base-adapters mapper from the binding library.
 */
package com.global.seller.center.foundation.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.global.seller.center.foundation.login.databinding.LayoutSsuJudgeLoginLogupPageBindingImpl;
import com.global.seller.center.foundation.login.databinding.LayoutSsuLoginFlowBindingImpl;
import com.global.seller.center.foundation.login.databinding.LayoutSsuLoginHomeBindingImpl;
import com.global.seller.center.foundation.login.databinding.LayoutSsuLoginHomeEntryBindingImpl;
import com.global.seller.center.foundation.login.databinding.LayoutSsuResetPwdFlowBindingImpl;
import com.global.seller.center.foundation.login.databinding.LayoutSsuSignupFlowBindingImpl;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these six.
     */
    private static final int LAYOUT_JUDGE_LOGIN_LOGUP_PAGE = 1;

    private static final int LAYOUT_LOGIN_FLOW = 2;

    private static final int LAYOUT_LOGIN_HOME = 3;

    private static final int LAYOUT_LOGIN_HOME_ENTRY = 4;

    private static final int LAYOUT_RESET_PWD_FLOW = 5;

    private static final int LAYOUT_SIGNUP_FLOW = 6;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page, LAYOUT_JUDGE_LOGIN_LOGUP_PAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_login_flow, LAYOUT_LOGIN_FLOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_login_home, LAYOUT_LOGIN_HOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_login_home_entry, LAYOUT_LOGIN_HOME_ENTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_reset_pwd_flow, LAYOUT_RESET_PWD_FLOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutRes2.layout_ssu_signup_flow, LAYOUT_SIGNUP_FLOW);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The only dependency mapper returned is the binding library's base-adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for any id other than 0 and 1, because SparseArray.get gives null for
        // missing keys.
        return BrIdMap.BR_ID_NAMES.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown resource id gives 0, which skips the switch and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A known layout whose root view has no tag throws instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  LAYOUT_JUDGE_LOGIN_LOGUP_PAGE: {
                    // Any tag other than this exact string throws IllegalArgumentException, and
                    // the message includes the tag that was received.
                    if ("layout/layout_ssu_judge_login_logup_page_0".equals(tag)) {
                        return new LayoutSsuJudgeLoginLogupPageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_judge_login_logup_page is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGIN_FLOW: {
                    if ("layout/layout_ssu_login_flow_0".equals(tag)) {
                        return new LayoutSsuLoginFlowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_login_flow is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGIN_HOME: {
                    if ("layout/layout_ssu_login_home_0".equals(tag)) {
                        return new LayoutSsuLoginHomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_login_home is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGIN_HOME_ENTRY: {
                    if ("layout/layout_ssu_login_home_entry_0".equals(tag)) {
                        return new LayoutSsuLoginHomeEntryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_login_home_entry is invalid. Received: " + tag);
                }
                case  LAYOUT_RESET_PWD_FLOW: {
                    if ("layout/layout_ssu_reset_pwd_flow_0".equals(tag)) {
                        return new LayoutSsuResetPwdFlowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_reset_pwd_flow is invalid. Received: " + tag);
                }
                case  LAYOUT_SIGNUP_FLOW: {
                    if ("layout/layout_ssu_signup_flow_0".equals(tag)) {
                        return new LayoutSsuSignupFlowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ssu_signup_flow is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.LAYOUT_ID_MAP.get(tag);
        // The null check guards against unboxing a missing entry.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class BrIdMap {
        /**
         * Id 0 is "_all" and id 1 is "otherEntryViewModel".
         */
        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(2);
        static {
            BR_ID_NAMES.put(0, "_all");
            BR_ID_NAMES.put(1, "otherEntryViewModel");
        }

        private BrIdMap() {}
    }

    public static class LayoutIdMap {
        /**
         * The keys must stay identical to the tag strings that getDataBinder compares against.
         */
        public static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(6);
        static {
            LAYOUT_ID_MAP.put("layout/layout_ssu_judge_login_logup_page_0", ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page);
            LAYOUT_ID_MAP.put("layout/layout_ssu_login_flow_0", ResourceIds.LayoutRes2.layout_ssu_login_flow);
            LAYOUT_ID_MAP.put("layout/layout_ssu_login_home_0", ResourceIds.LayoutRes2.layout_ssu_login_home);
            LAYOUT_ID_MAP.put("layout/layout_ssu_login_home_entry_0", ResourceIds.LayoutRes2.layout_ssu_login_home_entry);
            LAYOUT_ID_MAP.put("layout/layout_ssu_reset_pwd_flow_0", ResourceIds.LayoutRes2.layout_ssu_reset_pwd_flow);
            LAYOUT_ID_MAP.put("layout/layout_ssu_signup_flow_0", ResourceIds.LayoutRes2.layout_ssu_signup_flow);
        }

        private LayoutIdMap() {}
    }
}
