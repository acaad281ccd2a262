package com.galvonex.search.forwardingselect;

import android.content.Intent;

import com.galvonex.search.home.SearchMainActivity;

/**
 * Search for where to forward or share to: the search screen, started for a result with the
 * caller's "search_param". The picked result comes back as "search_info" (set by the search
 * delegate), and handleResult then closes the screen.
 */
public class SearchForwardingSelectActivity extends SearchMainActivity {

    public void handleResult(Intent data) {
        finish();
    }
}
