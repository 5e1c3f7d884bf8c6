/*
 * Binds the answer sheet rows for a test. Each item is either a four-letter choice or free text,
 * decided by its answer type. The chosen answer is written straight into the item object. After a
 * letter tap or typing, the listener gets that item and its current position, so the host sees the
 * same changed objects the adapter holds. The holder's bound field ties the text watcher to
 * whichever item the row shows now.
 */
package com.valsadex.ieltspractice.ui.adapter.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;

import java.util.List;

/**
 * The answer sheet: a row per item with buttons A to D (answer type "1") or a text field. In END_TEST
 * the answers are shown read-only.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    /**
     * Order must match letterButtons in the holder: index 0 is A through index 3 is D.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private final Context context;
    /**
     * Fixed at construction from the mode; END_TEST in any case disables every letter button and
     * the text field.
     */
    private final boolean readOnly;
    private List<Itest24AnswersMethodFile> items;
    private final ItemClickListener listener;

    public AnswerAdapter(Context context, String mode, List<Itest24AnswersMethodFile> items, ItemClickListener listener) {
        this.context = context;
        this.readOnly = "END_TEST".equalsIgnoreCase(mode);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the view.
     */
    public void setItems(List<Itest24AnswersMethodFile> items) {
        this.items = items;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_question_result_review_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, int position) {
        final Itest24AnswersMethodFile item = items.get(position);
        // A recycled holder may still point at the item of another row.
        holder.bound = null;
        holder.number.setText(context.getString(R.string.question) + " " + (position + 1));
        // Only answer type 1 gets the letter buttons, compared ignoring case; any other value,
        // null included, gets the text field.
        boolean select = "1".equalsIgnoreCase(item.getAnswerType());
        holder.selectLayout.setVisibility(select ? View.VISIBLE : View.GONE);
        holder.inputLayout.setVisibility(select ? View.GONE : View.VISIBLE);
        for (int i = 0; i < LETTERS.length; i++) {
            final String letter = LETTERS[i];
            Button button = holder.letterButtons[i];
            button.setEnabled(!readOnly);
            // Letters match the stored answer ignoring case, so a stored lower-case b also lights
            // B.
            button.setBackgroundResource(letter.equalsIgnoreCase(item.getAnswerSelect())
                    ? R.drawable.background_answer_selected : R.drawable.background_button_answer);
            // Each bind sets new listeners on the same buttons, replacing those of the row's
            // previous item.
            button.setOnClickListener(v -> {
                item.setAnswerSelect(letter);
                // Redraws this row to move the highlight; the position comes from the holder at
                // tap time.
                notifyItemChanged(holder.getAdapterPosition());
                listener.onItemClick(item, holder.getAdapterPosition());
            });
        }
        // The text field is filled whatever the type, so it always mirrors the stored answer even
        // while hidden.
        holder.input.setText(item.getAnswerSelect());
        holder.input.setEnabled(!readOnly);
        holder.bound = item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final LinearLayout selectLayout;
        final LinearLayout inputLayout;
        final Button[] letterButtons;
        final EditText input;
        /**
         * The item this row writes to; null between the start and end of a bind.
         */
        Itest24AnswersMethodFile bound;

        AnswerViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.stt_question);
            selectLayout = itemView.findViewById(R.id.linear_type_select);
            inputLayout = itemView.findViewById(R.id.linear_type_input);
            letterButtons = new Button[]{itemView.findViewById(R.id.button_answer_a), itemView.findViewById(R.id.button_answer_b),
                    itemView.findViewById(R.id.button_answer_c), itemView.findViewById(R.id.button_answer_d)};
            input = itemView.findViewById(R.id.input_answer);
            // The tooltip in the shared row layout is hidden for every row of this sheet.
            itemView.findViewById(R.id.tooltipAnswer).setVisibility(View.GONE);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // bound is null while a row is being bound, so only typing reaches the item
                    if (bound != null) {
                        bound.setAnswerSelect(s.toString());
                        listener.onItemClick(bound, getAdapterPosition());
                    }
                }
            });
        }
    }
}
