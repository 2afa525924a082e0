/*
 * Backs a list of saved QR code images, each a FileManagerBean with an image path, a timestamp and
 * a check flag, and runs batch actions on whichever rows are checked. Checkboxes, and taps on an
 * image, write the check state straight into the beans, so every batch method reads the beans
 * rather than the views. Checkboxes appear only after picIsShow(true) marks every bean as shown.
 * isAllCheck computes the shared mIscheck flag that selectpicFileBeans then applies to every item,
 * so calling them in that order gives a select-all or clear-all toggle.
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
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的二维码适配器
 */
public class QRCodeManagerAdapter extends BaseAdapter {

    /**
     * The caller owns this list, and the adapter changes it in place. getCount accepts null, but
     * every other method indexes or iterates the list directly, so it must be non-null before a
     * batch method runs.
     */
    private List<FileManagerBean> mQRCodeBeans;
    private Context mContext;
    /**
     * selectpicFileBeans writes this value into every bean, isAllCheck recomputes it, and
     * cancelAllSelected clears it. It starts true, so a first select-all call without isAllCheck
     * checks everything.
     */
    private boolean mIscheck = true;

    public QRCodeManagerAdapter(Context context, List<FileManagerBean> qrCodeBeans) {
        this.mContext = context;
        this.mQRCodeBeans = qrCodeBeans;
    }

    public boolean ismIscheck() {
        return mIscheck;
    }

    public void setmIscheck(boolean mIscheck) {
        this.mIscheck = mIscheck;
    }

    @Override
    public int getCount() {
        return mQRCodeBeans == null ? 0 : mQRCodeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mQRCodeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QRCodeViewHolder qrCodeViewHolder = null;
        // A new row is inflated once and its child views are cached in the tag. A recycled row
        // reuses that cached holder instead of calling findViewById again.
        if (convertView == null) {
            qrCodeViewHolder = new QRCodeViewHolder();
            convertView = View.inflate(mContext, R.layout.item_qrcode, null);
            qrCodeViewHolder.qrCodeImage = (ImageView) convertView.findViewById(R.id.qrCodeImageView);
            qrCodeViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ifCheckQRCode);
            qrCodeViewHolder.shareTimeText = (TextView) convertView.findViewById(R.id.text_shareTime);
            qrCodeViewHolder.deviceInfoText  = (TextView) convertView.findViewById(R.id.text_deviceInfo);
            convertView.setTag(qrCodeViewHolder);
        } else {
            qrCodeViewHolder = (QRCodeViewHolder) convertView.getTag();
        }
        String qrCode = mQRCodeBeans.get(position).getPath();
        StringUtils.isEmpty(qrCode);
        // An empty path skips loading, and the image view is not cleared in that case. A non-empty
        // path is prefixed with the file scheme before it is handed to the image loader.
        if (!StringUtils.isEmpty(qrCode)) {
            // 二维码图片
            ImageloadUtil.showImage("file:///" + Uri.parse(qrCode), qrCodeViewHolder.qrCodeImage);
        }
        final FileManagerBean qrCodeBean = mQRCodeBeans.get(position);
        // 分享时间
        String sharePeriodOfValidity = "";
        // The validity text is the label string, a space, and the formatted time of getTimeMillis.
        String string = mContext.getString(R.string.shared_e_period_of_validity);
        String time = TimeFormatePresenter.getTimeFromTimeStampMs(qrCodeBean.getTimeMillis());
        sharePeriodOfValidity = string + " " + time;
        qrCodeViewHolder.shareTimeText.setText(sharePeriodOfValidity);
        // 设备信息
        qrCodeViewHolder.deviceInfoText.setText(qrCodeBean.getMtime());
        // In hidden mode the checkbox is gone and the image ignores taps, while the bean's check
        // flag is left as it is.
        if (!qrCodeBean.isShow()) {
            qrCodeViewHolder.checkBox.setVisibility(View.GONE);
            // 不可点击
            qrCodeViewHolder.qrCodeImage.setClickable(false);
        } else {
            qrCodeViewHolder.checkBox.setVisibility(View.VISIBLE);
            final QRCodeViewHolder holder = qrCodeViewHolder;
            // The listener is installed before setChecked below. On a recycled row, setChecked
            // then writes to this row's bean and picks the matching background, rather than
            // running a listener still bound to the bean the view last showed.
            qrCodeViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        qrCodeBean.setIscheck(true);
                        holder.checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.selected_2));
                    } else {
                        qrCodeBean.setIscheck(false);
                        holder.checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.selected_1));
                    }
                }
            });
            // Tapping the image flips the checkbox, which in turn runs the listener above and
            // updates the bean.
            qrCodeViewHolder.qrCodeImage.setOnClickListener(new CheckBoxClickListener(qrCodeViewHolder.checkBox));
            qrCodeViewHolder.checkBox.setChecked(qrCodeBean.isIscheck());
        }
        return convertView;
    }

    /**
     * Sets the shown flag on every bean and redraws, which shows or hides all checkboxes at once.
     */
    public void picIsShow(boolean isShow) {
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            mQRCodeBeans.get(i).setShow(isShow);
        }
        notifyDataSetChanged();
    }

    // 删除QRCode
    public void deleteQRCodeBean() {
        // For each checked bean, this reads the id and path, removes the bean from the list,
        // deletes its image file, and deletes its database row by id. The list is not notified
        // here, so the view updates only on a later notifyDataSetChanged.
        FileManagerDao dao = new FileManagerDao(mContext);
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            FileManagerBean qrCodeBean = mQRCodeBeans.get(i);
            if (qrCodeBean.isIscheck()) {
                int id = qrCodeBean.getId();
                File file = new File(qrCodeBean.getPath());
                mQRCodeBeans.remove(qrCodeBean);
                file.delete();
                dao.imDelete(id);
                qrCodeBean.setShow(false);
                // remove shifts the later items left by one, so i steps back to revisit the same
                // index. Example: with [A checked, B checked, C], i=0 removes A, i goes to -1 then
                // 0, B is removed, and C stays.
                i--;
            }
        }
    }

    /**
     * Joins the qrid of every checked item, each followed by ";". For example, checked qrids A and
     * B give "A;B;". No checked item gives "".
     */
    public String getSelectedQRid() {
        String qrid = "";
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            FileManagerBean qrCodeBean = mQRCodeBeans.get(i);
            if (qrCodeBean.isIscheck()) {
                qrid = qrid + qrCodeBean.getQrid() + ";" ;
            }
        }
        return qrid;
    }

    // 判断是否有QRCodeBean选中
    public int PicFileBeanIsCheck() {
        // Returns how many beans are checked, not a boolean. For example, two checked out of five
        // gives 2, and 0 means nothing is selected.
        int number = 0;
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            if (mQRCodeBeans.get(i).isIscheck()) {
                number++;
            }
        }
        return number;
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    class QRCodeViewHolder {
        private ImageView qrCodeImage;
        private CheckBox checkBox;
        private TextView shareTimeText;
        private TextView deviceInfoText;
    }

    // 全选
    public void selectpicFileBeans() {
        // Writes mIscheck into every bean and redraws. Call isAllCheck first to get the toggle
        // value.
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            mQRCodeBeans.get(i).setIscheck(mIscheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies each checked image into DCIM/Camera, names the copy from the bean's timestamp, keeps
     * the original extension, then asks the media scanner to index it. Example: a path ending in
     * qr.png becomes DCIM/Camera/<yyyy-MM-dd_HH-mm-ss-SSS>.png.
     */
    public void picCopyFile() {
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            FileManagerBean  qrCodeBean = mQRCodeBeans.get(i);
            if (qrCodeBean.isIscheck()) {
                String path = qrCodeBean.getPath();
                // The extension is the text after the last dot. For example, "qr.code.png" splits
                // into [qr, code, png] and gives "png".
                String oldPathType = path.split("\\.")[path.split("\\.").length - 1];
                String startTime = AbDateUtil.getStringByFormat(qrCodeBean.getTimeMillis(), "yyyy-MM-dd_HH-mm-ss-SSS");
                File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String toFile = dcimFile.getPath();
                File camera = new File(toFile, "Camera");
                // Creates the Camera folder if it is missing so the copy has a target directory.
                if (!camera.exists()) {
                    camera.mkdirs();
                }
                toFile = dcimFile.toString() + "/" + "Camera" + "/" + startTime + "." + oldPathType;
                FileUtil.copyFile(path, toFile);
                // Broadcasting the file URI asks the media scanner to index the new file so that
                // gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + toFile));
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Collects the paths of the checked beans in list order and passes them to
     * ShareUtil.shareMutiple. With nothing checked, an empty array is passed.
     */
    public void sharePic() {
        List<String> paths = new ArrayList<>();
        /** 拼接的设备信息 */
        String maiList = "";
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            FileManagerBean qrCodeBean = mQRCodeBeans.get(i);
            if (qrCodeBean.isIscheck()) {
                String path = qrCodeBean.getPath();
                maiList += qrCodeBean.getMtime() + ";\n";
                paths.add(path);
            }
        }
        String[] pathsArray = paths.toArray(new String[paths.size()]);
        ShareUtil.shareMutiple(mContext, null, pathsArray);
    }

    /**
     * Flips the checkbox it wraps, and the checkbox's own change listener then updates the bean.
     */
    private class CheckBoxClickListener implements View.OnClickListener {
        private CheckBox checkBox;

        private CheckBoxClickListener(CheckBox checkBox) {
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

    /**
     * Returns the value a select-all action should apply next and also stores it in mIscheck. It
     * is false when the list is empty or every item is checked, and true when at least one item is
     * unchecked. Example: 5 items with 5 checked gives false, and with 3 checked gives true.
     */
    public boolean isAllCheck() {
        int number = 0;
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            if (mQRCodeBeans.get(i).isIscheck()) {
                number++;
            }
        }
        if (mQRCodeBeans == null || mQRCodeBeans.size() == 0) {
            mIscheck = false;
        }
        if (number == mQRCodeBeans.size() && mQRCodeBeans.size() != 0) {
            mIscheck = false;
        }
        if (mQRCodeBeans.size() > number && number > 0) {
            mIscheck = true;
        }
        if (number == 0 && mQRCodeBeans.size() != 0) {
            mIscheck = true;
        }
        return mIscheck;
    }

    /**
     * Unchecks every bean and clears mIscheck without notifying the list, so visible checkboxes
     * change only on the next redraw.
     */
    public void cancelAllSelected() {
        for (int i = 0; i < mQRCodeBeans.size(); i++) {
            mQRCodeBeans.get(i).setIscheck(false);
        }
        mIscheck = false;
    }

}
