package com.valsadex.ieltspractice.view.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that types its text out one character at a time; text set from outside stops the typing.
 */
public class Typewriter extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int index;
    private long delay = 100;
    private boolean typing;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            typing = true;
            setText(text.subSequence(0, index++));
            typing = false;
            if (index <= text.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText("");
        this.text = text;
        index = 0;
        handler.postDelayed(characterAdder, delay);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // handler is still null while the TextView constructor sets the first text
        if (!typing && handler != null) {
            handler.removeCallbacks(characterAdder);
        }
        super.setText(text, type);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }
}
