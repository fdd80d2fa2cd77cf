/*
 * Walks external storage depth first, collects every file whose lowercased name ends in jpg, jpeg,
 * png, gif, bmp or webp, and groups those files by parent folder path. Everything lives in static
 * fields, so collectImages must run before the image adapter or RestoreToGallery reads them,
 * because both turn a grid position into a folder through hashMapKeys. Each run clears all three
 * collections first, so scanning twice lists no image twice.
 */
package com.RalraVio.DeletedRalraVio;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the image files on external storage and groups them by folder for the grids.
 */
public class FilesCollecter {
    /**
     * Filled by searchFolder in sorted, depth-first order, so each folder's list keeps that order
     * after grouping.
     */
    static ArrayList<File> foundFiles = new ArrayList<File>();
    /**
     * Folder path to the images it holds.
     */
    static HashMap<String, ArrayList<File>> organizedByFolder = new HashMap<String, ArrayList<File>>();
    /**
     * organizedByFolder's keys, sorted, so a grid position names one folder.
     */
    static ArrayList<String> hashMapKeys = new ArrayList<String>();

    /**
     * Walks all of external storage, hidden folders included, and lists its images afresh.
     */
    public static void collectImages() {
        foundFiles.clear();
        organizedByFolder.clear();
        hashMapKeys.clear();
        searchFolder(Environment.getExternalStorageDirectory());
        for (File image : foundFiles) {
            if (!organizedByFolder.containsKey(image.getParent())) {
                organizedByFolder.put(image.getParent(), new ArrayList<File>());
            }
            organizedByFolder.get(image.getParent()).add(image);
        }
        hashMapKeys.addAll(organizedByFolder.keySet());
        // Sorting fixes which folder each grid position means; for example "/x/.hidden" comes
        // before "/x/DCIM" because '.' sorts before uppercase letters.
        Collections.sort(hashMapKeys);
    }

    private static void searchFolder(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a folder that cannot be read or is not a directory, and such a
        // folder is skipped.
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                searchFolder(file);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                foundFiles.add(file);
            }
        }
    }
}
