/*
 * Binds a sticky-header grid of local pictures and videos, where each FileTimeGridItem wraps a
 * FileBean and carries a section number used as the header id. getView loads a picture directly,
 * or a video's cached thumbnail; when no thumbnail exists and none has been started for that bean,
 * it starts a background VideoThumbTask. The static FileManagementActFrag.mIsHide flag picks the
 * mode on every bind and click: when true, tapping a cell opens the picture viewer or video
 * player; when false, checkboxes appear and write into each bean's check flag. The bulk methods
 * for select all, counting, deleting, copying to DCIM/Camera and sharing all read that flag from
 * the same list.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.asynctask.VideoThumbTask;
import com.elladex.base.mvp.view.stickygridheaderslib.StickyGridHeadersSimpleAdapter;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.PicassoUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.controller.activity.PictureAct;
import com.elladex.ezviewer.controller.activity.VideoNativePlayerAct;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.model.db.bean.FileTimeGridItem;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileManagerAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private static final boolean debug = true;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied: deleteTimeFileBean removes entries from this same list, so
     * the caller's list shrinks too.
     */
    private List<FileTimeGridItem> list;
    /**
     * Starts true and is read and written only through the two accessors below; isAllCheck does
     * not consult it but recomputes the answer from the beans.
     */
    private boolean mIsAllCheck = true;//文件设置全选或全不选的标志位

    public boolean ismIscheck() {
        return mIsAllCheck;
    }

    public void setmIscheck(boolean mIscheck) {
        this.mIsAllCheck = mIscheck;
    }

    public FileManagerAdapter(Context mContext, List<FileTimeGridItem> list) {
        this.mContext = mContext;
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after deleteTimeFileBean removes entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for a fresh cell; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_file, parent, false);
            //文件头部时间显示图片
            viewHolder.timeImag = (ImageView) convertView.findViewById(R.id.timeImageView);
            viewHolder.rel = (FrameLayout) convertView.findViewById(R.id.ifpiviodmager);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.ifpcheckImageView2);
            viewHolder.viodeo = (ImageView) convertView.findViewById(R.id.viodeo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resets to gray and cancels any pending Picasso load first, so a recycled cell does not
        // show, or later receive, the image of the file it showed before.
        viewHolder.timeImag.setImageResource(R.color.gray);
        PicassoUtil.getInstance().cancelImageAuto(viewHolder.timeImag);
        final FileBean fileBean = list.get(position).getFileBean();
        viewHolder.timeImag.setTag(fileBean.getPath());
        KLog.d(debug, KLog.wrapKeyValue("filebean.getPath()", fileBean.getPath()));
        // Type 1 is treated as a picture and gets no video badge; every other type is treated as a
        // video, whose image comes from a separate thumbnail file.
        if (fileBean.getType() == 1) {
            viewHolder.viodeo.setVisibility(View.GONE);
            String path = fileBean.getPath();
            KLog.d(debug, KLog.wrapKeyValue("path", path));
            // An empty path leaves the gray placeholder.
            if (!StringUtils.isEmpty(path)) {
                PicassoUtil.getInstance().showLocalImage(viewHolder.timeImag, path, FileManagementActFrag.picWidth, FileManagementActFrag.picHeight);
            }
        } else {
            viewHolder.viodeo.setVisibility(View.VISIBLE);
            String thumbPath = fileBean.getThumbPath();
            File thumbFile = new File(thumbPath);
            //先从文件夹中找缩略图，如果没有找到，再去生成一个并设置到图片上，保存到文件中
            if (thumbFile.exists()) {
                KLog.d(debug, "find thumb in sdcard");
                PicassoUtil.getInstance().showLocalImage(viewHolder.timeImag, thumbPath, FileManagementActFrag.picWidth, FileManagementActFrag.picHeight);
            } else if (!fileBean.isHasAddTask()) {
                new VideoThumbTask(fileBean, viewHolder.timeImag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                fileBean.setHasAddTask(true);
                KLog.d(debug, "start make thumb");
            } else {
                KLog.d(debug, "task has already added ");
            }
        }

        // mIsHide is read at click time, not bind time, so after switching to select mode a tap on
        // the cell frame does nothing, even on a cell bound earlier.
        viewHolder.rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FileManagementActFrag.mIsHide) {
                    //播放大图
                    if (fileBean.getType() == 1) {
                        Intent intent = new Intent(mContext, AbInnerUtil.parse(PictureAct.class));
                        intent.putExtra("FileManagerBean", fileBean);
                        mContext.startActivity(intent);
                    } else {
                        String path = fileBean.getPath();
                        //播放视频
                        Intent intent = new Intent(mContext, AbInnerUtil.parse(VideoNativePlayerAct.class));
                        intent.putExtra("FileManagerBean", fileBean);
                        // The player gets the path both inside the bean extra and as the intent's
                        // data URI.
                        intent.setData(Uri.parse(path));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        if (FileManagementActFrag.mIsHide) {
            viewHolder.check.setVisibility(View.GONE);
            // Turns off clicks on the thumbnail in browse mode, so a toggle listener left from an
            // earlier select-mode bind of this recycled cell does not change its checkbox.
            viewHolder.timeImag.setClickable(false);
        } else {
            viewHolder.check.setVisibility(View.VISIBLE);
            final ViewHolder holder = viewHolder;
            // The new listener replaces the one from the cell's previous bind before setChecked
            // below runs; if that call changes the state, it fires this listener, which writes the
            // bean's own value back and sets the matching background. In the other order,
            // restoring this row's state would be written into the previously bound bean. An
            // unchanged state needs no call, since the background always follows the checkbox
            // state.
            viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //对当前时间的数据，添加标志位
                    if (isChecked) {
                        fileBean.setIsCheck(true);
                        holder.check.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_2));
                    } else {
                        fileBean.setIsCheck(false);
                        holder.check.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_1));
                    }
                }
            });
            // Tapping the thumbnail flips the checkbox, which in turn updates the bean and
            // background through the listener above.
            viewHolder.timeImag.setOnClickListener(new CheckBoxToggleListener(viewHolder.check));
            viewHolder.check.setChecked(fileBean.isIsCheck());
        }
        KLog.d(debug);
        return convertView;
    }

    /**
     * Flips the given checkbox on each click; the change goes through whatever
     * OnCheckedChangeListener the checkbox currently holds.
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
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.file_time_header, parent, false);
            holder.textToday = (TextView) convertView.findViewById(R.id.list_grid_today);
            holder.file_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.file_RelativeLayout);
            holder.textTime = (TextView) convertView.findViewById(R.id.list_grid_time);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Converts the bean's time through its string form into a millisecond timestamp; a value
        // that does not parse as a long throws NumberFormatException.
        long time = Long.parseLong("" + list.get(position).getFileBean().getTime());
        String day = AbDateUtil.getStringByFormat(time, "yyyy/MM/dd");
        String today = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy/MM/dd");
        // Both dates use the same yyyy/MM/dd format, so the label appears only when the file falls
        // on the current calendar day; a file timed at 23:59 the day before formats to a different
        // string and gets no label.
        if (day.equals(today)) {
            holder.textToday.setText(R.string.file_management_today);
        }else{
            // Cleared explicitly because header views are recycled and could still show the label
            // set for another section.
            holder.textToday.setText("");
        }

        holder.file_RelativeLayout.setVisibility(View.VISIBLE);
        holder.textTime.setVisibility(View.VISIBLE);
        holder.textToday.setVisibility(View.VISIBLE);
        holder.textTime.setText(day);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent items with the same section share one header, while the header text comes from
        // the date of whichever position getHeaderView receives.
        return list.get(position).getSection();
    }

    public static class HeaderViewHolder {
        private TextView textToday;
        private RelativeLayout file_RelativeLayout;
        private TextView textTime;
    }

    public static class ViewHolder {
        private ImageView timeImag;
        private TextView tvText;
        private CheckBox check;
        private FrameLayout rel;
        private ImageView viodeo;
    }

    /**
     * Sets every bean's flag, then notifies so each visible cell rebinds and its checkbox follows
     * the bean.
     */
    public void setAllFileCheckState(boolean boo) {
        for (FileTimeGridItem timeFileBean : list) {
            timeFileBean.getFileBean().setIsCheck(boo);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked bean; an empty list counts as all checked and returns true.
     */
    public boolean isAllCheck() {
        boolean allCheck = true;
        for (FileTimeGridItem timeFileBean : list) {
            if (!timeFileBean.getFileBean().isIsCheck()) {
                allCheck = false;
                break;
            }
        }
        return allCheck;
    }

    /**
     * Deletes the file of each checked bean, plus its thumbnail file for type 2, and drops the
     * entry through the iterator, which allows removal while walking the list. It does not call
     * notifyDataSetChanged, so the caller has to refresh the grid afterwards.
     */
    public void deleteTimeFileBean() {
        Iterator<FileTimeGridItem> it = list.iterator();
        while (it.hasNext()) {
            FileBean tb = it.next().getFileBean();
            if (tb.isIsCheck()) {
                FileUtil.deleteFile(tb.getPath());
                if (tb.getType() == 2) {
                    FileUtil.deleteFile(tb.getThumbPath());
                }
                it.remove();
            }
        }
        KLog.i(debug, KLog.wrapKeyValue("list.size()", list.size()));
    }

    /**
     * Counts beans whose check flag is set; an empty list gives 0.
     */
    public int TimeFileBeanIsCheck() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            FileBean fileBean = list.get(i).getFileBean();
            if (fileBean.isIsCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 将文件拷贝到相册
     */
    public void TimeCopyFile() {
        // Copies each checked file into DCIM/Camera under a name built from the current time to
        // the millisecond, keeping the text after the last dot of the original path as the
        // extension; for example .../clip.mp4 splits into [.../clip, mp4] and becomes
        // <timestamp>.mp4.
        KLog.i(debug);
        for (int i = 0; i < list.size(); i++) {
            FileBean fileBean = list.get(i).getFileBean();
            if (fileBean.isIsCheck()) {
                FileBean timeFileBean = list.get(i).getFileBean();
                KLog.i(debug, KLog.wrapKeyValue("fileBean", timeFileBean));
                String oldParth = timeFileBean.getPath();
                KLog.i(debug, KLog.wrapKeyValue("oldParth", oldParth));

                String[] type = oldParth.split("\\.");
                String strs1 = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS");
                KLog.i(debug, KLog.wrapKeyValue("strs1", strs1));
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File dir = new File(file.getPath(), "Camera");
                // The Camera folder is created on demand before the first copy into it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String newPath = file.toString() + "/Camera/" + strs1 + "." + type[type.length - 1];
                FileUtil.copyFile(oldParth, newPath);
                this.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
            }
        }
    }

    /**
     * Gathers the paths of checked beans in list order, plus a text made of each one's time
     * followed by ;\n, so times 1000 and 2000 give 1000;\n2000;\n, then hands both to
     * ShareUtil.shareMutiple and notifies the grid.
     */
    public void sharePicAndVideo() {
        List<String> paths = new ArrayList<String>();
        String info = "";
        for (int i = 0; i < list.size(); i++) {
            FileBean timeFileBean = list.get(i).getFileBean();
            KLog.i(debug, KLog.wrapKeyValue("fileBean", timeFileBean));
            if (timeFileBean.isIsCheck()) {
                String path = timeFileBean.getPath();
                info = info + timeFileBean.getTime() + ";\n";
                paths.add(path);
            }
        }
        String[] strS = paths.toArray(new String[paths.size()]);
        ShareUtil.shareMutiple(this.mContext, info, strS);
        notifyDataSetChanged();

    }
}
