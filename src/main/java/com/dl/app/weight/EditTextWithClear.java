/*
 * Adds a clear icon to the end slot of an EditText's compound drawables. A text watcher and focus
 * changes recompute whether it shows, and a touch on the icon empties the text. The other three
 * compound drawables are kept as they are.
 */
package com.dl.app.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dl.app.R;

/**
 * An EditText with a clear button at its end, shown while it has focus and text; a tap on the
 * button empties the field.
 */
public class EditTextWithClear extends AppCompatEditText {
    private Drawable clearIcon;

    public EditTextWithClear(Context context) {
        super(context);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_edit_clear);
        // The icon is a square scaled from the text size, for example 40px text giving a 48px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called once at construction so preset text and focus are reflected before any change.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the end (right) drawable; slots 0, 1 and 3 are passed back unchanged.
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on ACTION_UP while the icon is shown, inside the icon's width left of
        // the right padding. Example: width 600, padding 20, icon 48 gives x ≥ 532. It is
        // consumed, so super does not handle it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
