/*
 * Lets the user type a text string and pick its color, through a fast-entry grid, a color picker
 * and adjustment controls bound to a panel. Text edits and color picks both go through
 * updatePreview. It reads the shared text and textColor fields and either disables the
 * controller's config or passes buildConfig's result to updateConfig. onResume copies the enabled
 * config's text into the editor, which runs that same path. applyConfig hides the keyboard before
 * the base class applies a config.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.LogUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.ControllerFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.fastentry.FastEntryCallback;
import com.dalneno.foregroundpaper.mainbundle.download.ColorPicker;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.Arrays;
import java.util.List;

/**
 * Edits a text string and its color; every change rebuilds the config and pushes it as a live
 * preview, and empty text turns the effect off. The text in force is saved once the screen is left.
 */
public class FPTextConfigActivity extends FPBaseConfigActivity implements FastEntryCallback {
    /**
     * Starts as black and changes only through the color picker; buildConfig always copies it into
     * the config.
     */
    private int textColor = Color.BLACK;
    private EditText contentEdit;
    /**
     * Mirrors the editor's content; each keystroke overwrites it, and updatePreview and
     * buildConfig read it.
     */
    private String text = "";

    public FPTextConfigActivity() {
        super(PaperConfig.TYPE_TEXT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_config_text);
        this.initViews();

        EventLogger.onEvent(this, 116001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text is copied in only when the config is enabled; setText fires the watcher below, so
        // restoring the text also rebuilds and pushes the preview.
        PaperConfig config = getConfigController().getPaperConfig();
        if (getConfigController().isEnabled()) {
            text = config.getText();
            contentEdit.setText(text);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The finished text is kept among the saved configs once, as the screen is left.
        if (getConfigController().isEnabled()) {
            SavedConfigController.store(getConfigController().getPaperConfig());
        }
    }

    @Override
    public List<Integer> getItemTypes(){
        // These two values are the cases handled in createItemModel and onItemClick: 1 is the
        // color picker entry and 2 turns the effect off.
        return Arrays.asList(1, 2);
    }

    @Override
    public ImageTextViewModel createItemModel(int type) {
        // A type other than 1 or 2 gets a model with no image set.
        ImageTextViewModel model = new ImageTextViewModel();
        switch (type){
            case 1:
                model.setImageRes(R.drawable.fp_choose_color);
                break;
            case 2:
                model.setImageRes(R.drawable.fp_remove_effect);
                break;
        }
        return model;
    }

    @Override
    public void onItemClick(int type) {
        switch (type) {
            case 1:
                EventLogger.onEvent(this, 116000, "选择颜色");
                pickColor();
                break;
            case 2:
                EventLogger.onEvent(this, 116000, "关闭效果");
                // Turning the effect off here uses the same controller call that updatePreview
                // makes when the text is cleared.
                getConfigController().disable(this);
                break;
        }
    }

    public void initViews() {
        PropertyAdjustPannel pannel = (PropertyAdjustPannel)findViewById(R.id.adjust_pannel);
        // The text-specific controllers from the factory are bound to the panel, and this activity
        // serves as the fast-entry grid's callback.
        bindAdjustPannel( ControllerFactory.createTextControllers(), pannel);

        GridView gvContent = (GridView) findViewById(R.id.fp_fast_entry_grid_content);
        this.bindFastEntryGrid(gvContent, this);

        contentEdit = (EditText)findViewById(R.id.et_text_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,  int count) {
                // Runs on every edit, including the one caused by setText in onResume. When the
                // text is cleared, for example from "ab" down to "", updatePreview disables the
                // effect instead of pushing a config.
                text = s.toString();
                updatePreview();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Tapping outside the input hides the keyboard, tapping the input's container shows it,
        // and the root gaining focus also hides it.
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        findViewById(R.id.fl_input_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        findViewById(R.id.ll_root).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    public void pickColor() {
        // The picker opens on the current color. A picked color replaces textColor and refreshes
        // the preview, which disables the effect if the text is empty at that moment.
        ColorPicker.show(this, textColor, new ColorPicker.OnColorPickListener() {
            @Override
            public void onPickColor(int color) {
                LogUtils.log("DEV","onPickColor:"+color);
                textColor = color;
                updatePreview();
            }
        });
    }

    @Override
    protected PaperConfig buildConfig() {
        // Text is set only when non-empty, so an empty string leaves the new config's text as
        // createConfig left it.
        PaperConfig config = this.createConfig(PaperConfig.TYPE_TEXT);
        config.setColor(textColor);
        if (!TextUtils.isEmpty(text))
            config.setText(text);
        return config;
    }

    private void updatePreview(){
        if(text.length() == 0){
            getConfigController().disable(this);
        }
        else {
            updateConfig(buildConfig());
        }
    }

    @Override
    public void applyConfig(PaperConfig config) {
        // The keyboard is hidden and the editor's focus cleared before the base class applies the
        // config.
        hideKeyboard();
        super.applyConfig(config);
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so focus is cleared only afterwards;
        // with no focused view nothing is hidden.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        contentEdit.clearFocus();
    }

    private void showKeyboard(){
        // Focus goes to the editor first because the input method shows the keyboard for the
        // focused view; SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        contentEdit.requestFocus();
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null) {
            inputMethodManager.showSoftInput(contentEdit,InputMethodManager.SHOW_FORCED);
        }
    }
}
