package com.galvonex.search.base;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * A search screen opened to pick something: it takes the picked person or the result intent.
 */
public interface SearchActivityHost {
    void onPersonSelected(PersonDetail person, boolean checked);

    void setSelectResult(int resultCode, Intent data);

    void finishSelect(Intent data);
}
