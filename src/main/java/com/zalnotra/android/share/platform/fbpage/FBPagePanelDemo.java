/*
 * Default Page picker: a full-screen dialog anchored to the bottom that lists the user's Facebook
 * Pages and has a small form for creating one. init builds the dialog, finds its views and wires
 * the create button to the controller; the controller later calls showPageListInfo with the
 * fetched pages. Tapping a row records selectedIndex, redraws the list so that row turns red, and
 * asks the controller to share to that page with an empty message. PageHolder is an inner class
 * because it inflates from the dialog's context and reads selectedIndex.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewAdapter;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewHolder;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.TouchUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

public class FBPagePanelDemo implements IFBPagePanel {
 private Dialog dialog;
 private RecyclerView pageRv;
 private RecyclerView categoryRv;

 private IFBPageController fbPageController;
 /**
  * Adapter position of the last tapped page; -1 before any tap, so no row is highlighted.
  */
 private int selectedIndex = -1;

 public FBPagePanelDemo() {

 }

 /**
  * Sizes the window to match the parent, puts it at the bottom with a white background and the
  * share panel animation. Each try block only logs its failure, so a styling error does not stop
  * init. For a context that is not an Activity, the window type is switched to an application
  * overlay.
  */
 private void initDialogStyle(Context context) {

  dialog = new Dialog(context, R.style.Dialog_Fullscreen);
  dialog.setCancelable(true);
  final Window window = dialog.getWindow();

  try {
   dialog.setCanceledOnTouchOutside(true);
   window.setGravity(Gravity.BOTTOM);
   window.getDecorView().setPadding(0, 0, 0, 0);
   android.view.WindowManager.LayoutParams lp = window.getAttributes();
   lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
   lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
   window.setLayout(lp.width, lp.height);
   window.setBackgroundDrawableResource(android.R.color.white);
   window.setWindowAnimations(R.style.SharePanelAnimation);
   // Assigns flags rather than adding to them, so any flags set on the window before this line are
   // replaced.
   WindowManager.LayoutParams layoutParams = window.getAttributes();
   layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
           WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
   window.setAttributes(layoutParams);
  } catch (Exception e) {
   e.printStackTrace();
   LLog.e("SHARE_SDK", "setWindowAnimations error");
  }
  try {
   if (!(context instanceof Activity)) {
    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    LLog.e("SHARE_SDK", "setType TYPE_APPLICATION_OVERLAY");
   }
  } catch (Exception e) {
   e.printStackTrace();
   LLog.e("SHARE_SDK", "setWindow type error");
  }
 }

 private void showPageInfo(final FacebookPageListResponse pageInfo) {

  // With a null response, null data or an empty list, the dialog still opens, but no adapter is
  // set on the page list.
  if (pageInfo == null || pageInfo.data == null || pageInfo.data.isEmpty()) {
   dialog.show();
   return;
  }

  // Each holder keeps the onItemClickListener value it sees when it is created, so the listener is
  // set below before the adapter is attached.
  final ARecyclerViewAdapter adapter = new ARecyclerViewAdapter<FacebookPageListResponse.PageData>(dialog.getContext(), pageInfo.data) {
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PageHolder(onItemClickListener);
   }
  };
  adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Every tap shares immediately; notifyDataSetChanged rebinds all rows so that only the new
    // selection is drawn red.
    selectedIndex = position;
    adapter.notifyDataSetChanged();
    fbPageController.share2FbPage(pageInfo.data.get(selectedIndex), "");
   }
  });
  pageRv.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
  pageRv.setAdapter(adapter);
  dialog.show();
 }

 @Override
 public void closePanel(boolean success) {
  dialog.dismiss();
 }

 @Override
 public void init(final Activity activity, final IFBPageController controller, ShareInfo shareInfo) {
  this.fbPageController = controller;
  initDialogStyle(activity);
  dialog.setContentView(R.layout.share_fb_page_panel);
  pageRv = (RecyclerView) dialog.findViewById(R.id.pageinfo);

  categoryRv = dialog.findViewById(R.id.categoryRv);


  final EditText nameEt = dialog.findViewById(R.id.page_name);
  final EditText aboutEt = dialog.findViewById(R.id.page_about);
  View createBt = dialog.findViewById(R.id.createPage);
  createBt.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    PageCreateEntry pageCreateEntry = new PageCreateEntry();
    pageCreateEntry.setName(nameEt.getText().toString());
    pageCreateEntry.setAbout(aboutEt.getText().toString());
    pageCreateEntry.setCategoryEnum("NEWS_SITE");
    pageCreateEntry.setPicture("http://p4.so.qhimg.com/t010c102c7b029340d4.jpg");
    pageCreateEntry.setCoverPhotoUrl("http://p4.so.qhimg.com/t010c102c7b029340d4.jpg");

    controller.createPage2FB(pageCreateEntry, new IFBPageController.FBPageCreateCallBack() {
     @Override
     public void onSuccess() {

     }

     @Override
     public void onFail(Throwable t) {

     }
    });
   }
  });


 }

 @Override
 public void showPageListInfo(FacebookPageListResponse pageListInfo, IFBPageController fbPageController) {
  showPageInfo(pageListInfo);
 }

 /**
  * One row per page. Taps rejected by TouchUtils.checkClickEvent(500) are dropped, and the rest
  * are forwarded with a null AdapterView and id -1, so a listener can rely only on the position.
  */
 public class PageHolder extends ARecyclerViewHolder<FacebookPageListResponse.PageData> implements View.OnClickListener {
  public AdapterView.OnItemClickListener onItemClickListener;
  private TextView pageName;
  private TUrlImageView pageIcon;
  public PageHolder(AdapterView.OnItemClickListener onItemClickListener) {
   // Inflated with a null root, so the layout attributes on the item XML's root view are not
   // applied from any parent.
   super(LayoutInflater.from(dialog.getContext()).inflate(R.layout.share_panel_fb_page_item, null));
   this.onItemClickListener = onItemClickListener;
   pageName = (TextView) itemView.findViewById(R.id.share_page_name);
   pageIcon = (TUrlImageView) itemView.findViewById(R.id.page_icon);
   itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
   if (!TouchUtils.checkClickEvent(500)) {
    return;
   }
   if (onItemClickListener != null) {
    onItemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
   }
  }


  @Override
  public void bindViewHolder(FacebookPageListResponse.PageData pageInfo) {
   pageName.setText(pageInfo.name);
   // Expects picture and picture.data in every entry; the page list request includes the picture
   // field.
   pageIcon.setImageUrl(pageInfo.picture.data.url);
   // The selected row is drawn in opaque red (0xFFFF0000) and every other row in opaque black
   // (0xFF000000).
   if (getAdapterPosition()== selectedIndex){
    pageName.setTextColor(0xFFFF0000);
   }else{
    pageName.setTextColor(0xFF000000);
   }

  }
 }

}
