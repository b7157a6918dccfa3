/*
 * Feeds a RecyclerView with album directories, one row per AlbumDir showing its name and its count
 * in parentheses. The row whose name matches selectedDirName gets the selected style and a check
 * mark, and the last row hides its divider. Tapping a row stores that row's name in
 * selectedDirName and hands it to selectedCallback. Both of these are static, so all instances
 * share them and each constructor call overwrites them for every adapter.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;

public class AlbumDirsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. The constructor copies the caller's entries into it, so later adds,
     * removals or sorting of the caller's list are not seen here, though changes made to the
     * shared AlbumDir objects are.
     */
    public ArrayList<AlbumDir> dirs = new ArrayList<>();
    public static String selectedDirName = "";
    public static AlbumSelectedCallback selectedCallback;

    public AlbumDirsAdapter(ArrayList<AlbumDir> dirs, String currentDirName, AlbumSelectedCallback selectedCallback) {
        this.dirs.addAll(dirs);
        selectedDirName = currentDirName;
        AlbumDirsAdapter.selectedCallback = selectedCallback;
    }

    @Override
    public int getItemCount() {
        return dirs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumDirViewHolder holder1 = (AlbumDirViewHolder) holder;
        if (position < dirs.size()) {
            holder1.dirNameView.setText(dirs.get(position).name);
            // A count of 12 is shown as " (12)" next to the name.
            holder1.dirCountView.setText(" (" + (dirs.get(position).count) + ")");
        }
        // TextUtils.equals treats two nulls as equal, so a null name matches a null selection.
        if (TextUtils.equals(selectedDirName, dirs.get(position).name)) {
            holder1.applyStyle(true);
        } else {
            holder1.applyStyle(false);
        }
        if (position == (getItemCount() - 1)) {
            holder1.dividerView.setVisibility(View.GONE);
        } else {
            // recycled holders may come from the last row
            holder1.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_dir_selector, parent, false);
        return new AlbumDirViewHolder(view);
    }


    public static class AlbumDirViewHolder extends RecyclerView.ViewHolder {

        public TextView dirNameView;
        public TextView dirCountView;
        public ImageView checkedView;
        public View dividerView;

        public AlbumDirViewHolder(@NonNull View itemView) {
            super(itemView);
            dirNameView = itemView.findViewById(R.id.txt_dirname);
            dirCountView = itemView.findViewById(R.id.txt_dirnum);
            checkedView = itemView.findViewById(R.id.img_checked);
            dividerView = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCallback != null) {
                        // The name view holds only the name, since the count has its own view, so
                        // the value stored and reported is the directory name as it was bound.
                        selectedDirName = dirNameView.getText().toString();
                        selectedCallback.onClicked(dirNameView.getText().toString());
                    }
                }
            });
        }

        /**
         * Both branches set all three views, because holders are recycled and would otherwise keep
         * another row's style.
         */
        public final void applyStyle(boolean selected) {
            if (selected) {
                dirNameView.setTextColor(Color.parseColor("#416EF4"));
                dirCountView.setTextColor(Color.parseColor("#416EF4"));
                checkedView.setVisibility(View.VISIBLE);
            } else {
                dirNameView.setTextColor(Color.parseColor("#333333"));
                dirCountView.setTextColor(Color.parseColor("#D1D1D6"));
                checkedView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
