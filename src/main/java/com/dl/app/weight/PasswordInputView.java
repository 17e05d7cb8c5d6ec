/*
 * Draws a numeric EditText as six boxes, one digit each, and hides the real text and cursor.
 * onTextChanged redraws on every edit and calls the listener once the sixth digit is added. onDraw
 * sizes the boxes to fit both dimensions and highlights the box where the next digit goes.
 */
package com.dl.app.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.dl.app.R;

/**
 * SMS code input drawn as 6 boxes, one digit each. The listener gets the code when the last box
 * is filled.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int BOX_COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnInputFinishListener inputListener;

    public interface OnInputFinishListener {
        void onInputFinish(String code);
    }

    public PasswordInputView(Context context) {
        super(context);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at BOX_COUNT characters, so text.length() never exceeds the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        // The real text is transparent; onDraw paints each digit inside its box instead.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInputListener(OnInputFinishListener listener) {
        inputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires only when the length reaches six by growing, so deleting back from six never
        // reports a code.
        if (text.length() == BOX_COUNT && lengthAfter > lengthBefore && inputListener != null) {
            inputListener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 8;
        // The side is the smaller of the width share and the height minus the stroke. Example:
        // width 600, density 2 gives gap 16, (600 − 80) / 6 ≈ 86.7; with height 100 and stroke 3,
        // 97, so the side is 86.7.
        float size = Math.min((getWidth() - gap * (BOX_COUNT - 1)) / BOX_COUNT, getHeight() - boxPaint.getStrokeWidth());
        // Centers the row: (600 − 520 − 80) / 2 = 0 in the example above.
        float left = (getWidth() - size * BOX_COUNT - gap * (BOX_COUNT - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        textPaint.setTextSize(size * 0.5f);
        for (int i = 0; i < BOX_COUNT; i++) {
            box.set(left, top, left + size, top + size);
            boxPaint.setColor(ContextCompat.getColor(getContext(),
                    i == length ? R.color.basics_color : R.color.gray_text));
            canvas.drawRoundRect(box, 4, 4, boxPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
            left += size + gap;
        }
    }
}
