/*
 * Wires the meeting module to the host app at startup. It installs bridge and adapter objects into
 * the module's singleton holders, registers the voice-meeting route handlers, and finally
 * initializes the call manager. The context is used only by the contact selector. Each call builds
 * a fresh set of adapter objects and passes them in again.
 */
package com.galvonex.meeting.init;

import android.content.Context;

import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.route.AudioMeetingCreatorHandler;
import com.galvonex.meeting.audio.route.AudioMeetingListProvider;
import com.galvonex.meeting.audio.route.CreateUriOpener;
import com.galvonex.meeting.audio.route.GroupMeetingOpener;
import com.galvonex.meeting.audio.route.JoinUriOpener;
import com.galvonex.meeting.audio.route.JsonMeetingOpener;
import com.galvonex.meeting.audio.route.RecordFileHandler;
import com.galvonex.meeting.call.CallManager;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.init.audio.AudioCallbackAdapter;
import com.galvonex.meeting.init.audio.FileShareAdapter;
import com.galvonex.meeting.init.audio.VoiceMeetingNavigator;
import com.galvonex.meeting.impl.bridge.AppInfoProvider;
import com.galvonex.meeting.impl.bridge.ContactSelector;
import com.galvonex.meeting.impl.bridge.GroupSizeChecker;
import com.galvonex.meeting.impl.bridge.LargeMeetingGate;
import com.galvonex.meeting.impl.bridge.PersonDetailOpener;
import com.galvonex.meeting.impl.bridge.PersonLoader;
import com.galvonex.meeting.impl.bridge.SettingSetter;
import com.galvonex.meeting.init.live.LiveInfoAdapter;
import com.galvonex.meeting.init.live.LiveNavigatorAdapter;
import com.galvonex.meeting.init.live.LiveStateAdapter;
import com.galvonex.meeting.init.video.VideoMeetingAdapter;
import com.galvonex.meeting.live.manager.LiveMeetingManager;
import com.galvonex.meeting.video.feature.VideoFeatureManager;

/**
 * Description：会议模块初始化
 */
public class MeetingInitializer {

    public static void init(Context context) {

        // Host-side providers for contact selection, person loading, meeting-size checks, settings
        // and app info, set in one chained call.
        MeetingContextHolder.getInstance()
                .setContactSelector(new ContactSelector(context))
                .setPersonLoader(new PersonLoader())
                .setLargeMeetingGate(new LargeMeetingGate())
                .setGroupSizeChecker(new GroupSizeChecker())
                .setSettingSetter(new SettingSetter())
                .setPersonDetailOpener(new PersonDetailOpener())
                .setAppInfoProvider(new AppInfoProvider());
        // Live meeting state, navigation and info come from the live adapters, and video features
        // are switched by VideoMeetingAdapter.
        LiveMeetingManager.getInstance()
                .setStateAdapter(new LiveStateAdapter())
                .setNavigatorAdapter(new LiveNavigatorAdapter())
                .setInfoAdapter(new LiveInfoAdapter());
        VideoFeatureManager.getInstance()
                .setFeatureSwitch(new VideoMeetingAdapter());

        // Audio lifecycle events drive AudioStateManager, meeting launches open
        // AgoraVoiceActivity, and recordings are opened and shared through FileShareAdapter.
        AudioManagerHolder.getInstance()
                .setAudioCallback(new AudioCallbackAdapter())
                .setVoiceMeetingLauncher(new VoiceMeetingNavigator())
                .setRecordFileDelegate(new FileShareAdapter());
        // The voice-meeting handlers: links, group menus, light-app actions and the list.
        MeetingContextHolder.getHandlerRegistry()
                .register(new CreateUriOpener())
                .register(new JoinUriOpener())
                .register(new GroupMeetingOpener())
                .register(new JsonMeetingOpener())
                .register(new AudioMeetingCreatorHandler())
                .register(new RecordFileHandler())
                .register(new AudioMeetingListProvider());

        // Runs last, once every delegate and handler above is in place.
        CallManager.getInstance().init();
    }
}
