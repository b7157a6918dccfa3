package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 图片之集间隔包含了上下左右
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration{

  /**
   * Holds the spacing in pixels passed to the constructor.
   */
  public int spanCount;
  public int verticalSpace;
  public GridItemDecoration(int space){
    this(space, space);
  }

  public GridItemDecoration(int horizontalSpace, int verticalSpace){
    this.spanCount = horizontalSpace;
    this.verticalSpace = verticalSpace;
  }

  /**
   * Returns -1 for any layout manager other than a grid or a staggered grid.
   */
  public final int getSpanCount2(RecyclerView parent) {
    // 列数
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {

      spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {

      spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
    }
    return spanCount;
  }



  /**
   * 是否是最后一个，单行时返回true
   *
   * @param parent RecyclerView
   * @param pos The item position
   * @param spanCount 列数
   * @param childCount The adapter count
   * @return True if the position of item is last, otherwise false.
   */
  public final boolean isLastInRow(RecyclerView parent, int pos, int spanCount, int childCount) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      // In a grid the last column is every spanCount-th position. With 3 columns that is positions
      // 2, 5 and 8.
      if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
        return true;
      }
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
      if (orientation == StaggeredGridLayoutManager.VERTICAL) {
        if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
          return true;
        }
      } else {
        // Horizontal staggered: positions in the last group of spanCount count as last.
        childCount = childCount - ((childCount - 1) % spanCount + 1);
        if (pos >= childCount) {// 如果是最后一行，则不需要绘制底部，单行的话就是头部
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 是否是最后一个，单列时一定返回true
   *
   * @param parent RecyclerView
   * @param pos The item position
   * @param spanCount 列数
   * @param childCount The adapter count
   * @return True if the position of item is last, otherwise false.
   */
  public final boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      // Finds the first position of the last row. Example: 7 items in 3 columns give 6, so only
      // position 6 is in the last row.
      childCount = childCount - ((childCount - 1) % spanCount + 1);
      /* 如果是最后一行，则不需要绘制底部 */
      if (pos >= childCount) {
        return true;
      }
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
      if (orientation == StaggeredGridLayoutManager.VERTICAL) {
        childCount = childCount - ((childCount - 1) % spanCount + 1);
        // 如果是最后一行，则不需要绘制底部
        if (pos >= childCount) {
          return true;
        }
      } else {
        if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
          return true;
        }
      }
    }
    return false;
  }


  /**
   * 元素之间和左右中间的距离是相等的
   */
  @Override
  public void getItemOffsets(Rect outRect, View view,
      RecyclerView parent, RecyclerView.State state) {
    int pos = parent.getChildAdapterPosition(view);
    // 获取列数
    int spanCount = getSpanCount2(parent);
    int childCount = parent.getAdapter().getItemCount();
    boolean isLastCell = isLastRow(parent, pos, spanCount, childCount);// 是否是LastCell

    // 假设是3列，所有子item是可以平均分享左右的距离的
    final  int averageOffset = (spanCount-1) * this.spanCount /spanCount;
    // 列号是从0开始计数的
    final int columnIndex = pos % spanCount;
    final int left = columnIndex * (this.spanCount - averageOffset);
    final int right = averageOffset -left;
    // No top offset is set; the bottom offset makes the vertical gap, and it is dropped for the
    // last row.
    outRect.set(left,  0,right, isLastCell ? 0 : this.verticalSpace);
  }
}
