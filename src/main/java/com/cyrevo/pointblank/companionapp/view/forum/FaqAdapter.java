/*
 * Shows FAQ questions and answers as one flat RecyclerView list, in which questions open in place.
 * The rows list is both the data and what is shown. Expanding a question inserts its children
 * right after it, collapsing removes the same number of rows, and each change sends the matching
 * notify call. Each question's expanded flag records which of the two the next tap will undo.
 * replace and append load pages into the same list that was passed to the constructor.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ rows: a question (type 0) expands to its answer rows (type 1) when tapped, and folds them
 * away on the next tap.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.RowHolder> {

    /**
     * A row of either type. Only questions use children and expanded. Children must not change
     * while a question is expanded, because the number of rows removed on collapse is read from
     * it.
     */
    public static class FaqItem {
        public final int type;
        public final String text;
        public List<FaqItem> children = new ArrayList<>();
        boolean expanded;

        public FaqItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View view) {
            super(view);
            text = view.findViewById(R.id.textView_faqItem_text);
        }
    }

    private final List<FaqItem> rows;

    public FaqAdapter(List<FaqItem> rows) {
        this.rows = rows;
    }

    // A first page or a new search replaces the rows.
    public void replace(List<FaqItem> items) {
        rows.clear();
        rows.addAll(items);
        notifyDataSetChanged();
    }

    // A next page is added below.
    public void append(List<FaqItem> items) {
        int start = rows.size();
        rows.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_faq_question : R.layout.item_faq_answer;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        FaqItem item = rows.get(position);
        holder.text.setText(item.text);
        // Only questions react to taps. The position is read when the tap happens, because rows
        // above may have been inserted or removed since this bind.
        holder.itemView.setOnClickListener(item.type == 0 ? v -> toggle(holder.getAdapterPosition()) : null);
    }

    private void toggle(int position) {
        // NO_POSITION comes back while the row is being removed or is not yet laid out, and such a
        // tap is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        FaqItem question = rows.get(position);
        if (question.expanded) {
            // Collapsing assumes the answers still sit directly below their question. For example,
            // a question at position 3 with 2 answers removes the rows at 4 and 5.
            rows.subList(position + 1, position + 1 + question.children.size()).clear();
            notifyItemRangeRemoved(position + 1, question.children.size());
        } else {
            rows.addAll(position + 1, question.children);
            notifyItemRangeInserted(position + 1, question.children.size());
        }
        question.expanded = !question.expanded;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
