/*
 * Base for lists backed by a folder: subclasses name the folder, map each entry to a model and
 * give a model's file path back. getItems reads the list lazily, load refreshes it, and remove
 * keeps the list and the disk in step. Every public method locks on the repository.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.local;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one storage folder as models, newest first. The folder is read on first use and
 * again on each load; the list handed out is the repository's own, so whoever holds it sees
 * loads and removals.
 */
public abstract class LocalFileRepository<T> {
    private final List<T> items = new ArrayList<>();
    private boolean loaded;

    /**
     * Re-reads the folder.
     */
    public synchronized void load() {
        // Clearing first means entries deleted on disk since the last read drop out; entries that
        // toItem rejects are skipped.
        items.clear();
        for (File file : PaperStorage.listNewestFirst(folder())) {
            T item = toItem(file);
            if (item != null) {
                items.add(item);
            }
        }
        // Set even for an empty folder, so getItems doesn't re-read it on every call.
        loaded = true;
    }

    public synchronized List<T> getItems() {
        if (!loaded) {
            load();
        }
        return items;
    }

    /**
     * Removes the item at position and deletes its file; a position outside the list does
     * nothing.
     */
    public synchronized void remove(int position) {
        if (position >= 0 && position < items.size()) {
            T item = items.remove(position);
            // The item leaves the list before its file is deleted, and delete's result is ignored,
            // so it is gone from the list even if the file stays on disk.
            PaperStorage.delete(new File(pathOf(item)));
        }
    }

    /**
     * Removes the item and deletes its file; an item not in the list does nothing.
     */
    public synchronized void remove(T item) {
        if (items.remove(item)) {
            PaperStorage.delete(new File(pathOf(item)));
        }
    }

    protected abstract String folder();

    /**
     * The model for a folder entry, or null when the entry is not one.
     */
    protected abstract T toItem(File file);

    protected abstract String pathOf(T item);
}
