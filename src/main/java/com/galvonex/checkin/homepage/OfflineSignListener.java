package com.galvonex.checkin.homepage;

import com.galvonex.checkin.data.database.CheckinSignOfflineData;

/**
 * Told when the user deletes a stored offline sign.
 */
public interface OfflineSignListener {
    void onDelete(CheckinSignOfflineData signData);
}
