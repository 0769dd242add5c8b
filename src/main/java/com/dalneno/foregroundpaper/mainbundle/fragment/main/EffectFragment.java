/*
 * A tab page that offers the text effect and hosts two child lists of saved configs. onCreateView
 * wires the text effect button, whose action depends on the shared flag that refresh reads, and
 * adds SavedComposeConfigFragment and SavedConfigFragment into two containers. onTabShown reloads
 * both lists through their controllers. The host activity must implement EffectCallback, because a
 * locked effect is handed to it as EFFECT_TEXT.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPTextConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.SavedComposeConfigFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.SavedConfigFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;

/**
 * 特效 tab: the text effect, unlocked once the app has been shared, over the saved compose
 * configs (a button keeps the active papers as one) and the saved papers.
 */
public class EffectFragment extends FPTabFragment {
    /**
     * What a share unlocks, handed to the host when a locked effect is picked.
     */
    public static final int EFFECT_TEXT = 1;

    private TextView textEffect;
    /**
     * Set by refresh from the SharedApp cache entry and read on each click.
     */
    private boolean shared;
    private SavedComposeConfigFragment composeConfigs;
    private SavedConfigFragment savedConfigs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_effect_tab, container, false);
        textEffect = (TextView) view.findViewById(R.id.fp_tabs_text_effect);
        textEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the app has not been shared, the click goes to the activity, cast to
                // EffectCallback, instead of opening the config screen.
                if (shared) {
                    startActivity(new Intent(getActivity(), FPTextConfigActivity.class));
                } else {
                    ((EffectCallback) getActivity()).onTabPicked(EFFECT_TEXT);
                }
            }
        });
        // Called after textEffect is found, so the label matches the stored flag when the view
        // first appears.
        refresh();
        // New child fragments are made each time the view is made; replace swaps out any children
        // left from an earlier view.
        composeConfigs = new SavedComposeConfigFragment();
        savedConfigs = new SavedConfigFragment();
        view.findViewById(R.id.fp_tabs_save_compose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                composeConfigs.getController().saveActive();
            }
        });
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fp_tabs_child_container, composeConfigs)
                .replace(R.id.fp_tabs_saved_configs, savedConfigs).commit();
        return view;
    }

    /**
     * Papers and compose configs may have been saved on other tabs since the lists were read.
     */
    @Override
    public void onTabShown() {
        // Reached only through onTabSelected once the view exists, so composeConfigs and
        // savedConfigs have been set by then.
        composeConfigs.getController().loadConfigs();
        savedConfigs.getController().loadConfigs();
    }

    /**
     * Reads again whether the app has been shared (FPMainActivity stores it on a share's success).
     */
    public void refresh() {
        // Boolean.TRUE.equals treats a missing or null entry as not shared.
        shared = Boolean.TRUE.equals(CacheManager.getInstance().get("SharedApp", Boolean.class));
        // refresh can run before the view exists, so the label is set only once textEffect has
        // been found.
        if (textEffect != null) {
            textEffect.setText(shared ? R.string.fp_tabs_text_effect : R.string.fp_tabs_text_effect_locked);
        }
    }

    public interface EffectCallback {
        /**
         * The user picked an effect that needs a share first.
         */
        void onTabPicked(int targetAction);
    }
}
