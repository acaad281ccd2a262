package com.galvonex.ui.activity;

/**
 * The app-panel sort screen as opened on systems before API 11; it behaves the same.
 */
public class ChatAppSortActivityCompat extends ChatAppSortActivity {
}
