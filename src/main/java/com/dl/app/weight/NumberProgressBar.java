/*
 * Draws a horizontal progress bar. It has a round thumb, a bold percentage label above the thumb
 * and optional prefix text at the bottom left. setProgress stores the progress and the prefix,
 * then invalidates the view. onDraw recomputes all geometry from the measured size on every pass,
 * using paints prepared once by initPaints in the constructor.
 */
package com.dl.app.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dl.app.R;
import com.utils.common.DisplayUtils;
import com.utils.common.StringUtils;

public class NumberProgressBar extends View {
    private int unreachedColor = 0xfff5f5f9;
    /**
     * Recomputed on each onDraw; barY is the vertical centre of the bar.
     */
    private int barY, contentWidth, textWidth;
    private float barRadius, textHeight;//进度条半径
    private int outerRadius, innerRadius, padding;
    private String prefix;
    private int progress;
    private Paint reachedPaint = new Paint();
    private Paint unreachedPaint = new Paint();
    private Paint thumbOuterPaint = new Paint();
    private Paint thumbInnerPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint prefixPaint = new Paint();
    private Context context;
    private RectF outerThumbRect, innerThumbRect;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The white inner dot has a 2dp radius and the coloured outer disk 4dp. barRadius is half
        // of 4dp using integer division (e.g. 12px gives 6, so the bar is 12px thick).
        innerRadius = DisplayUtils.dpToPx(context, 2.0F);
        outerRadius = DisplayUtils.dpToPx(context, 4.0F);
        barRadius = DisplayUtils.dpToPx(context, 4.0F) / 2;
        // The track starts 2 * padding from the left edge and ends 2 * padding before the right
        // edge.
        padding = DisplayUtils.dpToPx(context, 4.0F);

        initPaints();

    }

    private void initPaints() {
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.0F));
        unreachedPaint.setDither(true);
        unreachedPaint.setAntiAlias(true);
        unreachedPaint.setStyle(Paint.Style.FILL);

        reachedPaint.setColor(context.getResources().getColor(R.color.basics_color));
        reachedPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.0F));
        reachedPaint.setAntiAlias(true);
        reachedPaint.setDither(true);
        reachedPaint.setStyle(Paint.Style.FILL);

        thumbInnerPaint.setColor(Color.WHITE);
        thumbInnerPaint.setAntiAlias(true);
        thumbInnerPaint.setStyle(Paint.Style.FILL);

        thumbOuterPaint.setColor(context.getResources().getColor(R.color.basics_color));
        thumbOuterPaint.setAntiAlias(true);
        thumbOuterPaint.setStyle(Paint.Style.FILL);

        int textSize = DisplayUtils.spToPx(11.0F);
        textPaint.setColor(context.getResources().getColor(R.color.basics_color));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        prefixPaint.setColor(context.getResources().getColor(R.color.text_color));
        prefixPaint.setTextSize(textSize);
        prefixPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress is not clamped here; callers are expected to pass 0 to 100.
        float ratio = progress / 100f;

        int height = getMeasuredHeight();
        contentWidth = getMeasuredWidth() - padding * 4;
        // Example: width 400 and padding 12 give contentWidth 352; at progress 50, progressWidth =
        // 0.5 * 352 + 24 = 200, the thumb centre's x.
        float progressWidth = ratio * contentWidth + padding * 2;

        String text = (progress + "%").trim();
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        // With a prefix the bar is raised by the thumb diameter plus the text height, so the
        // prefix drawn at baseline height fits below it.
        if (StringUtils.isNotEmpty(prefix)) {
            //存在的情况下
            barY = height - outerRadius * 2 - (int) textHeight;
        } else {
            // Without a prefix the bar centre sits outerRadius above the bottom, so the thumb
            // touches the bottom edge (height 100, outerRadius 12 gives barY 88).
            barY = height - outerRadius;
        }

        // The label is centred on the thumb. Its baseline sits above the bar: with barY 88,
        // innerRadius 6, outerRadius 12, padding 12 and textHeight 20, y = 88 - 3 - 6 - 24 + 10 =
        // 65.
        canvas.drawText(text, progressWidth - textWidth / 2, barY - innerRadius / 2 - outerRadius / 2 - padding * 2 + textHeight / 2f, textPaint);
        // The reached part spans from the track start to the thumb and the unreached part from the
        // thumb to the track end. Both are drawn before the thumb so it covers the join.
        canvas.drawRoundRect(new RectF(padding * 2, barY - barRadius, progressWidth, barY + barRadius), barRadius, barRadius, reachedPaint);
        canvas.drawRoundRect(new RectF(progressWidth, barY - barRadius, contentWidth + padding * 2, barY + barRadius), barRadius, barRadius, unreachedPaint);

        outerThumbRect = new RectF(progressWidth - outerRadius, barY - outerRadius, progressWidth + outerRadius, barY + outerRadius);
        innerThumbRect = new RectF(progressWidth - innerRadius, barY - innerRadius, progressWidth + innerRadius, barY + innerRadius);

        // The coloured outer disk is drawn first and the white inner disk over it, giving a ring;
        // reversing the order would hide the dot.
        canvas.drawArc(outerThumbRect, 0f, 360f, true, thumbOuterPaint);
        canvas.drawArc(innerThumbRect, 0f, 360f, true, thumbInnerPaint);

        if (StringUtils.isNotEmpty(prefix)) {
            // The prefix baseline is the view's bottom edge.
            canvas.drawText(prefix, padding * 2, height, prefixPaint);
        }
    }

    /**
     * 设置进度条的进度
     *
     * @param progress 进度（0-100）
     * @param prefix   进度条下方显示的文字
     */
    public void setProgress(int progress, String prefix) {
        // Both values are replaced on each call. A null or empty prefix moves the bar down to the
        // no-prefix position on the next draw.
        this.progress = progress;
        this.prefix = prefix;
        invalidate();
    }
}
