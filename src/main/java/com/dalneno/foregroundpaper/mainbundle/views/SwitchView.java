package com.dalneno.foregroundpaper.mainbundle.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;

/**
 * Drives a switch row (fp_view_adjust_switch: a title and a switch). It can be made before the row
 * exists; the state set meanwhile is shown once attached. Only the user's toggles reach the
 * listener.
 */
public class SwitchView {
    private CompoundButton switchButton;
    private boolean checked;
    private boolean settingFromCode;
    private SwitchListener listener;

    public interface SwitchListener {
        void onSwitchChanged(SwitchView switchView, boolean checked);
    }

    public void attach(View row, int titleRes) {
        TextView title = (TextView) row.findViewById(R.id.fp_tv_adjust_switch_title);
        title.setText(titleRes);

        switchButton = (CompoundButton) row.findViewById(R.id.fp_adjust_switch);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
                if (!settingFromCode && listener != null) {
                    listener.onSwitchChanged(SwitchView.this, isChecked);
                }
            }
        });
        setChecked(checked);
    }

    /**
     * Sets the state from code, without telling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (switchButton != null) {
            settingFromCode = true;
            switchButton.setChecked(checked);
            settingFromCode = false;
        }
    }

    public void setSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }
}
