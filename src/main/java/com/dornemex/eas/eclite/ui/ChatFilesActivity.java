package com.dornemex.eas.eclite.ui;

/**
 * The files of a chat (cloudhub://chatFiles, extra "extra_groupid"): the screen of MyAllFilesActivity.
 */
public class ChatFilesActivity extends MyAllFilesActivity {
}
