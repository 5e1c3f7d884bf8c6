/*
 * Shows the answer-sheet items as numbered circles, reusing the view holder and look of the
 * question-number list. Unlike that list, a tap does not pass the item. It passes the position
 * boxed as a Long, together with the same position as the int argument, so the host can jump to
 * that row.
 */
package com.valsadex.ieltspractice.ui.adapter.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.ui.adapter.question.QuestionListAdapter.NumberViewHolder;

import java.util.List;

/**
 * The answer-sheet item numbers, answered ones marked; a tap hands the position, as a Long, on.
 */
public class QuestionAdapter extends RecyclerView.Adapter<NumberViewHolder> {
    private final Context context;
    private final String mode;
    private List<Itest24AnswersMethodFile> items;
    private final ItemClickListener listener;

    public QuestionAdapter(Context context, String mode, List<Itest24AnswersMethodFile> items, ItemClickListener listener) {
        this.context = context;
        this.mode = mode;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying; call a notify method afterwards.
     */
    public void setItems(List<Itest24AnswersMethodFile> items) {
        this.items = items;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_question_number, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        Itest24AnswersMethodFile item = items.get(position);
        boolean answered = item.getAnswerSelect() != null && !item.getAnswerSelect().isEmpty();
        // The correct mark shows only when the mode is END_TEST and the item's statusResult is 1;
        // in TESTING mode a right answer still shows just as answered.
        holder.bind(position, answered, "END_TEST".equalsIgnoreCase(mode) && item.getStatusResult() == 1);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(Long.valueOf(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
