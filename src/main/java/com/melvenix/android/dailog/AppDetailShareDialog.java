/*
 * Offers WeChat, WeChat Moments and Weibo as targets for sharing an image snapshot of the host
 * activity's app_detaill_wv view. The views, item list and adapter exist only after onCreate,
 * which the first show() runs; showShareItems and setTitleText call show() themselves before
 * touching them. The three hide flags, set directly or through filterShareTargets, take effect at
 * the next showShareItems, which rebuilds the list from them. Picking a grid item, or being left
 * with a single item, captures the bitmap and routes it by the item's title resource to the
 * matching share helper.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.image.BitmapUtils;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.WeChatShareHelper;
import com.melvenix.android.util.WeiboShareHelper;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppDetailShareDialog extends BaseDialog {

    protected TextView titleView;
    protected GridView gridView;
    protected View cancelView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    protected List<QrShareItem> itemList = null;
    protected QrShareItemAdapter adapter;
    protected ShareHelper shareHelper = null;

    private boolean hideWeibo = false;
    private boolean hideWechat = false;
    private boolean hideMoments = false;

    /**
     * Kept apart from the dialog context because the snapshot view is looked up in this activity's
     * layout, and the failure toast and share helpers use it.
     */
    private Activity activity;

    public AppDetailShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * One grid cell; titleRes both labels the cell and picks the branch in shareItem.
     */
    public static class QrShareItem {
        public int iconRes;
        public int titleRes;
    }

    private class ShareHolder {
        private ImageView icon;
        private TextView nameView;

        public ShareHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_img);
            nameView = (TextView) view.findViewById(R.id.tv_mid_1st_name);
        }

    }

    protected class QrShareItemAdapter extends BaseAdapter {

        /**
         * The same instance as itemList, so its contents change whenever showShareItems rebuilds
         * that list.
         */
        private List<QrShareItem> items = null;

        public QrShareItemAdapter(List<QrShareItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareHolder holder;
            // Only a fresh view is inflated and given a ShareHolder; a recycled view reuses the
            // holder from its tag, and both icon and label are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_img_word, null);
                holder = new ShareHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShareHolder) convertView.getTag();
            }

            holder.icon.setImageResource(items.get(position).iconRes);
            holder.nameView.setText(items.get(position).titleRes);

            return convertView;

        }

    }


    public void setHideWeibo(boolean hideWeibo) {
        this.hideWeibo = hideWeibo;
    }


    public void setHideWechat(boolean hideWechat) {
        this.hideWechat = hideWechat;
    }


    public void setHideMoments(boolean hideMoments) {
        this.hideMoments = hideMoments;
    }

    public void setCancelListener(View.OnClickListener listener){
        cancelView.setOnClickListener(listener);
    }


    /**
     * 根据target集合过滤分享选项
     * @param targets 可包含: wechat,weibo,moments
     */
    public void filterShareTargets(String targets) {

        // A null string leaves all three flags as they were. Otherwise each target stays visible
        // only if its name occurs as a substring, so "wechat,weibo" keeps WeChat and Weibo and
        // hides Moments.
        if (targets != null) {
            setHideWechat(!targets.contains("wechat"));
            setHideWeibo(!targets.contains("weibo"));
            setHideMoments(!targets.contains("moments"));
        }
    }

    public void setTitleText(String title) {
        // Showing first ensures onCreate has run, since titleView is only assigned there.
        this.show();
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_other);


        titleView = (TextView) findViewById(R.id.share_other_title);
        gridView = (GridView) findViewById(R.id.share_other_grid);
        cancelView = findViewById(R.id.share_other_cancel);


        itemList = new ArrayList<>();
        adapter = new QrShareItemAdapter(itemList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The dialog closes before the share starts, so it is gone whether or not the
                // share succeeds.
                AppDetailShareDialog.this.dismiss();

                QrShareItem shareItem = itemList.get(position);

                shareItem(shareItem);
            }
        });

        // The back key and outside touches no longer close the dialog; it closes on an item pick,
        // on the single-item path, or through whatever listener setCancelListener installs.
        setCancelable(false);
    }

    private void shareItem(QrShareItem shareItem) {

        try {
            // The snapshot is taken at click time. A null or recycled bitmap stops here with a
            // toast and no share.
            Bitmap  bitmap = BitmapUtils.getViewBitmap(activity.findViewById(R.id.app_detaill_wv));
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtil.e("GroupQRCodeActivity  shareQrImageToWX() 获取bitmap失败");
                ToastUtils.showToast(activity, activity.getString(R.string.share_failed_im));
                return;
            }

            ShareMessage shareInfo = new ShareMessage();
            shareInfo.shareType = 2;
            shareInfo.bitmap = bitmap;

            // The branch is chosen by the title resource id, so an item whose title matches none
            // of these three strings falls through without sharing.
            switch (shareItem.titleRes) {
                case R.string.invite_link_share_wx:
                    shareInfo.isShareToFriendCircle = false;
                    WeChatShareHelper wchatShareHelper = new WeChatShareHelper(activity);
                    wchatShareHelper.share(shareInfo);
                    break;
                case R.string.invite_link_share_wb:
                    WeiboShareHelper weiboShareHelper = new WeiboShareHelper(activity, shareInfo);
                    break;
                case R.string.invite_link_share_wxcircle:
                    shareInfo.isShareToFriendCircle = true;
                    WeChatShareHelper wchatShareHelper2 = new WeChatShareHelper(activity);
                    wchatShareHelper2.share(shareInfo);
                    break;

            }

        } catch (Exception e) {
            // Any exception during capture or sharing is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    public void showShareItems() {
        this.show();

        // The list is rebuilt on each call, in the fixed order WeChat, Moments, Weibo, which sets
        // the grid order.
        itemList.clear();
        QrShareItem item = null;
        if (!hideWechat) {
            item = new QrShareItem();
            item.iconRes = R.drawable.me_icon_wechat;
            item.titleRes = R.string.invite_link_share_wx;
            itemList.add(item);
        }
        if (!hideMoments) {
            item = new QrShareItem();
            item.iconRes = R.drawable.me_icon_friend;
            item.titleRes = R.string.invite_link_share_wxcircle;
            itemList.add(item);
        }
        if (!hideWeibo) {
            item = new QrShareItem();
            item.iconRes = R.drawable.me_icon_weibo;
            item.titleRes = R.string.invite_link_share_wb;
            itemList.add(item);
        }

        // With exactly one target, item still refers to it, so it is shared at once and the dialog
        // closes without the grid being used. With all three hidden, an empty grid is shown.
        if (itemList.size() == 1) {
            shareItem(item);
            this.dismiss();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
