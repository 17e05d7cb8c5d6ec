/*
 * A ViewFlipper configured from styled XML attributes: interval, animation duration, auto-start,
 * text size and colour, gravity and animation type. It also holds a list of text notices and a
 * click listener. initAttributes runs once from the two-argument constructor and copies each
 * attribute into a field. Of those values, only the flip interval is passed to the flipper here.
 * getPosition depends on every child carrying an Integer tag.
 */
package com.dl.app.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewFlipper;

import com.dl.app.R;
import com.utils.common.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * Flip interval in milliseconds, used when mvInterval is absent from the XML.
     */
    private int flipInterval = 3000;
    private boolean hasAnimDuration = false;
    private int animDuration = 1000;
    private boolean autoStart = false;

    private int textSize = 14;
    private int textColor = 0xFFFFFFFF;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean hasAnimType = false;
    private int animType = 0;

    private int inAnimation = R.anim.anim_bottom_in;
    private int outAnimation = R.anim.anim_top_out;

    private List<? extends CharSequence> notices = new ArrayList<>();//数据源
    private OnItemClickListener itemClickListener;
    private boolean running = false;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);

        // 索引：0 动画时长，1 动画类型，2 对齐方式，3 间隔，4 自动开始，5 文字颜色，6 文字大小
        flipInterval = ta.getInteger(R.styleable.MarqueeViewStyle_mvInterval, flipInterval);

        // Records whether the XML set a duration at all, separately from animDuration, which falls
        // back to 1000 when it did not.
        hasAnimDuration = ta
                .hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = ta.getInteger(
                R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        autoStart = ta.getBoolean(R.styleable.MarqueeViewStyle_mvIsAutoStart, false);

        // The attribute is read as a dimension in pixels and converted to sp; without it, the
        // default 14 is kept unconverted.
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            textSize = (int) ta
                    .getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DisplayUtils.pxToSp(context, textSize);
        }

        textColor = ta
                .getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        // 0 is left, 1 is centre, 2 is right; any other value leaves the default left and
        // vertically centred gravity in place.
        int gravityValue = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityValue) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        hasAnimType = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimType);
        animType = ta
                .getInt(R.styleable.MarqueeViewStyle_mvAnimType, animType);
        // Types 0 to 3 choose an in/out animation pair. An unlisted type keeps the field defaults,
        // which are the same bottom-in/top-out pair the else branch sets.
        if (hasAnimType) {
            switch (animType) {
                case 0:
                    inAnimation = R.anim.anim_bottom_in;
                    outAnimation = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimation = R.anim.anim_top_in;
                    outAnimation = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimation = R.anim.anim_right_in;
                    outAnimation = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimation = R.anim.anim_left_in;
                    outAnimation = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimation = R.anim.anim_bottom_in;
            outAnimation = R.anim.anim_top_out;
        }
        // All values must be read before recycling; the TypedArray cannot be used afterwards.
        ta.recycle();

        setFlipInterval(flipInterval);
    }

    /**
     * Changes the flipper directly and does not update the flipInterval field.
     */
    public void setInterval(int interval) {
        setFlipInterval(interval);
    }

    /**
     * Needs a current child with an Integer tag. With no children, or a null tag, unboxing throws
     * NullPointerException; a tag of another type throws ClassCastException.
     */
    public int getPosition() {
        View currentView = getCurrentView();
        return (Integer) currentView.getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * Stores the caller's list reference and does not rebuild any child views.
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Declares no methods, so a registered listener receives no callbacks.
     */
    public interface OnItemClickListener {
    }
}
