/*
 * Adds nothing to StartActivity; all behavior comes from the superclass.
 */
package com.melvenix.client.activities;

import com.melvenix.android.ui.activity.StartActivity;

public class ACT_Start extends StartActivity {
}
