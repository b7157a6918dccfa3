/*
 * Shows a drop-down panel that lists album directories, and keeps the directory list and the
 * selected name between showings. show toggles: it closes an open panel, or else calls
 * createPopup, which inflates the layout and wires an AlbumDirsAdapter over the current dirs and
 * selectedDir. Closing clears popupWindow, so the next show after a close builds a fresh window
 * and picks up changes made by setDirs, addOrUpdateDir, sortDirs or setSelectedDir. A chosen
 * directory travels from the adapter to an inner callback, which closes the panel, records the
 * name in selectedDir and then passes it to the caller's callback.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * DESC: 相册文件夹列表弹窗
 */
public class AlbumPopupWindow {

    public int topMargin = 3;  //面板的顶部偏移
    public View anchorView;  //相对的View
    public Context context;  //上下文
    public PopupWindow popupWindow;  //面板弹窗
    public RecyclerView dirList;
    public PopupWindow.OnDismissListener dismissListener;
    public int horizontalOffset = -DisplayUtils.dpToPxInt(10);
    public int verticalOffset = 0; // 状态栏的高度

    public int backgroundRes = R.drawable.popup_bg_right;
    public int popupWidth = DisplayUtils.dpToPxInt(200);
    public int itemHeight = DisplayUtils.dpToPxInt(60);
    public int itemPadding = DisplayUtils.dpToPxInt(28);
    public float textSize = 14, subTextSize = 10;
    // 菜单文字的颜色id
    public int textColorRes = R.color.qn_3a434d;
    public int subTextColorRes = R.color.qn_999999;
    // 分隔线颜色id
    public int dividerColorRes = R.color.qn_26ffffff;
    // 菜单背景颜色id
    public int backgroundColorRes = R.color.qn_ffffff;
    /**
     * Keyed by the row text that addItemView registers its click handler for.
     */
    public Map<String, View.OnClickListener> clickListeners = new ArrayMap<>();
    /**
     * The list the panel is built from. Each time createPopup runs, it is handed to the adapter,
     * which copies it.
     */
    public ArrayList<AlbumDir> dirs ;

    public Drawable backgroundDrawable = null;
    public AlbumSelectedCallback selectedCallback;
    public AlbumDirsAdapter dirsAdapter;
    /**
     * Name of the highlighted directory. It is passed to the adapter when the panel is built and
     * is overwritten when the user picks a row.
     */
    public String selectedDir;

    public AlbumPopupWindow(Context context, View anchor,  String defaultDir, AlbumSelectedCallback callback) {
        dirs = new ArrayList<>();
        anchorView = anchor;
        this.context = context;
        selectedDir = defaultDir;
        selectedCallback = callback;
    }

    public boolean show() {
        try {
            // Calling show while the panel is open acts as a close and returns false. Every other
            // path returns true.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return false;
            }

            // Because every close nulls popupWindow, an opening that follows a close always
            // rebuilds the window here.
            if (null == popupWindow) {
                createPopup();
            }
            // A zero or negative offset is replaced by the status bar height from DialogUtil and
            // is kept for later showings. A positive value set through setVerticalOffset is used
            // as it is.
            if (0 >= this.verticalOffset) {
                verticalOffset = DialogUtil.getStatusBarHeight(context);
            }

            // The panel drops below the anchor, lowered by verticalOffset pixels, with no
            // horizontal shift.
            popupWindow.showAsDropDown(this.anchorView, 0, verticalOffset, Gravity.CENTER);
            popupWindow.update();
        } catch (Exception e) {
            Logger2.logError("WWOnlineStatus", e.getMessage(), e);
        }
        return true;
    }

    public void setDirs(ArrayList<AlbumDir> dirs) {
        this.dirs = dirs;
    }

    /**
     * Builds a vertical row with a title line and a smaller second line. The title is tinted with
     * subTextColorRes when it equals selectedDir and with textColorRes otherwise. A tap records
     * the text as selectedDir, closes the panel, then runs the listener stored under that text in
     * clickListeners.
     */
    public final void addItemView(final String text, String currentText, boolean hasDivider) {
        if (hasDivider) {
            CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(context.getResources().getColor(dividerColorRes));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popupWidth, itemHeight);

        LinearLayout itemContainerView = new LinearLayout(context);
        itemContainerView.setPadding(itemPadding, 0, itemPadding, 0);
        itemContainerView.setLayoutParams(params);

        // A value of 0 or below leaves the row without a background color.
        if (backgroundColorRes > 0) {
            itemContainerView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        }
        itemContainerView.setGravity(Gravity.CENTER_VERTICAL);
        itemContainerView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView itemView = new TextView(context);
        itemView.setTextSize(textSize);
        if (text.equals(selectedDir)) {
            itemView.setTextColor(context.getResources().getColor(subTextColorRes));
        } else {
            itemView.setTextColor(context.getResources().getColor(textColorRes));
        }
        itemView.setText(text);
        itemView.setLayoutParams(itemViewParams);

        itemContainerView.addView(itemView);

        LinearLayout.LayoutParams countViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView countView = new TextView(context);
        countView.setTextSize(subTextSize);
        countView.setTextColor(context.getResources().getColor(subTextColorRes));
        countView.setText(text);
        countView.setLayoutParams(countViewParams);

        itemContainerView.addView(countView);

        itemContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDir = text;
                dismissPopup();
                View.OnClickListener clickListener = clickListeners.get(text);
                clickListener.onClick(v);
            }
        });

    }

    /**
     * Matching uses AlbumDir equality. Returns true only when the entry is appended.
     * For a known entry only its count is copied over, and false is returned, as it also is when
     * dirs is null.
     */
    public boolean addOrUpdateDir(AlbumDir dir) {
        if (dirs != null) {
            // Example: dirs holds a directory with count 5 and an equal AlbumDir arrives with
            // count 8. The stored entry keeps its position, its count becomes 8, and false is
            // returned.
            int index = dirs.indexOf(dir);
            if (index < 0) {
                dirs.add(dir);
                return true;
            } else {
                //更新数据
                dirs.get(index).count = dir.count;
            }
        }
        return false;
    }

    public void clearDirs() {
        if (dirs != null) {
            dirs.clear();
        }
    }

    public final void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared even when the window was already hidden, so the next show rebuilds it.
            popupWindow = null;
        } catch (Exception e) {
            Logger2.logWarn("", e.getMessage());
        }
    }

    public final void createPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_window_album_directory_selector, null, false);

        popupWindow = new PopupWindow();
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);

        popupWindow.setOutsideTouchable(false);
        // Focusable lets the window take key input, so the back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Runs on every close, whether it comes through dismissPopup or from the platform. It
        // calls the caller's dismissListener first, then dismissPopup to clear the reference.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopup();
            }
        });

        dirList = contentView.findViewById(R.id.dir_list);
        // The adapter's callback closes the panel before it records the choice and forwards it.
        // The caller's selectedCallback is invoked without a null check, so it must be set
        // whenever a row can be picked.
        dirsAdapter = new AlbumDirsAdapter(dirs, selectedDir, new AlbumSelectedCallback() {
            @Override
            public void onClicked(String dirName) {
                dismissPopup();
                selectedDir = dirName;
                selectedCallback.onClicked(dirName);
            }
        });
        dirList.setLayoutManager(new LinearLayoutManager(dirList.getContext()));
        dirList.setAdapter(dirsAdapter);
        // Tapping the mask area of the layout closes the panel without changing the selection.
        contentView.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }


    /**
     * Only refreshes the adapter's copied list. Count updates made through addOrUpdateDir show up
     * because the AlbumDir objects are shared. Appended, cleared or re-sorted entries appear only
     * after the panel is rebuilt.
     */
    public void notifyDataChanged() {
        if (dirsAdapter != null) {
            dirsAdapter.notifyDataSetChanged();
        }
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setDividerColorRes(int dividerColorRes) {
        this.dividerColorRes = dividerColorRes;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setSubTextColorRes(int subTextColorRes) {
        this.subTextColorRes = subTextColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSelectedDir(String selectedDir) {
        this.selectedDir = selectedDir;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * Same effect as setSelectedDir, and it takes effect the next time the panel is built.
     */
    public void setCurrentDir(String currentDir) {
        this.selectedDir = currentDir;
    }

    /**
     * Sorts dirs in place with the given comparator. A panel that is already built keeps its old
     * order until it is rebuilt.
     */
    public void sortDirs(Comparator<AlbumDir> dirComparator) {
        if (dirs != null && !dirs.isEmpty()) {
            Collections.sort(dirs, dirComparator);
        }
    }

}
