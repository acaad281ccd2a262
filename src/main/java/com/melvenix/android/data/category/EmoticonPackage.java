/*
 * Builds an emoticon category from a bundled asset folder, default_emoji/<pkg.name>. The
 * constructor reads the JSON config file named by pkg.config into Emoticons and lists the folder's
 * files. It then rewrites the extensionless image names in pkg and in each Emoticon to the file
 * name actually present, and wraps each Emoticon in an EmoticonItem. The passed pkg and its
 * Emoticons are changed in place, and the getters append these resolved names to getBaseUri.
 */
package com.melvenix.android.data.category;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.entity.Emoticon;
import com.melvenix.android.data.entity.EmoticonPkg;
import com.melvenix.android.data.entity.Emoticons;
import com.melvenix.android.data.item.EmoticonItem;
import com.melvenix.android.data.item.EmotionItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.io.StreamReader;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmoticonPackage implements EmoticonCategory {
    private EmoticonPkg pkg = null;
    private List<EmotionItem> emotions = new ArrayList<EmotionItem>();

    public EmoticonPackage(EmoticonPkg pkg) {
        String[] files = null;
        this.pkg = pkg;
        Emoticons emos = null;
        try {
            InputStream in = MelvenixApplication.getContext().getAssets()
                    .open("default_emoji" + File.separator + this.pkg.name + File.separator + this.pkg.config);

            String jsonData = new StreamReader(MelvenixApplication.getContext()).read(in, "utf-8");

            emos = JsonHelper.getGson().fromJson(jsonData, Emoticons.class);

            files = MelvenixApplication.getContext().getAssets()
                    .list("default_emoji" + File.separator + this.pkg.name);
        } catch (IOException e) {

            // The error is only printed. If the config read fails, both emos and files stay null
            // and the package has no emotions. If only the listing fails, the emotions are kept
            // but their names get no extension.
            e.printStackTrace();
        }

        // Gives fast lookups for each candidate name tried below. It stays empty when listing
        // failed, so then no name is changed.
        Set<String> fileSet = new HashSet<String>();

        if (files != null) {
            for (String file : files) {
                fileSet.add(file);
            }
        }

        // Resolve the asset file extension of each image name
        if (!TextUtils.isEmpty(this.pkg.icon)) {
            // For icon "tab" in a folder holding tab.png and tab.jpg, the result is "tab.png",
            // because .webp, .png and .jpg are tried in that order. If none exists, the name is
            // left as it is.
            if (fileSet.contains(this.pkg.icon + ".webp")) {
                this.pkg.icon = this.pkg.icon + ".webp";
            } else if (fileSet.contains(this.pkg.icon + ".png")) {
                this.pkg.icon = this.pkg.icon + ".png";
            } else if (fileSet.contains(this.pkg.icon + ".jpg")) {
                this.pkg.icon = this.pkg.icon + ".jpg";
            }
        }

        if (emos != null && emos.emoticon != null) {
            for (Emoticon emoticon : emos.emoticon) {
                if (!TextUtils.isEmpty(emoticon.static_picture)) {
                    if (fileSet.contains(emoticon.static_picture + ".webp")) {
                        emoticon.static_picture = emoticon.static_picture + ".webp";
                    } else if (fileSet.contains(emoticon.static_picture + ".png")) {
                        emoticon.static_picture = emoticon.static_picture + ".png";
                    } else if (fileSet.contains(emoticon.static_picture + ".jpg")) {
                        emoticon.static_picture = emoticon.static_picture + ".jpg";
                    }
                }

                if (!TextUtils.isEmpty(emoticon.gif)) {
                    // The animated image prefers .gif. If the bare name already exists as a file
                    // it is kept unchanged, and only otherwise are .webp, .png and .jpg tried in
                    // turn.
                    if (fileSet.contains(emoticon.gif + ".gif")) {
                        emoticon.gif = emoticon.gif + ".gif";
                    } else if (!fileSet.contains(emoticon.gif)) {
                        if (fileSet.contains(emoticon.gif + ".webp")) {
                            emoticon.gif = emoticon.gif + ".webp";
                        } else if (fileSet.contains(emoticon.gif + ".png")) {
                            emoticon.gif = emoticon.gif + ".png";
                        } else if (fileSet.contains(emoticon.gif + ".jpg")) {
                            emoticon.gif = emoticon.gif + ".jpg";
                        }
                    }
                }
                // Each Emoticon from the config becomes an item, even when no image file matched.
                emotions.add(new EmoticonItem(emoticon));
            }
        }
    }

    @Override
    public String getBaseUri() {
        // Ends with a separator so that names resolved in the constructor can be appended
        // directly, as getIconUrl does.
        return "file:///android_asset/default_emoji/" + pkg.name + File.separator;
    }

    @Override
    public int getIconResource() {
        // No drawable; the icon of this category is the asset file given by getIconUrl.
        return 0;
    }

    @Override
    public String getIconUrl() {
        return getBaseUri() + pkg.icon;
    }

    @Override
    public int getType() {
        // Type 2 marks asset packages; favorites use 1, and the recent and smiley categories use
        // 0.
        return 2;
    }

    @Override
    public List<EmotionItem> getEmotions() {
        return emotions;
    }

}
