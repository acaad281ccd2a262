/*
 * Declares how a room entry flow receives its listener, the options it reads and the events it
 * reports. RoomOptionsBuilder fields are package-private and RoomEntryFlow reads them directly
 * from within this package. isCreator is fixed by the constructor, and any option left unset keeps
 * the Java default of false, 0 or null.
 */
package com.galvonex.meeting.av.helper;

import com.galvonex.meeting.av.helper.main.LiveRole;

public interface RoomListenerHost {
    /**
     * RoomEntryFlow starts its whole login and entry sequence as soon as this is called.
     */
    void setEventListener(RoomEventListener listener);

    class RoomOptionsBuilder {
        LiveRole role;
        boolean autoEnter;
        int roomId;
        String userId;
        String userToken;
        String creatorUid;
        boolean isCreator;

        public RoomOptionsBuilder(boolean isCreator) {
            this.isCreator = isCreator;
        }

        public RoomOptionsBuilder setRole(LiveRole role) {
            this.role = role;
            return this;
        }

        public RoomOptionsBuilder setAutoEnter(boolean autoEnter) {
            this.autoEnter = autoEnter;
            return this;
        }

        public RoomOptionsBuilder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        public RoomOptionsBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RoomOptionsBuilder setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public RoomOptionsBuilder setCreatorUid(String creatorUid) {
            this.creatorUid = creatorUid;
            return this;
        }
    }

    public interface RoomEventListener {
        void onRetry(int retryCount);

        void onLoginFail(String info);

        void onEnterFail(String info);

        /**
         * retryCount is the number of failures spent before entry succeeded.
         */
        void onRoleEntered(int retryCount, LiveRole role);
    }
}
