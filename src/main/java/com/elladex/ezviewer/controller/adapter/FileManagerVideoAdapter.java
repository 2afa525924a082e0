/*
 * Shows video files as rows with a date, a thumbnail and a selection checkbox, and runs bulk
 * actions over the selected ones: delete, export to the camera folder, share, count and select
 * all. Each FileBean's check flag is the state these parts share: the row checkbox and thumbnail
 * taps write it, and the bulk methods read it. A thumbnail loads from its stored path when that
 * file exists; otherwise a background VideoThumbTask is started once per bean. The static
 * FileManagementActFrag.mIsHide decides whether rows offer selection at all. deleteVideoFileBean,
 * unlike setAllVideoCheckState, does not refresh the list itself.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.asynctask.VideoThumbTask;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.PicassoUtil;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference as passed in, so removals made here also change the caller's list.
     */
    private List<FileBean> mFileBeen;

    private boolean mIscheck = true;

    final static private boolean debug = true;

    long videostart,videoend;

    public boolean ismIscheck() {
        return mIscheck;
    }

    public void setmIscheck(boolean mIscheck) {
        this.mIscheck = mIscheck;
    }

    public FileManagerVideoAdapter(Context mContext, List<FileBean> fileBeen) {
        this.mContext = mContext;
        mFileBeen = fileBeen;
    }

    @Override
    public int getCount() {
        KLog.i(debug);
        // Marks the start of a layout pass; the time logged in getView is measured from this call,
        // so each figure is cumulative since the last getCount rather than per row.
        videostart = System.currentTimeMillis();
        return mFileBeen == null ? 0 : mFileBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row inflates the layout once and caches its views in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_file_viod, null);
            viewHolder.container = convertView.findViewById(R.id.ifpiviodmager);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ifpcheckImageView2);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.ifptimetextView2);
            viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.timeImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FileBean fileBean = mFileBeen.get(position);
        // Only the year/month/day part of the file's time is shown.
        String timeStr = AbDateUtil.getStringByFormat(fileBean.getTime(), "yyyy/MM/dd");

        viewHolder.timeText.setText(timeStr);
        // The tag pairs the thumbnail view with this file's path and is set before any load
        // starts, so it reflects the row the recycled view now shows.
        viewHolder.thumbView.setTag(fileBean.getPath());
        // The gray placeholder replaces any image left from the row this view showed before.
        viewHolder.thumbView.setImageResource(R.color.gray);
        String thumbPath = fileBean.getThumbPath();
        //缩略图已存在sd卡，直接加载
        if (new File(thumbPath).exists()) {
            KLog.d(debug, "find thumb in sdcard");
            // Decoded at the fragment's shared picture width and height.
            PicassoUtil.getInstance().showLocalImage(viewHolder.thumbView, thumbPath, FileManagementActFrag.picWidth, FileManagementActFrag.picHeight);
        } else {
            // hasAddTask stops a second generator task for the same bean when the row is rebound
            // before the thumbnail file exists; it is set right after the task is queued and never
            // cleared here.
            if (!fileBean.isHasAddTask()) {
                //不存在则异步生成缩略图
                VideoThumbTask videoThumbTask = new VideoThumbTask(fileBean, viewHolder.thumbView);
                // The thread-pool executor lets several thumbnails generate in parallel instead of
                // waiting on AsyncTask's serial default.
                videoThumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                fileBean.setHasAddTask(true);
                KLog.d(debug, "start make thumb");
            } else {
                KLog.d(debug, "make thumb has added already");
            }
        }
        //是否隐藏选中框
        if (FileManagementActFrag.mIsHide) {
            viewHolder.checkBox.setVisibility(View.GONE);
            // With checkboxes hidden, taps on the thumbnail no longer toggle selection.
            viewHolder.thumbView.setClickable(false);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            final ViewHolder checkHolder = viewHolder;
            // The listener is replaced before setChecked below, so restoring this row's state
            // cannot fire a listener still bound to the bean of an earlier row; setChecked only
            // calls the new listener when the state actually changes.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        fileBean.setIsCheck(true);
                        checkHolder.checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_2));
                    } else {
                        fileBean.setIsCheck(false);
                        checkHolder.checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_1));
                    }
                }
            });
            //缩略图的触发事件
            viewHolder.thumbView.setOnClickListener(new CheckBoxToggleListener(viewHolder.checkBox));
            // Restores the bean's saved selection into the recycled checkbox.
            viewHolder.checkBox.setChecked(fileBean.isIsCheck());
        }

        videoend = System.currentTimeMillis();

        KLog.i(debug, KLog.wrapKeyValue("time consuming", (videoend - videostart) + "ms"));

        return convertView;
    }

    //删除选中的视频文件
    public void deleteVideoFileBean() {
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            if (fileBean.isIsCheck()) {
                FileUtil.deleteFile(fileBean.getPath());
                FileUtil.deleteFile(fileBean.getThumbPath());
                // The video and its thumbnail are deleted from disk before the bean is dropped.
                // Example: flags [true, true, false]: at i=0 the first is removed, i drops to -1
                // and then 0, so the second bean, now at 0, is removed too, and the unchecked one
                // stays.
                mFileBeen.remove(i);
                //注意当删除一个对象时，index要回退，否则漏删
                i--;
            }
        }
    }

    public int countCheckedFile() {
        int count = 0;
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            if (fileBean.isIsCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets every bean's flag and redraws, so visible checkboxes pick up the new state through
     * getView.
     */
    public void setAllVideoCheckState(boolean isAllCheck) {
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            fileBean.setIsCheck(isAllCheck);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        private View container;
        private CheckBox checkBox;
        private TextView timeText;
        private ImageView thumbView;
    }

    /**
     * Lets a tap on the thumbnail flip the row's checkbox; that change runs the listener set in
     * getView, which updates the bean and the drawable.
     */
    private class CheckBoxToggleListener implements View.OnClickListener {

        private CheckBox checkBox;

        private CheckBoxToggleListener(CheckBox cb) {
            checkBox = cb;
        }

        @Override
        public void onClick(View paramAnonymousView) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }

    public void exportFile() {
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            if (fileBean.isIsCheck()) {
                String filepath = fileBean.getPath();
                // The extension is whatever follows the last dot: /sd/video/clip.mp4 splits into
                // [/sd/video/clip, mp4], so the copy keeps mp4.
                String[] split = filepath.split("\\.");
                // The new name is the current time down to the millisecond, so the copy does not
                // reuse the source's file name.
                String name = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS");
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File file = new File(dir.getPath(), "Camera");
                // DCIM/Camera is created if absent so the copy has a target folder.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String newfilePath = dir.toString() + "/Camera/" + name + "." + split[split.length - 1];
                FileUtil.copyFile(filepath, newfilePath);

                // Asks the media scanner to index the copy so gallery apps list it.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + newfilePath);
                scanIntent.setData(uri);
                mContext.sendBroadcast(scanIntent);
            }
        }
    }

    public void shareVideo() {

        List<String> shareList = new ArrayList<>();
        String shareText = "";
        for (int i = 0; i < mFileBeen.size(); i++) {
            FileBean fileBean = mFileBeen.get(i);
            if (fileBean.isIsCheck()) {
                String sharePath = fileBean.getPath();
                // The share text gets one line per checked file: its raw time value followed by a
                // semicolon.
                shareText += fileBean.getTime() + ";\n";
                shareList.add(sharePath);
            }
        }
        String[] shareArray = shareList.toArray(new String[shareList.size()]);
        ShareUtil.shareMutiple(mContext, shareText, shareArray);
    }

    /**
     * Returns true only if every bean is checked; an empty list also yields true.
     */
    public boolean isAllCheck() {
        for (FileBean fileBean : mFileBeen) {
            if (!fileBean.isIsCheck()) {
                return false;
            }
        }
        return true;
    }

}
