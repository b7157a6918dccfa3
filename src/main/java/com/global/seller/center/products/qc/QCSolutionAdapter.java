/*
 * Shows numbered suggestion rows, each built from one inner list of solution lines. The outer list
 * gives the row count and order. QCUtils.formatList turns each inner list into a single block of
 * text. Rows are labelled with a localized prefix plus a 1-based index taken from the adapter
 * position.
 */
package com.global.seller.center.products.qc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

/**
 * QC Solution Adapter
 */
public class QCSolutionAdapter extends RecyclerView.Adapter<QCSolutionAdapter.ViewHolder> {
    // context
    public final Context context;

    /**
     * Solution lines, one list per suggestion.
     */
    public final List<List<String>> solutions;

    /**
     * Both references are stored as given. The context is used only for string lookup while
     * binding. The outer list is read directly, so the owner must notify the adapter before
     * changes to it appear.
     */
    public QCSolutionAdapter(Context context, List<List<String>> solutions) {
        this.context = context;
        this.solutions = solutions;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_qc_suggest_solution_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row is one suggestion and its lines are joined by QCUtils.formatList.
        List<String> strings = solutions.get(position);
        // Suggestion 1...
        String suggestion = context.getString(R.string.global_products_qc_suggestion) + " " + (position + 1);
        // Position 0 is labelled with the prefix followed by 1, and position 2 with the prefix
        // followed by 3, so the label is one ahead of the adapter index.
        ViewHolder.getSuggestionId(holder).setText(suggestion);
        ViewHolder.getSuggestionText(holder).setText(QCUtils.formatList(strings));
    }

    @Override
    public int getItemCount() {
        return solutions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView suggestionId;
        public TextView suggestionText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            suggestionId = itemView.findViewById(R.id.tv_suggestion_id);
            suggestionText = itemView.findViewById(R.id.tv_suggestion_text);
        }

        public static TextView getSuggestionId(ViewHolder viewHolder) {
            return viewHolder.suggestionId;
        }

        public static TextView getSuggestionText(ViewHolder viewHolder) {
            return viewHolder.suggestionText;
        }
    }
}
