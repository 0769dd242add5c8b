/*
 * Pairs a name with a list of paper configs and returns both unchanged.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of papers, at most one a slot, applied together.
 */
public class ComposePaperConfig {
    private String name;
    private List<PaperConfig> configs = new ArrayList<>();

    public ComposePaperConfig(String name, List<PaperConfig> configs) {
        this.name = name;
        // The caller's list itself is kept, not a copy, so later changes to it show here, and a
        // null list replaces the empty default.
        this.configs = configs;
    }

    public String getName() {
        return name;
    }

    public List<PaperConfig> getConfigs() {
        return configs;
    }
}
