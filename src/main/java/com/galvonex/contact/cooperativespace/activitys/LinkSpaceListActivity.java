package com.galvonex.contact.cooperativespace.activitys;

import android.os.Bundle;

import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.galvonex.contact.commperson.persondatas.PersonDataSource;

/**
 * The people of the user's linked (cooperation) spaces, opened from the person picker for a result
 * (291): the common person list in select mode over the spaces' people, searchable, preset with
 * the picker's selection from ObjectHolder; confirm puts the picks there and answers OK with
 * "intent_is_confirm_to_end".
 */
public class LinkSpaceListActivity extends CommonPersonListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("intent_is_select_model", true)
                .putExtra("intent_is_multi", getIntent().getBooleanExtra("is_multiple_choice", true))
                .putExtra("intent_commonperson_list_type", PersonDataSource.TYPE_LINK_SPACE);
        super.onCreate(savedInstanceState);
    }
}
