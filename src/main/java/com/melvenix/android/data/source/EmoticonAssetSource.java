/*
 * Loads the starter emoticon packages from a bundled JSON asset once, at construction. It parses
 * the JSON with Gson into an EmoticonPkgs object, sorts the packages and wraps each one in an
 * EmoticonPackage category. getItems then returns that list, which stays empty if the asset cannot
 * be opened or read.
 */
package com.melvenix.android.data.source;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.category.EmoticonPackage;
import com.melvenix.android.data.entity.EmoticonPkg;
import com.melvenix.android.data.entity.EmoticonPkgs;
import com.dornemex.xuntong.lightapp.runtime.sa.common.io.StreamReader;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmoticonAssetSource implements EmoticonSource {
    private List<EmoticonCategory> items = new ArrayList<>();

    public EmoticonAssetSource() {
        //本地初始表情包
        try {
            // Reads default_emoji/epkgs.json from the app's assets through the application
            // context.
            InputStream stream = MelvenixApplication.getContext().getAssets()
                .open("default_emoji" + File.separator + "epkgs.json");
            String json = new StreamReader(MelvenixApplication.getContext())
                .read(stream, "utf-8");
            EmoticonPkgs mEmoticonPkgs = JsonHelper.getGson()
                .fromJson(
                    json,
                    EmoticonPkgs.class);
            // The parsed object or its epkgs list may be null, and in that case no categories are
            // added.
            if (mEmoticonPkgs != null && mEmoticonPkgs.epkgs != null) {
                // Sorts using EmoticonPkg's own compareTo, so that method decides the display
                // order of the packages.
                Collections.sort(mEmoticonPkgs.epkgs);
                for (EmoticonPkg epkgs : mEmoticonPkgs.epkgs) {
                    items.add(new EmoticonPackage(epkgs));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<EmoticonCategory> getItems() {
        return items;
    }
}
