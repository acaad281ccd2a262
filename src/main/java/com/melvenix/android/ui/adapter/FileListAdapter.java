package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.listener.FileItemActions;
import com.melvenix.android.ui.model.FileDataEntry;
import com.melvenix.android.ui.model.FileDataItem;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a file list: a file row (icon, name, size and date, owner) or an image tile. Clicks on
 * the row, the tile or the owner name go to the listener with the row's data position.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final FileItemActions.OnFileItemClickListener listener;
    private List<FileDataEntry> data = new ArrayList<>();

    public FileListAdapter(Context context, FileItemActions.OnFileItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The adapter shows this list object itself, so later changes to it show after a notify. */
    public void setData(List<FileDataEntry> data) {
        this.data = data == null ? new ArrayList<FileDataEntry>() : data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == FileDataEntry.TYPE_IMAGE) {
            return new ImageHolder(inflater.inflate(R.layout.item_file_list_image, parent, false));
        }
        return new FileHolder(inflater.inflate(R.layout.item_file_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileDataEntry entry = data.get(position);
        if (!(entry instanceof FileDataItem)) {
            return;
        }
        FileDataItem item = (FileDataItem) entry;
        KdFileInfo info = item.getFileInfo();
        int icon = ImageUitls.getFileIconSimple(info.getFileExt(), false);
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).image.setImageResource(icon);
            return;
        }
        FileHolder h = (FileHolder) holder;
        h.icon.setImageResource(icon);
        h.name.setText(info.getFileName());
        String date = info.getUploadDate();
        String folder = info.getFolderName();
        h.info.setText(StringUtils2.formatFileSize(String.valueOf(info.getFileLength()))
                + (StringUtils2.isEmpty(date) ? "" : "  " + date)
                + (StringUtils2.isEmpty(folder) ? "" : "  " + context.getString(R.string.group_file_in_folder, folder)));
        h.owner.setText(info.getOwnerName());
        h.check.setVisibility(item.isSelectable() ? View.VISIBLE : View.GONE);
        h.check.setChecked(item.isChecked());
    }

    private void bindClick(final RecyclerView.ViewHolder holder, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onFileItemClick(v, position - headerOffset(holder));
                }
            }
        });
    }

    /** The adapter position counts the wrapping FileAdapter's headers; the data position does not. */
    private int headerOffset(RecyclerView.ViewHolder holder) {
        View parent = holder.itemView.getParent() instanceof View ? (View) holder.itemView.getParent() : null;
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getAdapter() instanceof FileAdapter) {
            return ((FileAdapter) ((RecyclerView) parent).getAdapter()).getHeaderViewsCount();
        }
        return 0;
    }

    class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;
        final TextView owner;
        final CheckBox check;

        FileHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.file_list_row_icon);
            name = (TextView) itemView.findViewById(R.id.file_list_row_name);
            info = (TextView) itemView.findViewById(R.id.file_list_row_info);
            owner = (TextView) itemView.findViewById(R.id.tv_fileowner);
            check = (CheckBox) itemView.findViewById(R.id.file_list_row_check);
            bindClick(this, itemView);
            bindClick(this, owner);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            bindClick(this, image);
        }
    }
}
