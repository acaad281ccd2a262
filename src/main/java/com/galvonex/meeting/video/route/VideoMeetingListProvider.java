/*
 * Builds the video section of the merged meeting list: it loads related rooms synchronously,
 * attaches each creator's person details, wraps every room as a list item and may pick one room
 * for the banner.
 */
package com.galvonex.meeting.video.route;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.service.api.MeetingListProvider;
import com.galvonex.meeting.common.service.api.MeetingListProvider.MeetingListResult;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.unify.VideoBannerItem;
import com.galvonex.meeting.video.unify.VideoMeetingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取视频会议的聚合数据
 */

public class VideoMeetingListProvider implements MeetingListProvider {
    @Override
    public MeetingListResult loadMeetingItems(boolean showBanner) {
        List<AbsMeetingItem> items = new ArrayList<>();
        VideoBannerItem bannerItem = null;
        List<CommonRoomInfoCtoModel> models = VideoRequests.getList();
        // getList never yields null, so an empty reply just gives no items and a null banner.
        for (CommonRoomInfoCtoModel model : models) {
            PersonDetail detail = MeetingContextHolder.getInstance().getPersonProvider().getPersonDetail(model.getCreatorUid());
            model.setPersonDetail(detail);
            items.add(new VideoMeetingItem(model));
            // Only the first room becomes the banner, and only when showBanner is true; for
            // example three rooms with showBanner give three items and a banner for the first.
            if (bannerItem == null && showBanner) {
                bannerItem = new VideoBannerItem(model);
            }
        }
        return new MeetingListResult(bannerItem, items);
    }
}
