/*
 * Builds the graffiti panel: one equal-width swatch for each entry of COLORS, an undo button, and
 * cancel and ensure buttons. Each click goes to a callback that the host sets. Callbacks are read
 * at click time, so they may be set before or after the view exists, and a null callback simply
 * drops the click. The undo button's alpha is also kept in a field, so a value set before the view
 * exists is applied when the view is created.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * The graffiti panel: the pen colours, undo of the last stroke, and cancel/apply.
 */
public class BottomColorFragment extends BaseFragment {

    public interface ColorCallback {
        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }

    /**
     * Eight pen colours, shown as swatches from left to right in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.BLUE, 0xFF9C27B0};

    private ColorCallback colorCallback;
    private OnBottomClickListener bottomClickListener;
    private View undoView;
    /**
     * Lets setAlpha called before onViewCreated still take effect; the default of 1 is fully
     * opaque.
     */
    private float undoAlpha = 1f;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout colors = view.findViewById(R.id.colors);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // Width 0 with weight 1 splits the row equally among the swatches; the margins are raw
            // pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(8, 8, 8, 8);
            colors.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (colorCallback != null) {
                        // The final loop variable is captured on each pass, so every swatch
                        // reports its own colour.
                        colorCallback.onColorSelected(color);
                    }
                }
            });
        }
        undoView = view.findViewById(R.id.undo);
        undoView.setAlpha(undoAlpha);
        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorCallback != null) {
                    colorCallback.onGraffitiUndo();
                }
            }
        });
        bindBottomButtons(view, new Runnable() {
            @Override
            public void run() {
                if (bottomClickListener != null) {
                    bottomClickListener.onClickCancel();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (bottomClickListener != null) {
                    bottomClickListener.onClickOk();
                }
            }
        });
    }

    /**
     * Shared with BottomMosaicFragment: it wires the layout's cancel and ensure views to the given
     * actions. Both views must be in the layout and both runnables must be non-null, or the lookup
     * or the click throws.
     */
    static void bindBottomButtons(View view, final Runnable cancel, final Runnable ok) {
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.run();
            }
        });
        view.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.run();
            }
        });
    }

    public void setColorCallback(ColorCallback callback) {
        this.colorCallback = callback;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    /** Dims the undo button when there is nothing to undo. */
    public void setAlpha(float alpha) {
        undoAlpha = alpha;
        // Before onViewCreated there is no view yet; the stored value is applied when the view is
        // created.
        if (undoView != null) {
            undoView.setAlpha(alpha);
        }
    }
}
