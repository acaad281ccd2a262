/*
 * Registers the default set of bridge operations by putting name-to-class pairs into two maps that
 * the caller passes in. One map is keyed by bare names such as "getLocation" and holds classes
 * that extend BaseJsOperation; the other is keyed by dotted names such as "storage.getItem" and
 * holds classes that extend BaseOperation. The class keeps no fields, and each register method
 * only writes into the map it is given, never reading it or the other map, so the two can be
 * called in either order, and more than once, with the same result. Only Class objects are stored,
 * so no operation is constructed here. Because Map.put replaces an existing value, an entry here
 * overrides one already in the map and is overridden by any later put of the same key.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.provider.bridge;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.share.ShareFileOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DefTitleBarOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.InvoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PlayVoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.StartRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PhotoPickOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.FreeCallOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AdminIdsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetLanguageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetLocalImgDataOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetMobileContactOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetNetworkTypeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetPersonDepartmentOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetPersonInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetPhoneOSInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetProjectionStateOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.VoiceSynthesizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetWiFiOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GetDoubleLineInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenAppScheme;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenChatWithUser;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.GotoLightApp;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenTag;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DredgeApp;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenChatAppSort;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.HideTitleBar;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.HidePopUpWindow;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ClearTopTitle;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SignOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.JoinBandCallbackOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleAdapterStateOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CalendarEventOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.KeepScreenOnOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.LaunchMiniprogramOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenWebPage;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RunAppAction;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenMergeChatRecord;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenOrgStructure;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenLocalFile;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenPersonDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CallPhone;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PreviewImages;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CastScreen;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.TakePhoto;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.NoOpOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RecordAudio;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.EnableActivityOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ReloadWebViewOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ResetTitlePopAndDefBackOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RotateUIOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SavePicOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ScanBizCardOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ScanQRCodeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ScreenShareOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectAnyLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectOrgOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CloudHubContactOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ConcernPersonsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectDepartmentOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectFileOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectGroupsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectLocalFileOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.MobileContactSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DepartmentSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OrgSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PersonSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ReplyContactSelectBridge;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RolePersonSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PersonSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectPhotosOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ChooseImageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SelectRoleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CallbackDataOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetDeptHeaderOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetTitleBarVisibleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetTitleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetTwoLineOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ShareMiniProgramOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ShareOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.FilePreviewOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.LoadingDialogOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.TitleBarOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ShowTopMenuOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SignaturePadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SocialShareOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.VoiceAssistantOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.VoiceRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.StartLightAppOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.StartLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CheckInFeedbackOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ContinuousLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RecordOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.PlayAudioOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenChatOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.TodoNoticeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.HybridAppUpdateOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.UploadFileOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.UploadImageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ValidateOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.WxPayOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.WebViewScreenshotOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AddCalendarEventOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ChatOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CheckJsApiOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.JsChooseImageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ClipBoardOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.FinishOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.TitleBarPopupOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CloseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenUriOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ChangeOrgNameOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CreatePopOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DateTimePickerOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.InterceptOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.StartSpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.StopSpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DefHomeMainTitleBarOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BackInterceptOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ReloadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DownloadFileWithProgressOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.DownloadVoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.EnterpriseAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.OpenUserInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CheckAppAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.DownloadPicOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.GetUserRoleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.HttpRequestOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CheckHybridAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.NavigateBackOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.HideLoadingOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.ShowLoadingOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.RefreshPageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.GetReportDataOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SchemeCheckOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.RequestBluetoothEnableOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.ReleaseBleAdapterOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleDiscoveredDevicesOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.StartBleDiscoveryOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleDeviceInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetConnectedBleDevicesOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.CreateBleConnectionOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.CloseBleConnectionOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleServicesOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleCharacteristicsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.ReadBleCharacteristicOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.WriteBleCharacteristicOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.NotifyBleCharacteristicOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.BlePrintOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.OpenBleAdapterOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.CloseBleAdapterOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleDevicesOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.StopBleDiscoveryOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.GetBleRssiOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.device.ListDeviceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.device.WriteDeviceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.device.ConnectDeviceOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.handler.CheckTicketOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.handler.NotifyOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.StorageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.GetItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.SetItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.RemoveItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.ChangeNavStyleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.ToastOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.WebViewPaddingTopOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoDownloadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoPlayOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoStartRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoUploadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.voice.VoiceTransformOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AgendaAccountsOperation;
import com.galvonex.meeting.audio.bridge.AudioMeetingCreator;
import com.galvonex.meeting.live.bridge.CreateLiveOperation;

import java.util.Map;

/**
 * Stateless implementation of IJsBridgeModule. It has no fields and never reads its inputs, so one
 * instance can fill any number of maps, and every call of a register method writes the identical
 * set of entries.
 */
public class DefaultBridgeModule implements IJsBridgeModule {
    /**
     * applyOptions has an empty body, so the context is neither stored nor used. None of the
     * registrations below depend on it, and calling the register methods without calling this
     * first gives the same maps.
     */
    @Override
    public void applyOptions(Context context) {

    }

    /**
     * Fills the bare-name registry. The parameter type Class<? extends BaseJsOperation> makes the
     * compiler reject any class here that does not extend BaseJsOperation, including the ones
     * imported from outside the operation package, such as ShareFileOperation, CreateLiveOperation
     * and AudioMeetingCreator. The map must be non-null and must accept put. A null map throws
     * NullPointerException at the first put, and an unmodifiable one throws
     * UnsupportedOperationException there, so in either case no entries are added.
     */
    @Override
    public void registerBaseJsOperation(Map<String, Class<? extends BaseJsOperation>> map) {
        // No key is written twice in this method, so the order of these puts among themselves does
        // not change the result. Order only matters against entries that other code puts into the
        // same map, because whichever put of a key runs last wins.
        map.put("getPersonInfo", GetPersonInfoOperation.class);
        map.put("setWebViewTitle", SetTitleOperation.class);
        map.put("hideWebViewTitle", ClearTopTitle.class);
        map.put("hideOptionMenu", HidePopUpWindow.class);
        map.put("getNetworkType", GetNetworkTypeOperation.class);
        map.put("gotoApp", OpenAppScheme.class);
        map.put("share", ShareOperation.class);
        // shareFile and share are separate keys with separate classes, and ShareFileOperation
        // comes from the share package rather than the operation package. Keys are matched by
        // exact string equality, so neither name reaches the other's class.
        map.put("shareFile", ShareFileOperation.class);
        map.put("showNavigationBar", TitleBarOperation.class);
        map.put("hideNavigationBar", HideTitleBar.class);
        map.put("phoneCall", CallPhone.class);
        map.put("gotoChat", OpenChatWithUser.class);
        map.put("switchCompany", OpenChatOperation.class);
        map.put("disableUseWideViewPort", ReloadOperation.class);
        map.put("personInfo", OpenPersonDetail.class);
        map.put("chat", ChatOperation.class);
        // close, closeWebView and defClose are three distinct keys bound to three different
        // classes. A lookup for one of them gets only that class, with no fallback between similar
        // names.
        map.put("close", FinishOperation.class);
        // selectPerson, selectPersons, selectPersonsInGroup and selectPersonsInRole are four
        // independent keys. Lookup uses whole-string equality, not prefix matching, so a request
        // for "selectPersonsInGroup" resolves to ReplyContactSelectBridge and never to the class
        // behind the shorter "selectPersons".
        map.put("selectPerson", PersonSelectBridge.class);
        map.put("fetchAvatar", PhotoPickOperation.class);
        map.put("joinBandCallback", JoinBandCallbackOperation.class);
        map.put("socialShare", SocialShareOperation.class);
        map.put("quitCompany", NoOpOperation.class);
        map.put("localFunction", RunAppAction.class);
        map.put("groupAppSort", OpenChatAppSort.class);
        map.put("selectFile", SelectFileOperation.class);
        map.put("showFile", FilePreviewOperation.class);
        map.put("scanQRCode", ScanQRCodeOperation.class);
        // selectOrg and selectOrgs differ by one trailing letter, yet they resolve to
        // DepartmentSelectBridge and OrgSelectBridge respectively. selectDepts and
        // selectBusinessUnits further down are separate keys again, so changing any one of these
        // mappings leaves the others untouched.
        map.put("selectOrg", DepartmentSelectBridge.class);
        map.put("selectOrgs", OrgSelectBridge.class);
        map.put("selectLocalFile", SelectLocalFileOperation.class);
        map.put("selectPic", ChooseImageOperation.class);
        map.put("selectPersons", PersonSelectOperation.class);
        map.put("selectPersonsInGroup", ReplyContactSelectBridge.class);
        map.put("selectDepts", SelectDepartmentOperation.class);
        map.put("gotoMyFile", OpenTag.class);
        map.put("createPop", CreatePopOperation.class);
        map.put("closePop", TitleBarPopupOperation.class);
        map.put("getPersonDepartment", GetPersonDepartmentOperation.class);
        map.put("getAdminOpenId", AdminIdsOperation.class);
        map.put("setWebViewTitleBar", SetTitleBarVisibleOperation.class);
        map.put("closeWebView", CloseOperation.class);
        // Each location name binds a class of its own. The registry holds no state linking a
        // startLocation call to a later stopLocation call, so this map plays no part in pairing
        // them.
        map.put("getLocation", GetLocationOperation.class);
        map.put("startLocation", StartLocationOperation.class);
        map.put("stopLocation", ContinuousLocationOperation.class);
        map.put("selectLocation", SelectLocationOperation.class);
        map.put("defback", BackInterceptOperation.class);
        map.put("setDepartmentHeader", SetDeptHeaderOperation.class);
        map.put("clipBoard", ClipBoardOperation.class);
        map.put("freeCall", FreeCallOperation.class);
        map.put("validate", ValidateOperation.class);
        map.put("orgManage", OpenOrgStructure.class);
        map.put("enterpriseAuth", EnterpriseAuthOperation.class);
        map.put("previewImage", PreviewImages.class);
        map.put("selectCloudhubContact", CloudHubContactOperation.class);
        // selectMobileContact here and getMobileContact below are separate keys with different
        // classes, so renaming or removing one does not affect lookups of the other.
        map.put("selectMobileContact", MobileContactSelectBridge.class);
        map.put("resetTitlePopAndDefBack", ResetTitlePopAndDefBackOperation.class);
        map.put("iAppRevision", SignOperation.class);
        map.put("gotoLightApp", GotoLightApp.class);
        map.put("recordScreenshotsInfo", EnableActivityOperation.class);
        map.put("companyRename", ChangeOrgNameOperation.class);
        map.put("loadUrl", OpenWebPage.class);
        map.put("selectPhoto", SelectPhotosOperation.class);
        map.put("gotoOpenAppRangeView", DredgeApp.class);
        map.put("extPersonInfo", OpenUserInfoOperation.class);
        map.put("rotateUI", RotateUIOperation.class);
        map.put("startSignFeedback", CheckInFeedbackOperation.class);
        map.put("startLightApp", StartLightAppOperation.class);
        // The recording and voice names are registered one per key, with no grouping. startRecord
        // in this map and video.startRecord in the dotted map are different strings in different
        // maps, so they never collide or replace each other.
        map.put("startRecord", StartRecordOperation.class);
        map.put("stopRecord", RecordOperation.class);
        map.put("playVoice", PlayVoiceOperation.class);
        map.put("pauseVoice", OpenLocalFile.class);
        map.put("stopVoice", PlayAudioOperation.class);
        map.put("uploadVoice", UploadFileOperation.class);
        map.put("downloadVoice", DownloadVoiceOperation.class);
        map.put("scanBizCard", ScanBizCardOperation.class);
        map.put("screenShare", ScreenShareOperation.class);

        map.put("getMobileContact", GetMobileContactOperation.class);

        map.put("wxPay", WxPayOperation.class);
        map.put("selectGroups", SelectGroupsOperation.class);
        map.put("selectConcernPersons", ConcernPersonsOperation.class);
        map.put("mergeMsgRecord", OpenMergeChatRecord.class);
        map.put("defHomeMainTitleBar", DefHomeMainTitleBarOperation.class);
        map.put("defTitleBar", DefTitleBarOperation.class);
        map.put("invoice", InvoiceOperation.class);
        map.put("voiceRecognize", VoiceRecognizeOperation.class);
        map.put("voiceAssistant", VoiceAssistantOperation.class);

        map.put("savePic", SavePicOperation.class);
        map.put("recognizePhoto", TakePhoto.class);
        map.put("projection", CastScreen.class);
        map.put("getProjectionState", GetProjectionStateOperation.class);
        map.put("addCalendarEvent", AddCalendarEventOperation.class);

        // 微信兼容bridge
        map.put("chooseImage", JsChooseImageOperation.class);
        // chooseImage, selectPic, selectPhoto and fetchAvatar are four separate keys mapped to
        // four separate classes, and a lookup by any one of them yields only its own class.
        map.put("uploadImage", UploadImageOperation.class);
        map.put("downloadImage", DownloadFileWithProgressOperation.class);
        map.put("dateTimePicker", DateTimePickerOperation.class);


        // showLoading lives in this bare-name map, while cloudoffice.showCardNotify and
        // cloudoffice.clearCardNotify live in the dotted map. A lookup for showLoading cannot
        // reach the dotted entries, and the dotted names cannot reach this one.
        map.put("showLoading", LoadingDialogOperation.class);

        // The key keeps its mixed capitalisation. Because lookup is by equality, "getWifi" or
        // "getwifi" would miss this entry.
        map.put("getWiFi", GetWiFiOperation.class);

        map.put("selectAnyLocation", SelectAnyLocationOperation.class);
        // 通用路由处理协议
        map.put("commonRoute", OpenUriOperation.class);

        // 手机系统信息
        map.put("getPhoneOSInfo", GetPhoneOSInfoOperation.class);

        // The key is stored exactly as spelled here, and lookup compares whole strings. A request
        // with any other spelling misses this entry, and changing the spelling here would stop
        // requests sent under the current spelling from finding it.
        map.put("voidceChanger", VoiceTransformOperation.class);
        // 文字转语音
        map.put("voiceSynthesize", VoiceSynthesizeOperation.class);
        // 选择多个运营单元
        map.put("selectBusinessUnits", SelectOrgOperation.class);
        // 保持屏幕常亮
        map.put("keepScreenOn", KeepScreenOnOperation.class);
        // 选择角色
        map.put("selectRoles", SelectRoleOperation.class);

        //获取本机语言
        map.put("getLanguage", GetLanguageOperation.class);
        //获取移动办公日历事件
        map.put("getCalenderEvent", CalendarEventOperation.class);
        //查询移动办公日历列表
        map.put("queryCalenderAccounts", AgendaAccountsOperation.class);
        //重新加载webview
        map.put("reloadWebView", ReloadWebViewOperation.class);
        //显示顶部菜单
        map.put("showTopMenu", ShowTopMenuOperation.class);
        //语音识别
        map.put("startSpeechRecognize", StartSpeechRecognizeOperation.class);
        // startSpeechRecognize and stopSpeechRecognize are bound to two separate classes from the
        // speech package. The map does not enforce that a stop follows a start.
        map.put("stopSpeechRecognize", StopSpeechRecognizeOperation.class);
        //分享小程序
        map.put("shareMiniprogram", ShareMiniProgramOperation.class);
        //启动小程序
        map.put("launchMiniprogram", LaunchMiniprogramOperation.class);
        //选择角色下的人员
        map.put("selectPersonsInRole", RolePersonSelectOperation.class);

        map.put("setCallBackData", CallbackDataOperation.class);
        //创建直播
        map.put("createLive", CreateLiveOperation.class);
        //创建语音会议
        map.put("createVoiceMeeting", AudioMeetingCreator.class);

        // h5 小助手
        map.put("assist", SchemeCheckOperation.class);

        // 待办通知
        map.put("todoList", TodoNoticeOperation.class);

        // 获取 client 支持的 jsapi
        map.put("checkJsApi", CheckJsApiOperation.class);

        // 签名板
        map.put("signaturePad", SignaturePadOperation.class);

        // 富文本录制
        map.put("recordEditer", RecordAudio.class);

        map.put("webViewScreenshot", WebViewScreenshotOperation.class);

        // 获取本地图片数据
        map.put("getLocalImgData", GetLocalImgDataOperation.class);

        // 工作台 app 添加, 删除 二级行, 及其查询
        map.put("setWorkBenchAppLine", SetTwoLineOperation.class);
        // setWorkBenchAppLine and getWorkBenchAppLine are a pair of separate keys, bound to
        // SetTwoLineOperation and GetDoubleLineInfo respectively. The map stores no data of its
        // own between them.
        map.put("getWorkBenchAppLine", GetDoubleLineInfo.class);
        // defClose and defback are distinct from close and closeWebView, so registering or
        // removing one of these names leaves the plain close entries unchanged.
        map.put("defClose", InterceptOperation.class);

        // h5 工作台及应用更新
        map.put("updateApp", HybridAppUpdateOperation.class);

    }


    /**
     * Fills the dotted-name registry, whose values must extend BaseOperation rather than
     * BaseJsOperation. Each key carries its namespace as a text prefix (runtime., ui.,
     * cloudoffice., bluetooth., video. or storage.) inside one flat map, so a lookup needs the
     * full string: "storage.getItem" finds GetItemOperation, while a bare "getItem" finds nothing
     * here. The same null and unmodifiable-map rules apply as in the bare-name method, and no key
     * is written twice in this method.
     */
    @Override
    public void registerBaseOperation(Map<String, Class<? extends BaseOperation>> map) {
        /**
         * 主容器提供的接口
         */
        map.put("runtime.auth", CheckTicketOperation.class);
        // runtime.auth and runtime.jsReady are the only runtime.-prefixed keys, and both are bound
        // to classes from the handler package. Like every entry, they are just map values, so
        // nothing here decides when they are called.
        map.put("runtime.jsReady", NotifyOperation.class);
        map.put("ui.changeNavStyle", ChangeNavStyleOperation.class);
        map.put("ui.toast", ToastOperation.class);
        map.put("ui.navigate", NavigateBackOperation.class); // 导航
        map.put("ui.webViewPaddingTop", WebViewPaddingTopOperation.class);
        // Every cloudoffice.-prefixed key binds a class from the cloudoffice operation package.
        // ui.navigate above also uses a class from that package, so a key's prefix and its class's
        // package need not match.
        map.put("cloudoffice.request", HttpRequestOperation.class);
        map.put("cloudoffice.getRoleType", GetUserRoleOperation.class);
        map.put("cloudoffice.clearCardNotify", HideLoadingOperation.class);
        map.put("cloudoffice.showCardNotify", ShowLoadingOperation.class);
        map.put("cloudoffice.checkAppAuth", CheckAppAuthOperation.class);
        map.put("cloudoffice.textShareClosed", RefreshPageOperation.class);
        map.put("cloudoffice.downloadPic", DownloadPicOperation.class);
        map.put("cloudoffice.dataReport", GetReportDataOperation.class);
        map.put("cloudoffice.checkWorkbenchUpdate", CheckHybridAuthOperation.class);
        // 蓝牙相关
        // setp 1 初始化蓝牙数据
        map.put("bluetooth.openBluetoothAdapter", RequestBluetoothEnableOperation.class);
        // The numbered steps in the comments describe an order for callers, but the map enforces
        // none. Each bluetooth. key resolves to its class on its own, whatever was or was not
        // looked up before it.
        map.put("bluetooth.closeBluetoothAdapter", ReleaseBleAdapterOperation.class);
        map.put("bluetooth.getBluetoothAdapterState", GetBleAdapterStateOperation.class);
        // setp 2 建立连接前的操作
        map.put("bluetooth.startBluetoothDevicesDiscovery", StartBleDiscoveryOperation.class);
        // Starting and stopping discovery are separate keys with separate classes, and the
        // registry keeps no discovery state between them.
        map.put("bluetooth.stopBluetoothDevicesDiscovery", GetBleDeviceInfoOperation.class);
        map.put("bluetooth.getBluetoothDevices", GetBleDiscoveredDevicesOperation.class);
        map.put("bluetooth.getConnectedBluetoothDevices", GetConnectedBleDevicesOperation.class);
        // setp 3 建立连接，断开连接
        map.put("bluetooth.createBLEConnection", CreateBleConnectionOperation.class);
        map.put("bluetooth.closeBLEConnection", CloseBleConnectionOperation.class);
        // setp 4 连接成功后的操作
        map.put("bluetooth.getBLEDeviceServices", GetBleServicesOperation.class);
        // The service, characteristic and notification keys follow the connection keys only in
        // source order. Since every key is distinct, moving these lines would change nothing in
        // the resulting map.
        map.put("bluetooth.getBLEDeviceCharacteristics", GetBleCharacteristicsOperation.class);
        map.put("bluetooth.readBLECharacteristicValue", ReadBleCharacteristicOperation.class);
        map.put("bluetooth.writeBLECharacteristicValue", WriteBleCharacteristicOperation.class);
        map.put("bluetooth.notifyBLECharacteristicValueChange", NotifyBleCharacteristicOperation.class);
        // 特殊接口
        map.put("bluetooth.BLEPrint", BlePrintOperation.class);

        /**
         * 蓝牙监听相关
         * setp 5 以下为监听事件，不作为执行函数使用
         */
        map.put("bluetooth.onBluetoothAdapterStateChange", OpenBleAdapterOperation.class);
        // These listener names share the map and the BaseOperation value type with the callable
        // names above, so the map's structure does not tell them apart. Only the "on" after the
        // bluetooth. prefix distinguishes them, and looking one up returns a class just like any
        // other entry.
        map.put("bluetooth.onBluetoothDeviceFound", CloseBleAdapterOperation.class);
        map.put("bluetooth.onBLEConnectionStateChange", GetBleDevicesOperation.class);
        map.put("bluetooth.onBLECharacteristicValueChange", StopBleDiscoveryOperation.class);
        map.put("bluetooth.onBluetoothConnectionStateChange", GetBleRssiOperation.class);

        // 打印蓝牙
        map.put("bluetooth.writeBluetoothDevice",WriteDeviceOperation.class);
        // The device-package classes are also registered under the bluetooth. prefix. The prefix
        // therefore groups keys by name only, not by the package their classes come from.
        map.put("bluetooth.getBondDevice",ConnectDeviceOperation.class);
        // bluetooth.closeBluetoothConnection and bluetooth.closeBLEConnection differ only in
        // wording, yet they are separate keys bound to ListDeviceOperation and
        // CloseBleConnectionOperation respectively. A lookup must use the exact string to get the
        // intended class.
        map.put("bluetooth.closeBluetoothConnection",ListDeviceOperation.class);
        //视频
        map.put("video.startRecord", VideoStartRecordOperation.class);
        // The video. keys bind classes from the video package. video.startRecord is independent of
        // the bare startRecord entry in the other registry.
        map.put("video.upload", VideoUploadOperation.class);
        map.put("video.download", VideoDownloadOperation.class);
        map.put("video.play", VideoPlayOperation.class);
        map.put("video.select", VideoSelectOperation.class);

        //存储数据接口
        map.put("storage.getItem", GetItemOperation.class);
        // The four storage. keys map to four distinct classes, with storage.clear bound to
        // StorageOperation, and the registry itself holds no stored items. Writing these entries
        // twice into one map leaves it unchanged, because each put just replaces a value with the
        // same class.
        map.put("storage.setItem", SetItemOperation.class);
        map.put("storage.removeItem", RemoveItemOperation.class);
        map.put("storage.clear", StorageOperation.class);
    }
}
