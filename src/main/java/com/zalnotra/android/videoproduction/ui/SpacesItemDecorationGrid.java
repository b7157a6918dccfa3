/*
 * Sets per-item offsets for a RecyclerView grid of mGridSize columns, converting the dp spacing to
 * pixels once. Each item gets top spacing, only the last row gets bottom spacing, and left and
 * right offsets depend on the item's column. The mNeedLeftSpacing field carries state from one
 * call to the next, so results depend on the order positions are measured in.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.util.LazDeviceUtil;

public class SpacesItemDecorationGrid extends RecyclerView.ItemDecoration {

    private int mGridSize, mSizeGridSpacingPx;
    private boolean mNeedLeftSpacing = false;

    public SpacesItemDecorationGrid(Context context, int gridSpacingDp, int gridSize) {

        mSizeGridSpacingPx = LazDeviceUtil.dp2px(context,gridSpacingDp);

        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        // Example: width 1080, spacing 12 px, 4 columns gives (1080 - 36) / 4 = 261 px per frame
        // and padding 270 - 261 = 9.
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        int totalCount = parent.getAdapter().getItemCount();


        //distribute first line and others for get the accurate space
        rect.top = mSizeGridSpacingPx;
        // First column gets padding on the right only and marks the next item as the one after a
        // first-column item.
        if (itemPosition % mGridSize == 0) {

          rect.right = padding;
          mNeedLeftSpacing = true;

        } else if ((itemPosition + 1) % mGridSize == 0) {

          mNeedLeftSpacing = false;
          rect.left = padding;

        } else if (mNeedLeftSpacing) {

          mNeedLeftSpacing = false;
          rect.left = mSizeGridSpacingPx - padding;

          // In a three-column grid the item after the first column is also the second-to-last, so
          // its right side matches the last column's inset.
          if ((itemPosition + 2) % mGridSize == 0) {
            rect.right = mSizeGridSpacingPx - padding;
          } else {
            rect.right = mSizeGridSpacingPx / 2;
          }

        } else if ((itemPosition + 2) % mGridSize == 0) {

          mNeedLeftSpacing = false;
          rect.left = mSizeGridSpacingPx/2;
          rect.right = mSizeGridSpacingPx - padding;

        } else {

          mNeedLeftSpacing = false;
          rect.left = mSizeGridSpacingPx/2;
          rect.right = mSizeGridSpacingPx/2;
        }

        // Only positions in the last row get bottom spacing. With 8 items and 4
        // columns, that is positions 4 to 7.
        if (itemPosition / mGridSize == (totalCount - 1) / mGridSize) {

          rect.bottom = mSizeGridSpacingPx;

        } else {

          rect.bottom = 0;
        }
    }
}
