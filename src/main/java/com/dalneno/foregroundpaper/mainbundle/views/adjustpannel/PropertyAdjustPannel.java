package com.dalneno.foregroundpaper.mainbundle.views.adjustpannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of labelled bars, one a property, each running from its min to its max. Disabling the
 * panel disables its bars. Only the user's moves reach the listener.
 */
public class PropertyAdjustPannel extends LinearLayout {
    private final List<SeekBar> bars = new ArrayList<>();
    private final List<Integer> mins = new ArrayList<>();
    private OnPropertyChangeListener listener;

    public interface OnPropertyChangeListener {
        void onPropertyChanged(int index, int value);
    }

    public PropertyAdjustPannel(Context context) {
        this(context, null);
    }

    public PropertyAdjustPannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyAdjustPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void clearProperties() {
        removeAllViews();
        bars.clear();
        mins.clear();
    }

    /**
     * Adds a row with the title and a bar from min to max.
     */
    public void addProperty(int titleRes, int min, int max) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.fp_view_adjust_item, this, false);
        ((TextView) row.findViewById(R.id.fp_tv_adjust_title)).setText(titleRes);

        final int index = bars.size();
        final int offset = min;
        SeekBar bar = (SeekBar) row.findViewById(R.id.fp_sb_adjust_bar);
        // SeekBar counts from 0, so the bar holds value - min.
        bar.setMax(max - min);
        bar.setEnabled(isEnabled());
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onPropertyChanged(index, offset + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bars.add(bar);
        mins.add(min);
        addView(row);
    }

    /**
     * Moves the bar without telling the listener; values outside the range stop at its ends.
     */
    public void setValue(int index, int value) {
        bars.get(index).setProgress(value - mins.get(index));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (SeekBar bar : bars) {
            bar.setEnabled(enabled);
        }
    }

    public void setOnPropertyChangeListener(OnPropertyChangeListener listener) {
        this.listener = listener;
    }
}
