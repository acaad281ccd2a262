/*
 * Turns a JS bridge command name into the operation object that will handle it, bound to the
 * calling activity. Providers from MeetingContextHolder are asked first, and the first whose
 * isSupported accepts the command builds the operation, so the built-in table is never consulted
 * for it. Otherwise a string switch picks one BaseJsOperation subclass; some constructors also
 * receive the caller's varargs params, the rest only the activity. Commands with no case, and
 * "getHealthData", produce null. The switch builds a fresh instance on every call and keeps no
 * state between calls.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.StartSpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.StopSpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.voice.VoiceTransformOperation;
import com.dornemex.xuntong.lightapp.runtime.share.ShareFileOperation;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.service.api.OperationProvider;

/**
 * 功能接口实现工厂
 */
public class OperationFactory {

    /**
     * params is an empty array when the caller passes none. If every provider declines a null cmd,
     * the switch on it throws NullPointerException; a non-null unknown name returns null instead.
     */
    public static BaseJsOperation createOperation(Activity activity, String cmd, Object... params) {
        // 先走 Provider 支持的模块
        for (OperationProvider p : MeetingContextHolder.getInstance().getProviders()) {
            if (p.isSupported(cmd)) {
                // Whatever the provider builds is returned as it is, even null, and the switch is
                // skipped.
                return p.createOperation(activity, params);
            }
        }

        // Stays null for unknown commands and for any case that breaks without assigning, and that
        // null is what the method returns.
        BaseJsOperation op = null;

        // The match uses String equals, so it is exact and case-sensitive: "Close" or "close "
        // falls to default, and keys such as "getCalenderEvent" are matched only as written.
        switch (cmd) {
            case "getPersonInfo": {
                // Cases that pass only the activity drop any params the caller supplied.
                op = new GetPersonInfoOperation(activity);
                break;
            }

            case "hideWebViewTitle": {
                // Cases that pass params hand the same varargs array on unchanged.
                op = new ClearTopTitle(activity, params);
                break;
            }

            case "hideOptionMenu": {
                op = new HidePopUpWindow(activity, params);
                break;
            }

            case "getNetworkType": {
                op = new GetNetworkTypeOperation(activity);
                break;
            }

            case "gotoApp": {
                op = new OpenAppScheme(activity);
                break;
            }

            // share, socialShare and shareMiniprogram each use their own class; share and
            // shareMiniprogram receive params, socialShare does not.
            case "share": {
                op = new ShareOperation(activity, params);
                break;
            }

            case "shareFile": {
                // ShareFileOperation is the one class here imported from the runtime.share package
                // rather than from this package or its speech and voice subpackages.
                op = new ShareFileOperation(activity);
                break;
            }

            // showNavigationBar, hideNavigationBar and setWebViewTitleBar are handled by three
            // separate classes, all given params.
            case "showNavigationBar": {
                op = new TitleBarOperation(activity, params);
                break;
            }

            case "phoneCall": {
                op = new CallPhone(activity);
                break;
            }

            case "gotoChat": {
                op = new OpenChatWithUser(activity);
                break;
            }

            case "switchCompany": {
                op = new OpenChatOperation(activity);
                break;
            }

            case "disableUseWideViewPort": {
                op = new ReloadOperation(activity, params);
                break;
            }

            case "personInfo": {
                op = new OpenPersonDetail(activity);
                break;
            }

            case "chat": {
                op = new ChatOperation(activity);
                break;
            }

            // close and closeWebView map to different classes, FinishOperation and CloseOperation.
            case "close": {
                op = new FinishOperation(activity);
                break;
            }

            // selectPerson and selectPersons map to different classes, so they are not aliases of
            // each other.
            case "selectPerson": {
                op = new PersonSelectBridge(activity);
                break;
            }

            case "fetchAvatar": {
                op = new PhotoPickOperation(activity, params);
                break;
            }

            case "joinBandCallback": {
                // JoinBandCallbackOperation finishes the activity whenever it runs, so this
                // command always ends the current screen.
                op = new JoinBandCallbackOperation(activity);
                break;
            }

            case "socialShare": {
                op = new SocialShareOperation(activity);
                break;
            }

            // Still returns a non-null operation, so this command counts as recognized.
            case "quitCompany": {
                op = new NoOpOperation(activity);
                break;
            }
            case "localFunction": {
                op = new RunAppAction(activity);
                break;
            }

            case "groupAppSort": {
                op = new OpenChatAppSort(activity);
                break;
            }

            case "selectFile": {
                op = new SelectFileOperation(activity);
                break;
            }

            case "showFile": {
                op = new FilePreviewOperation(activity);
                break;
            }

            // scanQRCode and the scan case below build the same class; each call gets its own
            // instance, and changing one case leaves the other alias as it was.
            case "scanQRCode": {
                op = new ScanQRCodeOperation(activity);
                break;
            }

            case "scan": {
                op = new ScanQRCodeOperation(activity);
                break;
            }

            // selectOrg, selectOrgs, selectDepts and selectBusinessUnits each map to a different
            // class.
            case "selectOrg": {
                op = new DepartmentSelectBridge(activity);
                break;
            }

            case "selectOrgs": {
                op = new OrgSelectBridge(activity);
                break;
            }

            case "selectLocalFile": {
                op = new SelectLocalFileOperation(activity, params);
                break;
            }

            // selectPic and chooseImage use different classes, ChooseImageOperation and
            // JsChooseImageOperation, though both receive params.
            case "selectPic": {
                op = new ChooseImageOperation(activity, params);
                break;
            }

            case "selectPersons": {
                op = new PersonSelectOperation(activity);
                break;
            }
            case "selectPersonsInGroup": {
                op = new ReplyContactSelectBridge(activity);
                break;
            }
            case "selectDepts": {
                op = new SelectDepartmentOperation(activity);
                break;
            }

            case "hideNavigationBar": {
                op = new HideTitleBar(activity, params);
                break;
            }

            case "gotoMyFile": {
                op = new OpenTag(activity);
                break;
            }
            case "createPop": {
                op = new CreatePopOperation(activity, params);
                break;
            }

            case "closePop": {
                op = new TitleBarPopupOperation(activity, params);
                break;
            }

            case "getPersonDepartment": {
                op = new GetPersonDepartmentOperation(activity);
                break;
            }

            case "getAdminOpenId": {
                op = new AdminIdsOperation(activity);
                break;
            }

            case "setWebViewTitleBar": {
                op = new SetTitleBarVisibleOperation(activity, params);
                break;
            }

            case "closeWebView": {
                op = new CloseOperation(activity);
                break;
            }
            case "getLocation": {
                op = new GetLocationOperation(activity);
                break;
            }
            case "startLocation": {
                op = new StartLocationOperation(activity, params);
                break;
            }
            case "stopLocation": {
                op = new ContinuousLocationOperation(activity);
                break;
            }
            case "selectLocation": {
                op = new SelectLocationOperation(activity);
                break;
            }
            case "setWebViewTitle": {
                op = new SetTitleOperation(activity, params);
                break;
            }
            case "defback": {
                op = new BackInterceptOperation(activity, params);
                break;
            }
            case "setDepartmentHeader": {
                op = new SetDeptHeaderOperation(activity);
                break;
            }
            case "clipBoard": {
                op = new ClipBoardOperation(activity);
                break;
            }

            case "freeCall": {
                op = new FreeCallOperation(activity);
                break;
            }

            case "validate": {
                op = new ValidateOperation(activity);
                break;
            }

            case "orgManage": {
                op = new OpenOrgStructure(activity);
                break;
            }

            case "enterpriseAuth": {
                op = new EnterpriseAuthOperation(activity);
                break;
            }
            case "previewImage": {
                op = new PreviewImages(activity);
                break;
            }
            case "selectCloudhubContact": {
                op = new CloudHubContactOperation(activity);
                break;
            }

            // selectMobileContact and getMobileContact use different classes; only
            // getMobileContact receives params.
            case "selectMobileContact": {
                op = new MobileContactSelectBridge(activity);
                break;
            }

            case "resetTitlePopAndDefBack": {
                op = new ResetTitlePopAndDefBackOperation(activity, params);
                break;
            }

            //iAppRevision  签名
            case "iAppRevision": {
                op = new SignOperation(activity);
                break;
            }

            // gotoLightApp and startLightApp map to different classes; only startLightApp forwards
            // params.
            case "gotoLightApp": {
                op = new GotoLightApp(activity);
                break;
            }
            case "recordScreenshotsInfo": {   // 开启/关闭 截屏监听
                op = new EnableActivityOperation(activity, params);
                break;
            }

            case "companyRename": {
                op = new ChangeOrgNameOperation(activity);
                break;
            }

            case "loadUrl": {
                op = new OpenWebPage(activity);
                break;
            }

            case "selectPhoto": {
                op = new SelectPhotosOperation(activity);
                break;
            }

            //开通应用权限范围
            case "gotoOpenAppRangeView": {
                op = new DredgeApp(activity);
                break;
            }

            case "extPersonInfo":{
                op = new OpenUserInfoOperation(activity);
                break;
            }

            case "rotateUI":{
                op = new RotateUIOperation(activity,params);
                break;
            }

            case "startSignFeedback":{
                op = new CheckInFeedbackOperation(activity);
                break;
            }

            //打开轻应用
            case "startLightApp":{
                op = new StartLightAppOperation(activity,params);
                break;
            }

            //开始录音
            case "startRecord":{
                // startRecord and stopRecord map to different classes, and neither is given
                // params.
                op = new StartRecordOperation(activity);
                break;
            }
            //停止录音
            case "stopRecord":{
                op = new RecordOperation(activity);
                break;
            }
            //播放音频
            case "playVoice":{
                op = new PlayVoiceOperation(activity);
                break;
            }
            //暂停播放音频
            case "pauseVoice":{
                op = new OpenLocalFile (activity);
                break;
            }
            //停止播放音频
            case "stopVoice":{
                op = new PlayAudioOperation(activity);
                break;
            }
            //上传实时语音
            case "uploadVoice":{
                op = new DownloadFileOperation(activity);
                break;
            }
            //下载已保存服务器的录音
            case "downloadVoice":{
                op = new DownloadVoiceOperation(activity);
                break;
            }

            //扫一扫
            case "scanBizCard":{
                op = new ScanBizCardOperation(activity);
                break;
            }

            case "screenShare":{
                op = new ScreenShareOperation(activity);
                break;
            }

            case "getMobileContact":{
                op = new GetMobileContactOperation(activity,params);
                break;
            }

            //调起微信支付
            case "wxPay":{
                op = new WxPayOperation(activity,params);
                break;
            }

            case "selectGroups":{
                op = new SelectGroupsOperation(activity,params);
                break;
            }

            //选择联系人
            case "selectConcernPersons":{
                op = new ConcernPersonsOperation(activity,params);
                break;
            }

            //打开合并转发
            case "mergeMsgRecord":{
                op = new OpenMergeChatRecord(activity,params);
                break;
            }

            case "defHomeMainTitleBar":{
                op = new DefHomeMainTitleBarOperation(activity,params);
                break;
            }

            case "defTitleBar":{
                op = new DefTitleBarOperation(activity,params);
                break;
            }
            case "invoice":{
                op = new InvoiceOperation(activity,params);
                break;
            }

            // mixSpeechInput and startSpeechRecognize both build StartSpeechRecognizeOperation
            // from the speech subpackage.
            case "mixSpeechInput":{
                op = new StartSpeechRecognizeOperation(activity);
                break;
            }

            case "voiceRecognize":{
                op = new VoiceRecognizeOperation(activity);
                break;
            }

            case "voiceAssistant":{
                op = new VoiceAssistantOperation(activity);
                break;
            }

            case "savePic":{
                op = new SavePicOperation(activity);
                break;
            }

            case "recognizePhoto":{
                op = new TakePhoto(activity);
                break;
            }

            case "projection":{
                op = new CastScreen(activity);
                break;
            }

            case "getProjectionState":{
                op = new GetProjectionStateOperation(activity);
                break;
            }

            // Adding events uses AddCalendarEventOperation, a separate class from the
            // CalendarEventOperation behind getCalenderEvent.
            case "addCalendarEvent":{
                op = new AddCalendarEventOperation(activity);
                break;
            }
            case "chooseImage":{
                op = new JsChooseImageOperation(activity, params);
                break;
            }

            case "uploadImage":{
               op = new UploadFileOperation(activity, params);
               break;
            }

            case "downloadImage":{
                op = new DownloadFileWithProgressOperation(activity, params);
                break;
            }

            case "getLocalImgData":{
                op = new GetLocalImgDataOperation(activity, params);
                break;
            }

            case "dateTimePicker":{
                op = new DateTimePickerOperation(activity, params);
                break;
            }

            case "showLoading":{
                op = new LoadingDialogOperation(activity, params);
                break;
            }
            case "getWiFi":{
                op = new GetWiFiOperation(activity, params);
                break;
            }
            case "selectAnyLocation":{  //地图任意选择
                op = new SelectAnyLocationOperation(activity);
                break;
            }
            case "commonRoute":{  //公共的跳转
                op = new OpenUriOperation(activity, params);
                break;
            }
            case "getPhoneOSInfo":{ //获取操作系统参数
                op = new GetPhoneOSInfoOperation(activity);
                break;
            }
            case "voidceChanger":{
                // VoiceTransformOperation is the only class taken from the voice subpackage.
                op = new VoiceTransformOperation(activity);
                break;
            }
            case "voiceSynthesize":{
                op = new VoiceSynthesizeOperation(activity);
                break;
            }
            case "selectBusinessUnits": {  //业务单元选择
                op = new SelectOrgOperation(activity);
                break;
            }
            case "keepScreenOn": {  //保持屏幕常亮
                // params are forwarded; KeepScreenOnOperation throws IllegalArgumentException when
                // findInstance yields no ScreenWakeLockListener.
                op = new KeepScreenOnOperation(activity, params);
                break;
            }

            case "selectRoles":{  //选择角色
                op = new SelectRoleOperation(activity);
                break;
            }
            case "getLanguage":{   // 获取客户端设置的语言类型
                op = new GetLanguageOperation(activity);
                break;
            }
            case "getCalenderEvent":{
                // CalendarEventOperation takes only the activity; its range and calendar ids come
                // from the request params instead.
                op = new CalendarEventOperation(activity);
                break;
            }
            case "queryCalenderAccounts":{
                op = new AgendaAccountsOperation(activity);
                break;
            }
            // reloadWebView and disableUseWideViewPort use different classes,
            // ReloadWebViewOperation and ReloadOperation, both given params.
            case "reloadWebView":{
                op = new ReloadWebViewOperation(activity, params);
                break;
            }
            case "showTopMenu":{
                op = new ShowTopMenuOperation(activity, params);
                break;
            }

            // Same class as mixSpeechInput above; stopSpeechRecognize below comes from the same
            // speech subpackage.
            case "startSpeechRecognize":{
                op = new StartSpeechRecognizeOperation(activity);
                break;
            }

            case "stopSpeechRecognize":{
                op = new StopSpeechRecognizeOperation(activity);
                break;
            }
            case "shareMiniprogram":{
                op = new ShareMiniProgramOperation(activity, params);
                break;
            }

            case "launchMiniprogram":{
                // LaunchMiniprogramOperation receives params and passes them to its base
                // constructor.
                op = new LaunchMiniprogramOperation(activity, params);
                break;
            }

            case "selectPersonsInRole":{
                op = new RolePersonSelectOperation(activity, params);
                break;
            }

            case "setCallBackData":{
                op = new CallbackDataOperation(activity, params);
                break;
            }

            case "assist":{
                op = new SchemeCheckOperation(activity, params);
                break;
            }
            case "checkJsApi":{
                op = new CheckJsApiOperation(activity, params);
                break;
            }
            //待办事项
            case "todoList":{
                op = new TodoNoticeOperation(activity);
                break;
            }

            case "signaturePad":{
                op = new SignaturePadOperation(activity, params);
                break;
            }

            //录制语音信息
            case "recordEditer":{
                op = new RecordAudio(activity);
                break;
            }

            //截屏
            case "webViewScreenshot":{
                op = new WebViewScreenshotOperation(activity, params);
                break;
            }
            // The set and get work-bench line commands use separate classes, SetTwoLineOperation
            // and GetDoubleLineInfo, both given params.
            case "setWorkBenchAppLine":{
                op = new SetTwoLineOperation(activity,params);
                break;

            }
            case "getWorkBenchAppLine":{
                op = new GetDoubleLineInfo(activity,params);
                break;
            }

            // Has a case but assigns nothing, so it yields null exactly like an unknown command;
            // only a provider in the loop above can supply an operation for it.
            case "getHealthData":{
                break;

            }
            // Unknown commands return null rather than throwing.
            default:
                break;
        }


        // Returns null or the newly built operation; nothing is registered or remembered here.
        return op;

    }


    }
