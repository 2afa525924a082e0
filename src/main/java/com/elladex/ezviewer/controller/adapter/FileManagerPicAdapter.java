/*
 * Backs a plain grid of local pictures from a FileBean list shared with the caller, showing each
 * picture with its date. When the static FileManagementActFrag.mIsHide flag is false, each cell
 * shows a checkbox whose state is written into the bean's check flag, and tapping the picture
 * toggles it. The bulk methods for select all, counting, the all-checked test, deleting, copying
 * to DCIM/Camera and sharing all read that flag from the same list.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.PicassoUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册的适配器
 */
public class FileManagerPicAdapter extends BaseAdapter {
    private static final boolean debug = true;
    private Context mContext;
    private List<FileBean> mFileBeen;

    public FileManagerPicAdapter(Context context, List<FileBean> list) {
        this.mContext = context;
        this.mFileBeen = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid.
        if (mFileBeen == null) {
            return 0;
        } else {
            return this.mFileBeen.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.mFileBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder picViewHolder;
        // Inflates and caches child views only for a fresh cell; recycled cells reuse the holder
        // kept in their tag.
        if (convertView == null) {
            picViewHolder = new PicViewHolder();
            convertView = View.inflate(mContext, R.layout.item_file_pic, null);
            picViewHolder.picImage = (ImageView) convertView.findViewById(R.id.ifpimager);
            picViewHolder.check = (CheckBox) convertView.findViewById(R.id.ifpcheckImageView1);
            picViewHolder.timeText = (TextView) convertView.findViewById(R.id.ifptimetextView1);
            convertView.setTag(picViewHolder);
        } else {
            picViewHolder = (PicViewHolder) convertView.getTag();
        }
        String path = mFileBeen.get(position).getPath();
        // Gray placeholder first; it stays when the path is empty.
        picViewHolder.picImage.setImageResource(R.color.gray);
        KLog.i(debug, KLog.wrapKeyValue("path", path));
        if (!StringUtils.isEmpty(path)) {
            PicassoUtil.getInstance().showLocalImage(picViewHolder.picImage, path, FileManagementActFrag.picWidth, FileManagementActFrag.picHeight);
        }
        // The date under each picture comes from the bean's time in yyyy/MM/dd form.
        String day = AbDateUtil.getStringByFormat(mFileBeen.get(position).getTime(), "yyyy/MM/dd");
        picViewHolder.timeText.setText(day);
        final FileBean fileBean = mFileBeen.get(position);
        // In browse mode the checkbox is hidden and picture clicks are turned off, so a toggle
        // listener left from an earlier select-mode bind of this recycled cell does nothing.
        if (FileManagementActFrag.mIsHide) {
            picViewHolder.check.setVisibility(View.GONE);
            picViewHolder.picImage.setClickable(false);
        } else {

            picViewHolder.check.setVisibility(View.VISIBLE);
            final PicViewHolder holder = picViewHolder;
            // Set before setChecked below so that, when restoring the bean's state changes the
            // checkbox, the change lands on this cell's bean rather than on the bean the recycled
            // cell showed before.
            picViewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fileBean.setIsCheck(isChecked);
                    if (isChecked) {
                        holder.check.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_2));
                    } else {
                        holder.check.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_1));
                    }
                }
            });
            // Tapping the picture flips the checkbox and, through the listener above, the bean's
            // flag.
            picViewHolder.picImage.setOnClickListener(new CheckBoxToggleListener(picViewHolder.check));
            picViewHolder.check.setChecked(fileBean.isIsCheck());
        }
        return convertView;
    }

    /**
     * Flips its checkbox on each click, which fires the checkbox's change listener.
     */
    private class CheckBoxToggleListener implements View.OnClickListener {
        private CheckBox checkBox;

        private CheckBoxToggleListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }


    class PicViewHolder {
        private ImageView picImage;
        private CheckBox check;
        private TextView timeText;
    }

    /**
     * 删除目录下的文件
     */
    public void deletePicFileBean() {
        // Deletes each checked file and removes its entry in place, stepping i back after each
        // removal because the next element shifts into index i; with checked items at 0 and 1, the
        // first removal sets i to -1, the loop raises it to 0, and the former item 1 is examined
        // next. The grid is not notified here, so the caller has to refresh it.
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean picFileBean = mFileBeen.get(i);
            if (picFileBean.isIsCheck()) {
                FileUtil.deleteFile(picFileBean.getPath());
                mFileBeen.remove(picFileBean);
                i--;
            }
        }
    }

    /**
     * 计算被选中的item个数
     */
    public int PicFileBeanIsCheck() {
        int picFileBeanIsChecked = 0;
        // Returns 0 for an empty list.
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean picFileBean = mFileBeen.get(i);
            if (picFileBean.isIsCheck()) {
                picFileBeanIsChecked++;
            }
        }
        return picFileBeanIsChecked;
    }

    /**
     * 设置item的选择标志
     */
    public void setAllPicCheckState(boolean boo) {
        // Sets every bean's flag and notifies so the visible checkboxes rebind to match.
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean picFileBean = mFileBeen.get(i);
            picFileBean.setIsCheck(boo);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 将文件拷贝到相册
     */
    public void picCopyFile() {
        // Copies each checked file to DCIM/Camera under a millisecond timestamp name, keeping the
        // text after the last dot as the extension, so photo.jpg becomes <timestamp>.jpg; the
        // Camera folder is created on demand, and the media scanner broadcast makes each copy
        // visible in the gallery.
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            if (fileBean.isIsCheck()) {
                String oldParth = fileBean.getPath();

                String[] type = oldParth.split("\\.");
                String strs1 = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS");
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File dir = new File(file.getPath(), "Camera");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String newPath = file.toString() + "/Camera/" + strs1 + "." + type[type.length - 1];
                FileUtil.copyFile(oldParth, newPath);
                this.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
            }
        }
    }

    public void sharePic() {
        List<String> paths = new ArrayList<String>();
        String info = "";
        // Collects checked paths in list order and passes them to ShareUtil.shareMutiple with a
        // null text.
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean timeFileBean = mFileBeen.get(i);
            if (timeFileBean.isIsCheck()) {
                String path = timeFileBean.getPath();
                info = info + timeFileBean.getTime() + ";\n";
                paths.add(path);
            }
        }
        String[] strs = paths.toArray(new String[paths.size()]);
        ShareUtil.shareMutiple(mContext, null, strs);

    }


    public boolean isAllCheck() {
        // Stops at the first unchecked bean; an empty list returns true.
        boolean allCheck = true;
        for (FileBean fileBean : mFileBeen) {
            if (!fileBean.isIsCheck()) {
                allCheck = false;
                break;
            }
        }
        return allCheck;
    }
}
