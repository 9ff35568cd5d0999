/*
 * Unlike MPAndroidChart's PieChart, this view has no touch handling, so slices can't be turned by
 * dragging or highlighted by tapping.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's pie chart (not served here): draws its data's slices, each slice's
 * value (or share in percent), a hole with the centre text, and the legend under the pie.
 * Text and form sizes are in dp.
 */
public class PieChart extends View {
    /**
     * The description is never drawn here, whatever its settings. MPAndroidChart draws its text at
     * the chart's lower right while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private float entryLabelTextSize = 10f;
    private CharSequence centerText = "";
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Grows the slices' sweep from nothing to full over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, this stub leaves the view blank. MPAndroidChart draws its "No chart data
        // available." text instead.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float legendHeight = legend.isEnabled() ? drawLegend(canvas, set) : 0;
        float bottom = getHeight() - (legend.isDrawInsideEnabled() ? 0 : legendHeight);
        float radius = Math.min(getWidth(), bottom) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = bottom / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        float hole = radius * 0.5f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);
        angle = 270f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f * phase;
            double middle = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            if (entry.getValue() <= 0) {
                continue;
            }
            float x = cx + (float) Math.cos(middle) * (radius + hole) / 2;
            float y = cy + (float) Math.sin(middle) * (radius + hole) / 2;
            textPaint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(usePercentValues
                    ? String.format(Locale.US, "%.1f %%", entry.getValue() / total * 100)
                    : String.format(Locale.US, "%.0f", entry.getValue()), x, y, textPaint);
            if (drawEntryLabels) {
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize(), textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(12));
        StaticLayout text = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint,
                (int) (hole * 1.6f)).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        canvas.save();
        canvas.translate(cx - text.getWidth() / 2f, cy - text.getHeight() / 2f);
        text.draw(canvas);
        canvas.restore();
    }

    /** Lays the legend out in centred rows at the bottom, wrapping when enabled; returns its height. */
    private float drawLegend(Canvas canvas, PieDataSet set) {
        float form = dp(legend.getFormSize());
        float gap = dp(6);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        List<List<Integer>> rows = new ArrayList<>();
        List<Float> widths = new ArrayList<>();
        float width = 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float item = form + gap + textPaint.measureText(set.getEntries().get(i).getLabel());
            if (rows.isEmpty() || legend.isWordWrapEnabled() && width + gap * 2 + item > getWidth()) {
                rows.add(new ArrayList<>());
                widths.add(0f);
                width = -gap * 2;
            }
            width += gap * 2 + item;
            rows.get(rows.size() - 1).add(i);
            widths.set(rows.size() - 1, width);
        }
        float line = Math.max(form, textPaint.getFontSpacing()) + gap;
        float y = getHeight() - rows.size() * line;
        for (int r = 0; r < rows.size(); r++, y += line) {
            float x = (getWidth() - widths.get(r)) / 2;
            for (int i : rows.get(r)) {
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x + form / 2, y + line / 2, form / 2, paint);
                x += form + gap;
                String label = set.getEntries().get(i).getLabel();
                canvas.drawText(label, x, y + line / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                x += textPaint.measureText(label) + gap * 2;
            }
        }
        return rows.size() * line;
    }
}
