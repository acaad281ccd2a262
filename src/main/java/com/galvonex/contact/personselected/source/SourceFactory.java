/*
 * Maps an integer source type to one PersonSource, built once in the constructor and returned by
 * getSource. Types 1 to 9 each select a source, and valueString carries that source's argument
 * where one is needed.
 */
package com.galvonex.contact.personselected.source;

import android.text.TextUtils;

import com.galvonex.contact.personselected.presenter.PersonSource;

public class SourceFactory {
    
    PersonSource source = null;
    
    /**
     * Passes a null valueString, so types 5 and 8 get false and type 4 gets an IdListSource that
     * returns null.
     */
    public SourceFactory(int sourcType){
        this(sourcType, null);
    }

    public SourceFactory(int sourceType, String valueString) {
        
        switch (sourceType) {
            case 9:
                source = new AppAdminSource();
                break;
            case 8:
                // Only the exact string "true" sets the flag; null or any other text gives false.
                boolean flag = TextUtils.equals(valueString, "true");
                source = new CachedRecentSource(flag);
                break;
            case 7:
                source = new LocalPersonSource();
                break;
            case 6:
                source = new RecentGroupSource();
                break;
            case 5:
                boolean recentFlag = TextUtils.equals(valueString, "true");
                source = new CachedSelectSource(recentFlag);
                break;
            // Here valueString is the JSON array of ids that IdListSource reads.
            case 4:
                source = new IdListSource(valueString);
                break;
            case 3:
                source = new CacheOrRecentFalseSource();
                break;
            case 2:
                source = new CacheOrRecentSource();
                break;
            case 1:
                source = new UnallotPersonSource();
                break;
            // Unknown types, including 0 and negatives, fall back to the same source as type 3.
            default:
                source = new CacheOrRecentFalseSource();
        }

    }
    
    public PersonSource getSource(){
        return source;
    }
}
