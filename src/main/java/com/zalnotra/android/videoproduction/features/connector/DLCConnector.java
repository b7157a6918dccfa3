/*
 * Drives a sticker panel over downloadable content. The constructor builds a catalog from a
 * download service and an on-disk cache, wraps it in one CatalogNavigation shared by a horizontal
 * list and a four-column grid, and binds views before observing a view-model type value. show()
 * and hide() only write that value; the observer chooses what is visible and which catalog section
 * loads. Picking an item of type 2 swaps the sticker track in the project document, and cancel or
 * save ends the activity.
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.connector.vm.DLCContentViewModel;
import com.zalnotra.android.videoproduction.features.home.ControllerViewModel;
import com.zalnotra.android.videoproduction.tixel.content.CatalogNavigation;
import com.zalnotra.android.videoproduction.tixel.content.HorizontalAdapter;
import com.zalnotra.android.videoproduction.tixel.content.VerticalAdapter;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultCacheStorage;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultDownloadableContentCache;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.android.DefaultDownloadableContentService;
import com.zalnotra.android.videoproduction.tixel.io.FileSupport;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.HashMap;

public class DLCConnector extends AbstractConnector implements View.OnClickListener {

  private static final String DLC_CACHE_DIR = "dlc";

  private RecyclerView horizontalRecyclerView;
  private RecyclerView verticalRecyclerView;

  private HorizontalAdapter horizontalAdapter;
  private VerticalAdapter verticalAdapter;

  /**
   * The track this connector last added, kept so the next selection can remove it before adding a
   * replacement.
   */
  private StickerTrack stickerTrack;

  private TextView processName;
  private View controllerView;

  private DownloadableContentCatalog catalog;
  private CatalogNavigation navigation;

  private ControllerViewModel controllerViewModel;
  private DLCContentViewModel dlcContentViewModel;


  /**
   * Chooses the controller bar's starting visibility and the panel height in initView().
   */
  private final boolean isEdit;
  private Compositor compositor;

  /**
   * Registered on the navigation in the constructor. Only property id 1 is acted on, and only when
   * the active node is an item of type 2.
   */
  private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable observable, int i) {
      if (i == 1) {
        ContentNode node = navigation.getActiveNode();
        if (node instanceof ItemContentNode) {
          ItemContentNode contentNode = (ItemContentNode) node;
          if (contentNode.getType() == 2) {
            // An item with a null local path still reaches setActiveSticker, which then only
            // removes the current track.
            setActiveSticker(contentNode.getLocalPath(), contentNode);
          }
        }
      }
    }
  };

  /**
   * Order matters: catalog and navigation must exist before initView() builds the adapters on
   * them, and the views must be bound before initData() registers the observer that touches them.
   */
  public DLCConnector(FragmentActivity activity, SessionBootstrap bootstrap, SessionClient session,
      Compositor compositor, boolean isEdit) {
    super(activity, bootstrap, session);
    this.compositor = compositor;
    this.dlcContentViewModel = ViewModelProviders.of(activity).get(DLCContentViewModel.class);
    this.controllerViewModel = ViewModelProviders.of(activity).get(ControllerViewModel.class);
    this.isEdit = isEdit;
    final DefaultDownloadableContentService dlcService = new DefaultDownloadableContentService(activity);

    // ContextCompat gives one external cache folder per shared storage volume;
    // FileSupport.addSuffix derives the cache folders from these and DLC_CACHE_DIR.
    final File[] folders = ContextCompat.getExternalCacheDirs(context);
    final File[] dlcCacheFolders = FileSupport.addSuffix(folders, DLC_CACHE_DIR);

    final DefaultCacheStorage localFileStorage = new DefaultCacheStorage(dlcCacheFolders);
    final DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(localFileStorage);

    catalog = new DownloadableContentCatalog(dlcService, cache);
    navigation = new CatalogNavigation(catalog);
    navigation.addOnPropertyChangedCallback(onPropertyChanged);
    initView();
    initData(null);
  }

  private void innerHide() {
    if (dlcMainView != null) {
      dlcMainView.setVisibility(View.GONE);
    }
    if (controllerViewModel != null) {
      controllerViewModel.getShwoDLC().setValue(false);
    }
  }

  private void innerShow() {
    if (dlcMainView != null) {
      dlcMainView.setVisibility(View.VISIBLE);
    }
    if (controllerViewModel != null) {
      controllerViewModel.getShwoDLC().setValue(true);
    }
  }

  private void setActiveSticker(File localPath, ItemContentNode contentNode) {
    Project project = session.getProject();
    Document document = project.getDocument();

    boolean isDirty = false;
    // The old track is removed only if it is still a direct child of the document element, matched
    // by identity, so a track already gone is skipped; the call still counts as a change.
    if (stickerTrack != null) {
      isDirty = true;
      NodeList elements = document.getDocumentElement().getChildNodes();
      int index = 0;
      while (elements != null && index < elements.getLength()) {
        if (elements.item(index) == stickerTrack) {
          document.getDocumentElement().removeChild(stickerTrack);
          break;
        }
        index++;
      }

    }
    // A new StickerTrack carries the item's tid in its extras and is appended after any removal; a
    // sticker_apply click is logged with the same extras.
    if (localPath != null) {
      isDirty = true;
      HashMap<String, String> extras = new HashMap<>();
      extras.put("tid", contentNode.getMetadata().tid);
      stickerTrack = document.createNode(StickerTrack.class);
      stickerTrack.setPath(localPath);
      stickerTrack.setExtras(extras);

      document.getDocumentElement().appendChild(stickerTrack);
      SpmUtils.sendClick("sv_video_sticker_page", "sticker_apply", extras);
    }

    // The composition is notified only when something was removed or added; with no earlier track
    // and a null path nothing happens.
    if (isDirty) {
      compositor.getComposition().notifyContentChanged(project, 8);
    }
  }

  @Override
  public void destroy() {
    if (horizontalAdapter != null) {
      horizontalAdapter.unbind();
    }
    if (verticalAdapter != null) {
      verticalAdapter.unbind();
    }
  }

  /**
   * Writes -1, which the observer treats as the default case: it loads -1 and hides the panel.
   */
  @Override
  public void hide() {
    if (dlcContentViewModel != null) {
      dlcContentViewModel.getTypeData().setValue(-1);
    }
  }

  /**
   * The data argument is not read. The observer follows the activity lifecycle, so values arrive
   * only while it is started, and the latest one is delivered when it becomes active.
   */
  @Override
  public void initData(Bundle data) {
    dlcContentViewModel.getTypeData().observe(activity, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer integer) {
        // Each change starts with all three sub-views hidden and the panel shown, so each case
        // only reveals what it needs.
        horizontalRecyclerView.setVisibility(View.GONE);
        verticalRecyclerView.setVisibility(View.GONE);
        controllerView.setVisibility(View.GONE);
        innerShow();
        // 1001 shows the controller and horizontal list, 2 shows the grid; any other value, such
        // as -1 from hide(), loads -1 and hides the panel again.
        switch (integer) {
          case 1001:
            controllerView.setVisibility(View.VISIBLE);
            horizontalRecyclerView.setVisibility(View.VISIBLE);
            navigation.load(integer);
            break;
          case 2:
            verticalRecyclerView.setVisibility(View.VISIBLE);
            navigation.load(integer);
            break;
          default:
            navigation.load(-1);
            innerHide();
            break;
        }
      }
    });
  }

  @Override
  public void initView() {

    horizontalAdapter = new HorizontalAdapter(navigation);
    verticalAdapter = new VerticalAdapter(navigation);

    controllerView = dlcMainView.findViewById(R.id.controller);
    // The observer later hides the controller for every type except 1001.
    controllerView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    dlcMainView.getLayoutParams().height = (int) (isEdit ? activity.getResources().getDimension(R.dimen.dlc_has_controller_height)
        : activity.getResources().getDimension(R.dimen.dlc_not_controller_height));

    processName = dlcMainView.findViewById(R.id.processName);

    horizontalRecyclerView = dlcMainView.findViewById(R.id.horizontalRecyclerView);
    verticalRecyclerView = dlcMainView.findViewById(R.id.verticalRecyclerView);

    //Horizontal List
    horizontalRecyclerView.setAdapter(horizontalAdapter);
    // Only the first item gets an 18dp left inset; the rest sit flush against each other.
    horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
          outRect.left = UiUtils.dpToPx(activity, 18);
          outRect.right = 0;
        } else {
          outRect.left = 0;
          outRect.right = 0;
        }
      }
    });
    //Vertical List
    verticalRecyclerView.setAdapter(verticalAdapter);
    int width = UiUtils.getScreenWidth(context);
    // free horizontal space left by four 70dp items, split into five gaps
    int margin = ((width - UiUtils.dpToPx(70) * 4) / 5);
    verticalRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
    verticalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Each cell gets left plus right equal to step, leaving a quarter of the width minus step
        // for the 70dp item. Example: width 1080 with 70dp as 210 px gives margin 48 and step 60;
        // columns 0 to 3 get left 48, 36, 24, 12 and right 12, 24, 36, 48, so both edges and each
        // gap between neighbours (12+36, 24+24, 36+12) are 48.
        int step = margin * 5 / 4;
        outRect.left = margin * (1 + pos % 4) - step * (pos % 4);
        outRect.right = step * (1 + pos % 4) - margin * (1 + pos % 4);
        // Only the first row, positions 0 to 3, gets a top inset; every item gets a bottom inset.
        if (pos < 4) {
          outRect.top = UiUtils.dpToPx(activity, 20);
        }
        outRect.bottom = UiUtils.dpToPx(activity, 20);
      }
    });

    dlcMainView.findViewById(R.id.cancel).setOnClickListener(this);
    dlcMainView.findViewById(R.id.save).setOnClickListener(this);

  }

  @Override
  public int mainId() {
    return R.id.dlcMainView;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.cancel) {
      // context is the activity stored by the superclass, so either button finishes it: save with
      // RESULT_OK, cancel with RESULT_CANCELED, neither touching the document.
      if (context != null && context instanceof Activity) {
        ((Activity) context).setResult(Activity.RESULT_CANCELED);
        ((Activity) context).finish();
      }
    } else if (v.getId() == R.id.save) {
      if (context != null && context instanceof Activity) {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
      }
    }
  }

  /**
   * Only publishes the type; the observer in initData() does the showing and loading.
   */
  @Override
  public void show(int type) {
    if (dlcContentViewModel != null) {
      dlcContentViewModel.getTypeData().setValue(type);
    }
  }
}
