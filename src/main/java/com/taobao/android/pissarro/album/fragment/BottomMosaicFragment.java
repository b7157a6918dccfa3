/*
 * Builds the mosaic panel: a seek bar whose user drags report the brush size, an undo button, and
 * cancel and ensure buttons. Each event goes to a callback that the host sets, read at event time.
 * The panel reuses BottomColorFragment's listener type and button wiring, so both panels share one
 * cancel and apply contract. As there, the undo alpha is kept in a field until the view exists.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * The mosaic panel: the brush size, undo of the last stroke, and cancel/apply.
 */
public class BottomMosaicFragment extends BaseFragment {

    public interface MosaicCallback {
        void onMosaicUndo();

        void onPaintSizeChanged(int size);
    }

    private MosaicCallback mosaicCallback;
    private BottomColorFragment.OnBottomClickListener bottomClickListener;
    private View undoView;
    private float undoAlpha = 1f;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar sizeBar = view.findViewById(R.id.paint_size);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags are reported; progress set in code stays silent. The raw
                // progress value is passed on unscaled as the size.
                if (fromUser && mosaicCallback != null) {
                    mosaicCallback.onPaintSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        undoView = view.findViewById(R.id.undo);
        // Applies an alpha that was set before the view existed; the default is 1.
        undoView.setAlpha(undoAlpha);
        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mosaicCallback != null) {
                    mosaicCallback.onMosaicUndo();
                }
            }
        });
        // Reuses the colour panel's wiring, so this layout must also contain cancel and ensure
        // views.
        BottomColorFragment.bindBottomButtons(view, new Runnable() {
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

    public void setMosaicCallback(MosaicCallback callback) {
        this.mosaicCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    /** Dims the undo button when there is nothing to undo. */
    public void setAlpha(float alpha) {
        undoAlpha = alpha;
        // Before onViewCreated the view is null, and the stored value is applied when the view is
        // created.
        if (undoView != null) {
            undoView.setAlpha(alpha);
        }
    }
}
