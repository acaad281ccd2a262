/*
 * Builds the "more" action grid for a single file. It reuses ShareOtherDialog's grid, list and
 * adapter, but gives every item its own click listener, so the parent's item click runs that
 * listener instead of share routing. showFileActions stores the file and mode, then refreshItems
 * picks one of three item sets. With no third-party id and not a cloud file, an empty file id
 * gives the WPS-only set and a non-empty one gives the full set; any other file gets the basic
 * set. Mode 0 adds open-with-other-app and share to each set; most actions hand the file to
 * WebFilePresenter.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.im.chat.ui.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileActionDialog extends ShareOtherDialog {

    private KdFileInfo fileInfo;
    private PortalModelDao fileDao;
    /**
     * 0 adds open-with-other-app and share to every set, plus collect in the full set; any other
     * value leaves those items out.
     */
    private int mode = 0;
    private WebFilePresenter filePresenter;

    public FileActionDialog(Context context, WebFilePresenter presenter) {
        super(context);
        filePresenter = presenter;
    }

    private void refreshItems() {
        // show() comes first because itemList and adapter are created in the parent's onCreate,
        // which the first show runs.
        show();
        itemList.clear();

        // Traced cases: with no third-party id, not a cloud file and an empty fileId, the list is
        // WPS only; the same file with a fileId gets the full set; a third-party id or a cloud
        // file gets the basic set whatever its fileId.
        if(StringUtils2.isEmpty(fileInfo.getTpFileId()) && !fileInfo.isYunFile()) {
            if (TextUtils.isEmpty(fileInfo.getFileId())) {
                addWpsItems();
            } else {
                addFullItems();
            }
        } else {
            addBasicItems();
        }
        adapter.notifyDataSetChanged();
    }

    private void addFullItems() {
        // Collect is offered only in mode 0 and only when FileUtils2.canCollect accepts the file.
        if (mode == 0 && FileUtils2.canCollect(fileInfo)) {
            ShareItem item1 = new ShareItem();
            item1.iconRes = R.drawable.more_btn_collection;
            item1.titleRes = R.string.titlebar_popupwinodw_item_sc;
            item1.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils2.collectFile(mContext, fileInfo);
                }
            };
            itemList.add(item1);
        }

        // The cloud-disk save item appears only when the dao finds a record under this fixed id.
        if (fileDao.findById("101091498") != null) {
            ShareItem item1 = new ShareItem();
            item1.iconRes = R.drawable.more_btn_cloud;
            item1.titleRes = R.string.titlebar_popupwinodw_item_2kingdee;
            item1.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils2.saveToCloudDisk(fileInfo);
                }
            };
            itemList.add(item1);
        }

        //添加转发
        ShareItem item1 = new ShareItem();
        item1.iconRes = R.drawable.more_btn_forward;
        item1.titleRes = R.string.webview_foward;
        item1.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners read the fileInfo field when clicked, so they act on the file passed
                // to the latest showFileActions.
                AppNavigator.shareFile(mContext, fileInfo, false, true);
                EventTracker.trackEvent("app_dochelper_zf");
            }
        };
        itemList.add(item1);

        //添加发送到电脑
        ShareItem item2 = new ShareItem();
        item2.iconRes = R.drawable.more_btn_pc;
        item2.titleRes = R.string.titlebar_popupwinodw_item_2pc;
        item2.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChatActivity for a fixed user id, with the file passed as a one-element
                // list. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance
                // of that activity in the task.
                Intent intent = new Intent();
                intent.putExtra("userId", "XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
                List<KdFileInfo> infos = new ArrayList<>(1);
                infos.add(fileInfo);
                // The cast is needed because putExtra takes a Serializable here, and the list
                // created above is an ArrayList, which implements Serializable.
                intent.putExtra("fileList", (Serializable) infos);
                intent.setClass(mContext, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        };
        itemList.add(item2);

        // 添加WPS打开
        ShareItem item3 = new ShareItem();
        item3.iconRes = R.drawable.more_btn_wps;
        item3.titleRes = R.string.titlebar_popupwinodw_item_wps;
        item3.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePresenter.openWithWps(mContext, fileInfo);
            }
        };
        itemList.add(item3);

        if (mode == 0) {
            //添加打开方式
            ShareItem item4 = new ShareItem();
            item4.iconRes = R.drawable.more_btn_other;
            item4.titleRes = R.string.titlebar_popupwinodw_item_openelse;
            item4.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filePresenter.openWithOtherApp(mContext, fileInfo);
                }
            };
            itemList.add(item4);

            //添加分享
            addShareItem();
        }
    }

    /**
     * The basic set is forward and WPS-open, with the mode-0 extras after them; it has no collect,
     * cloud-disk or send-to-PC items.
     */
    private void addBasicItems() {
        //添加转发
        ShareItem item1 = new ShareItem();
        item1.iconRes = R.drawable.more_btn_forward;
        item1.titleRes = R.string.webview_foward;
        item1.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.shareFile(mContext, fileInfo, false, true);
                EventTracker.trackEvent("app_dochelper_zf");
            }
        };
        itemList.add(item1);

        //添加WPS打开
        ShareItem item2 = new ShareItem();
        item2.iconRes = R.drawable.more_btn_wps;
        item2.titleRes = R.string.titlebar_popupwinodw_item_wps;
        item2.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePresenter.openWithWps(mContext, fileInfo);
            }
        };
        itemList.add(item2);

        if (mode == 0) {
            //添加打开方式
            ShareItem item3 = new ShareItem();
            item3.iconRes = R.drawable.more_btn_other;
            item3.titleRes = R.string.titlebar_popupwinodw_item_openelse;
            item3.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filePresenter.openWithOtherApp(mContext, fileInfo);
                }
            };
            itemList.add(item3);

            //添加分享
            addShareItem();
        }
    }

    /**
     * The set used for a file with no file id: the WPS-open item, plus the mode-0 extras.
     */
    private void addWpsItems() {
        with9Items();
        if (mode == 0) {
            //添加打开方式
            ShareItem item2 = new ShareItem();
            item2.iconRes = R.drawable.more_btn_other;
            item2.titleRes = R.string.titlebar_popupwinodw_item_openelse;
            item2.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filePresenter.openWithOtherApp(mContext, fileInfo);
                }
            };
            itemList.add(item2);

            //添加分享
            addShareItem();
        }
    }

    /**
     * Appended last in every mode-0 set, so share is always the final cell.
     */
    private void addShareItem() {
        ShareItem item5 = new ShareItem();
        item5.iconRes = R.drawable.more_btn_share_normal;
        item5.titleRes = R.string.titlebar_popupwinodw_item_share;
        item5.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePresenter.shareFile(mContext, fileInfo);
            }
        };
        itemList.add(item5);
    }

    /**
     * Appends the single WPS-open item that starts the addWpsItems set.
     */
    private void with9Items() {
        // 添加WPS打开
        ShareItem item4 = new ShareItem();
        item4.iconRes = R.drawable.more_btn_wps;
        item4.titleRes = R.string.titlebar_popupwinodw_item_wps;
        item4.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePresenter.openWithWps(mContext, fileInfo);
            }
        };
        itemList.add(item4);
    }

    /**
     * Mode and file are stored before refreshItems because the item builders and their listeners
     * read these fields. A new PortalModelDao, built with an empty string, is created on every
     * call.
     */
    public void showFileActions(KdFileInfo fileInfo, int mode) {
        this.mode = mode;
        this.fileInfo = fileInfo;
        this.fileDao = new PortalModelDao("");
        // setTitleRes also shows the dialog, so the views exist before the title is set.
        setTitleRes(R.string.more);
        refreshItems();
    }

}
