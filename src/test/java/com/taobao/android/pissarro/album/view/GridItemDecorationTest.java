/*
 * Checks the offsets that GridItemDecoration gives to cells of a three-column grid. A RecyclerView
 * with five fixed 100x100 items is measured and laid out at 600x1200, so that every item has a
 * view. getItemOffsets is then called directly for the cells at positions 0 to 3, and the
 * resulting rects are compared.
 */
package com.taobao.android.pissarro.album.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridItemDecorationTest {

    @Test
    public void splitsTheHorizontalSpaceAndLeavesTheLastRowWithoutBottomSpace() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // Three columns with five items give a full first row (positions 0 to 2) and a last row
        // holding positions 3 and 4.
        recyclerView.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // The expectations below show that these arguments give 30 px between columns and 12 px
        // below each row except the last.
        GridItemDecoration decoration = new GridItemDecoration(30, 12);
        // Measuring and laying out with exact sizes makes the layout manager create and place the
        // item views that findViewByPosition needs. The 1200 px height easily fits both 100 px
        // rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 600, 1200);

        Rect first = offsets(decoration, recyclerView, 0);
        Rect middle = offsets(decoration, recyclerView, 1);
        Rect last = offsets(decoration, recyclerView, 2);
        Rect secondRow = offsets(decoration, recyclerView, 3);

        // 30px between three columns: each cell gives up 20px in all.
        assertEquals(new Rect(0, 0, 20, 12), first);
        // Each gap adds up to 30 px: column 0's right 20 plus column 1's left 10, and column 1's
        // right 10 plus column 2's left 20.
        assertEquals(new Rect(10, 0, 10, 12), middle);
        assertEquals(new Rect(20, 0, 0, 12), last);
        // Position 3 opens the last row, so it keeps the first column's side offsets but gets no
        // bottom space.
        assertEquals(new Rect(0, 0, 20, 0), secondRow);
    }

    private static Rect offsets(GridItemDecoration decoration, RecyclerView recyclerView, int position) {
        Rect rect = new Rect();
        // Looks up the laid-out view for the position and has the decoration fill a new Rect for
        // it.
        decoration.getItemOffsets(rect, recyclerView.getLayoutManager().findViewByPosition(position), recyclerView,
                new RecyclerView.State());
        return rect;
    }
}
