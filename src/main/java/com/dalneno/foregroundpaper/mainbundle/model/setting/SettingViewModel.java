/*
 * Binds SettingItemModel rows to views for a list. When no recycled view is given it inflates a
 * header or item layout. It then fills the title and either shows a summary and a switch or wires
 * a tap that starts the item's intent. The activity passed in is used both to inflate layouts and
 * to start those intents.
 */
package com.dalneno.foregroundpaper.mainbundle.model.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * 设置列表的行：分组标题，或标题加开关/说明的一行
 */
public class SettingViewModel {
    private final Activity activity;

    public SettingViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Binds item into cellView, inflating a row when cellView is null. A null item gives an
     * empty row. The divider under a row is hidden on the last one.
     */
    public View bindCell(final SettingItemModel item, View cellView, int position, int count) {
        // A null item counts as a normal row, not a header.
        boolean header = item != null && item.getItemType() == SettingItemModel.TYPE_HEADER;
        // Only a fresh view gets its layout chosen here, so a recycled cellView must already be
        // the same kind of row. An item row given a header view would find no title or switch.
        if (cellView == null) {
            cellView = LayoutInflater.from(activity).inflate(
                    header ? R.layout.fp_view_setting_header : R.layout.fp_view_setting_item, null);
        }
        if (header) {
            ((TextView) cellView.findViewById(R.id.fp_tv_setting_header)).setText(item.getTitleRes());
            return cellView;
        }

        TextView title = (TextView) cellView.findViewById(R.id.fp_tv_setting_title);
        TextView summary = (TextView) cellView.findViewById(R.id.fp_tv_setting_summary);
        final CompoundButton switchView = (CompoundButton) cellView.findViewById(R.id.fp_switch_setting);
        // The divider shows on every row but the last: with count 5, positions 0 to 3 show it and
        // position 4 hides it.
        cellView.findViewById(R.id.fp_setting_divider).setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);

        // A recycled row may still carry the listener of the item it showed before.
        switchView.setOnCheckedChangeListener(null);
        // Clearing the row's click listener keeps the previous item's intent or toggle from firing
        // on this row.
        cellView.setOnClickListener(null);
        if (item == null) {
            title.setText("");
            summary.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
            return cellView;
        }

        title.setText(item.getTitleRes());
        if (item.getSummaryRes() != 0) {
            summary.setText(item.getSummaryRes());
            summary.setVisibility(View.VISIBLE);
        } else {
            summary.setVisibility(View.GONE);
        }

        final SettingItemModel.SwitchValue value = item.getSwitchValue();
        if (value != null) {
            switchView.setVisibility(View.VISIBLE);
            // setChecked runs before the new listener is attached, so showing the stored value
            // doesn't call value.set back.
            switchView.setChecked(value.get());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    value.set(isChecked);
                }
            });
            // A tap anywhere on the row flips the switch too.
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle flips the checked state, which fires the listener above and so writes
                    // the new value through value.set.
                    switchView.toggle();
                }
            });
        } else {
            switchView.setVisibility(View.GONE);
            if (item.getIntent() != null) {
                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is read at tap time from the item this row was bound to.
                        activity.startActivity(item.getIntent());
                    }
                });
            }
        }
        return cellView;
    }
}
