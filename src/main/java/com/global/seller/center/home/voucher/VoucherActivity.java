/*
 * Voucher home screen with a collapsible header holding a snapping list of recommended templates,
 * above tabs with one VoucherFragment per voucher type, all under pull-to-refresh. The loading
 * view stays up until both bits in loadFlags are set. One bit is set when the presenter answers
 * the template request, whether it succeeds or fails. The other is set when a fragment calls
 * onListLoaded, and refreshes clear the bits before reloading. When templates can't be shown, the
 * header collapses and pendingRefresh marks that refreshIfPending should reload later.
 */
package com.global.seller.center.home.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.PagerLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.global.seller.center.home.databinding.ActivityVoucherBinding;
import com.global.seller.center.home.voucher.adpter.VoucherTemplateAdapter;
import com.global.seller.center.home.voucher.mode.resp.VoucherTemplate;
import com.global.seller.center.home.voucher.mode.resp.VoucherTemplateResp;
import com.global.seller.center.home.voucher.presenter.VoucherActivityPresenter;
import com.global.seller.center.home.widgets.behavior.Behavior;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AutoHideSoftInputActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.seller.app.modules.ui.pager.PagerFragmentUtil;
import app.resources.ResourceIds;
import lib.seller.app.modules.home.tracking.voucher.UtTracker;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class VoucherActivity extends AutoHideSoftInputActivity implements CoPullToRefreshView.OnRefreshHandler, VoucherTemplateAdapter.OnClickListener, VoucherActivityPresenter.IView {
  public ActivityVoucherBinding binding;

  private static final int REQUEST_EDIT_VOUCHER = 100;

  /**
   * Bit flags for loadFlags. FLAG_ALL_LOADED is 0x3, so loading hides only after both 0x1 and 0x2
   * are set.
   */
  private static final int FLAG_TEMPLATE_LOADED = 0x1;
  private static final int FLAG_LIST_LOADED = 0x2;
  private static final int FLAG_ALL_LOADED = FLAG_TEMPLATE_LOADED | FLAG_LIST_LOADED;

  private VoucherActivityPresenter presenter;

  private int loadFlags = 0;
  /**
   * Set by expandHeader when it collapses the header, and cleared on template success unless that
   * success again collapses the header.
   */
  private boolean pendingRefresh;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarTranslucent();

    binding = ActivityVoucherBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    presenter = new VoucherActivityPresenter(this, this);

    initView();
    // Only templates are requested here. FLAG_LIST_LOADED must come from a fragment calling
    // onListLoaded, or the loading view stays up.
    showLazLoading();
    presenter.loadRecommendTemplate();
  }

  private void tryHideLoading() {
    // Example: after templates load, loadFlags is 0x1, and 0x1 & 0x3 is not 0x3, so loading stays;
    // after onListLoaded it is 0x3, so loading hides and the refresh spinner completes.
    if ((loadFlags & FLAG_ALL_LOADED) == FLAG_ALL_LOADED) {
      hideLazLoading();
      binding.refreshView.setRefreshComplete("");
    }
  }

  /**
   * Both arguments are ignored, so any report from a list, even a failure, counts as loaded.
   */
  public void onListLoaded(boolean isSuccess, boolean isRefresh) {
    loadFlags |= FLAG_LIST_LOADED;
    tryHideLoading();
  }

  @Override
  public void onVoucherTemplateTry(VoucherTemplate template) {
    UtTracker.trackTryClick();
    Dragon.navigation(this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/voucher/edit"))
            .thenExtra()
            .putParcelable("key_voucher_template", template)
            .startForResult(REQUEST_EDIT_VOUCHER);
  }

  @Override
  public void getVoucherTemplateSuccess(VoucherTemplateResp templates) {
    loadFlags |= FLAG_TEMPLATE_LOADED;
    tryHideLoading();

    pendingRefresh = false;
    // Templates are shown only when the response asks for one-step display and has data; otherwise
    // the header is force-collapsed.
    if (templates.showOneStep && !templates.isEmpty()) {
      VoucherTemplateAdapter adapter = (VoucherTemplateAdapter) binding.templateList.getAdapter();
      if (adapter != null) {
        adapter.setItems(templates.dataList);
      }

      Behavior behavior = (Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
      if (behavior != null) {
        behavior.setNestedScrollDisabled(false);
      }
      binding.appBar.setExpanded(true);
    } else {
      expandHeader(true);
    }
  }

  @Override
  public void getVoucherTemplateError(String msg) {
    loadFlags |= FLAG_TEMPLATE_LOADED;
    tryHideLoading();

    // On error the header collapses only if no templates are on screen, so a list from an earlier
    // success stays visible.
    expandHeader(false);
  }

  /**
   * Collapses the app bar without animation, disables its nested scrolling and marks a refresh as
   * pending. When force is false, this only happens if the template list is empty.
   */
  private void expandHeader(boolean force) {
    RecyclerView.Adapter adapter = binding.templateList.getAdapter();
    if (force || adapter == null || adapter.getItemCount() == 0) {
      pendingRefresh = true;
      binding.appBar.setExpanded(false, false);
      Behavior behavior = (Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
      if (behavior != null) {
        behavior.setNestedScrollDisabled(true);
      }
    }
  }

  private void selectVoucherType(String type, boolean scrollToPage) {
    PagerAdapter adapter = binding.viewPager.getAdapter();
    if (adapter == null) {
      return;
    }

    int count = adapter.getCount();
    if (count <= 0) {
      return;
    }

    // Ensures FLAG_LIST_LOADED is cleared at most once per call, however many fragments refresh.
    // Fragments not yet created are skipped, so if none exist the bit stays set.
    int hasPreloaded = 0;
    for (int i = 0; i < count; i++) {
      VoucherFragment fragment = (VoucherFragment) PagerFragmentUtil.getFragment(binding.viewPager, getSupportFragmentManager(), i);
      if (fragment == null) {
        continue;
      }

      // With no type, every created fragment is asked to refresh. With a type, only the first
      // fragment of that type refreshes, optionally after the pager switches to it, and the loop
      // stops there.
      if (TextUtils.isEmpty(type)) {
        if (hasPreloaded == 0) {
          loadFlags &= ~FLAG_LIST_LOADED;
          hasPreloaded = 1;
        }
        fragment.refreshIfResumed(false, true);
      } else if (type.equals(fragment.type)) {
        if (scrollToPage) {
          binding.viewPager.setCurrentItem(i);
        }

        if (hasPreloaded == 0) {
          loadFlags &= ~FLAG_LIST_LOADED;
        }

        fragment.refreshIfResumed(false, false);
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_EDIT_VOUCHER && resultCode == Activity.RESULT_OK) {
      // A missing Intent or key_type gives null, which refreshes every tab without switching
      // pages.
      String type = data == null ? null : data.getStringExtra("key_type");
      selectVoucherType(type, true);
    }
  }

  private void initView() {
    binding.refreshView.setOnRefreshHandler(this);

    RecyclerView templateList = binding.templateList;
    RecyclerView.LayoutManager lm = new PagerLayoutManager(this, DisplayUtils.dpToPxInt(12), DisplayUtils.dpToPxInt(52), 0, false);
    templateList.setLayoutManager(lm);

    new PagerSnapHelper().attachToRecyclerView(templateList);
    templateList.setAdapter(new VoucherTemplateAdapter(this));

    binding.tabLayout.setupWithViewPager(binding.viewPager);
    binding.viewPager.setAdapter(new VoucherPagerAdapter(this, getSupportFragmentManager()));

    binding.searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UtTracker.trackSearchClick();
        Dragon.navigation(VoucherActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/voucher/search")).start();
      }
    });
    binding.editButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UtTracker.trackEditClick();
        // Starts the editor without a template but with the same request code, so saving also
        // refreshes the matching tab.
        Dragon.navigation(VoucherActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/voucher/edit")).startForResult(REQUEST_EDIT_VOUCHER);
      }
    });
  }

  /**
   * Returns the header's current offset so the new listener can start from it, or 0 when no
   * Behavior is attached.
   */
  public int addOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
    binding.appBar.addOnOffsetChangedListener(listener);
    Behavior behavior = (Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
    return behavior == null ? 0 : behavior.getTopAndBottomOffset();
  }

  public void removeOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
    binding.appBar.removeOnOffsetChangedListener(listener);
  }

  @Override
  public boolean canPullDown() {
    Behavior behavior = (Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
    if (behavior == null) {
      return false;
    }

    View scrollTarget = behavior.getScrollTarget();
    if (scrollTarget == null) {
      return behavior.isNestedScrollDisabled() || behavior.getTopAndBottomOffset() == 0;
    } else {
      return !scrollTarget.canScrollVertically(-1) &&
              (behavior.isNestedScrollDisabled() || behavior.getTopAndBottomOffset() == 0);
    }
  }

  @Override
  public boolean canPullUp() {
    return false;
  }

  /**
   * Returns true when a reload was started because the header was last collapsed. The loading view
   * is shown before onPullDown runs.
   */
  public boolean refreshIfPending() {
    if (pendingRefresh) {
      loadFlags &= ~FLAG_TEMPLATE_LOADED;
      showLazLoading();
      onPullDown();
      return true;
    }
    return false;
  }

  @Override
  public void onPullDown() {
    // Only the template bit is cleared here; selectVoucherType clears the list bit once it reaches
    // a created fragment.
    loadFlags &= ~FLAG_TEMPLATE_LOADED;

    presenter.loadRecommendTemplate();
    selectVoucherType(null, false);
  }

  @Override
  public void onPullUp() {
  }

  @Override
  public String getUTPageName() {
    return "Page_voucherHomepage";
  }

  @Override
  public String getUTSpm() {
    return UtTracker.spm;
  }

  public static class VoucherPagerAdapter extends FragmentPagerAdapter {
    /**
     * A tab's position picks its type key by index: 0 is collectable and 1 is code. getCount uses
     * the titles array length, so that string array must not have more entries than TYPE_KEYS.
     */
    private final String[] TYPE_KEYS = new String[]{"collectable", "code"};
    private final String[] titles;

    public VoucherPagerAdapter(Context context, @NonNull FragmentManager fm) {
      // With this behavior only the current page's fragment reaches RESUMED, and the other created
      // pages stay STARTED.
      super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      titles = context.getResources().getStringArray(ResourceIds.StringRes.ssu_tools_voucher_home_voucher_type);
    }

    @Override
    public int getCount() {
      return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      return VoucherFragment.createWithType(TYPE_KEYS[position]);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
