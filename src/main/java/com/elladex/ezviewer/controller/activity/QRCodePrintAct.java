/*
 * Shows one saved QR code image with its label and share time, and offers share, export to the
 * gallery and delete. The screen works off a FileManagerBean passed in the starting intent. Export
 * renders a layout view to a PNG on a worker thread. Delete asks the server to remove the code,
 * and only when the reply arrives as an APIMessage does it remove the local file and the database
 * row.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.model.http.bean.DeleteQRCodeBean;
import com.elladex.ezviewer.presenter.FileManagementPresenter;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Description: 二维码输出
 */
public class QRCodePrintAct extends FragActBase implements AppConster {


    /**
     * Set in initData from the intent extra; share, delete and the delete reply all read it and
     * assume it was present.
     */
    private FileManagerBean mQRCodeManagerBean;

    TextView textShareTime;//分享时间

    TextView textDeviceName;//二维码设备名称

    ImageView iv_qr_image; //二维码图片


    @Override
    public void setSubClassContext() {

    }

    void main() {

        initData();

    }

    public void initData() {

        // The bean must be sent as a Serializable extra under the key FileManagerBean; without it
        // the views keep their layout text.
        mQRCodeManagerBean = (FileManagerBean) getIntent().getSerializableExtra("FileManagerBean");

        if (mQRCodeManagerBean != null) {
            // The device-name view shows the bean's getMtime value.
            textDeviceName.setText(mQRCodeManagerBean.getMtime());

            // Appends the formatted time to the label already in the layout, so calling initData a
            // second time would append the time again.
            String sDateTime = textShareTime.getText().toString()+" "+TimeFormatePresenter.getTimeFromTimeStampMs(mQRCodeManagerBean.getTimeMillis());
            textShareTime.setText(sDateTime);

            String strPath = mQRCodeManagerBean.getPath();
            File file = new File(strPath);
            // The image is shown only when the file still exists and decodes; otherwise the view
            // keeps its default content.
            if (file.exists()) {
                Bitmap bitmal = BitmapFactory.decodeFile(strPath);
                if (bitmal != null) {
                    iv_qr_image.setImageBitmap(bitmal);
                }
            }

        }

    }


    void clickMenu() {
        finish();
    }

    void clickShare(){

        ShareUtil.shareSingle(mContext, "" + getString(R.string.qrcode_tip) ,mQRCodeManagerBean.getPath());

    }

    void clickPictureOut(){

        showOutPutDialog();//输出图片

    }

    private void showOutPutDialog() {
        // Only the dialog choice with value 1 starts the export; any other choice does nothing.
        DialogUtil.showAskDialog(mContext, R.string.qrcode_export_title, R.string.qrcode_export_confirm, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int which) {
                switch (which) {
                    case 1:
                        createImage();
                        break;
                    default:
                        break;
                }
            }
        }, true);
    }

    private void createImage(){
        View view = findViewById(R.id.ImageToCreate);

        // The bitmap takes the view's current laid-out size, so the view must already have been
        // measured with a non-zero width and height.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);

        // The current time in milliseconds names the file, giving names of the form <millis>.png
        // under DCIM/Camera.
        long fileName = System.currentTimeMillis();

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Creates DCIM/Camera if needed, before the output path inside it is built.
        File fileDir = new File(file.getPath(), "Camera");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        final String path = file.toString() + "/Camera/"+fileName+".png";
        ToastUtil.shortShow(mContext, R.string.qrcode_export_success);

        final File outFile = new File(path);

        // Compression and the file write run off the UI thread; the thread captures the bitmap and
        // the output file.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(outFile))) {
                        // The scan broadcast tells the media scanner about the new file so gallery
                        // apps can list it; it is sent only when compress reports success.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    }
                } catch (FileNotFoundException e) {
                    ToastUtil.shortShow(mContext, R.string.qrcode_export_fail);
                    e.printStackTrace();
                }
            }
        }.start();


    }

    void clickDelete(){

        deleteQRCode();

    }

    //删除端和本地二维码
    private void deleteQRCode() {
        // Confirming shows a progress dialog and sends a DeleteQRCode request with the bean's qrid
        // and the stored user and hashed password; the dialog stays until the reply event
        // dismisses it.
        DialogUtil.showAskDialog(mContext, R.string.qrcode_delete_title, R.string.qrcode_delete_confirm, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int which) {
                switch (which) {
                    case 1:

                        DialogUtil.showDefineProgressDialog(mContext);
                        String passwordAfterMD5 = StringUtils.getPassWordAfterMD5(getApplicationContext());
                        String userName = SharedXmlUtil.getInstance(getApplicationContext()).read("name", null);
                        DeleteQRCodeBean deleteQRCodeBean = new DeleteQRCodeBean();
                        deleteQRCodeBean.setT("DeleteQRCode");
                        deleteQRCodeBean.setQrid(mQRCodeManagerBean.getQrid());
                        deleteQRCodeBean.setP(passwordAfterMD5);
                        deleteQRCodeBean.setU(userName);
                        HttpDataModel httpDataModel = HttpDataModel.getInstance(mContext);
                        if (httpDataModel != null) {
                            httpDataModel.deleteSingleQRCode(deleteQRCodeBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, false);

    }

    @Override
    public void onEventMainThread(APIMessage message) {
        int event = message.event;
        boolean success = message.success;

        switch (event) {
            // The progress dialog is dismissed on every reply, whether it succeeded or not.
            case APIEVENT_QRCODE_DELETE_SINGLE_SUCCESS:
                DialogUtil.dismissProgressDialog();
                if (success) {
                    FileManagementPresenter fileManagementPresenter = FileManagementPresenter.getInstance(mContext);
                    if (fileManagementPresenter != null) {
                        // The database row is removed and the screen closed only when the
                        // presenter reports at least one file deleted; a zero count leaves the
                        // screen open with no message.
                        if (fileManagementPresenter.deleteFile(mQRCodeManagerBean) > 0) {
                            new FileManagerDao(mContext).imDelete(mQRCodeManagerBean.getId());
                            ToastUtil.shortShow(mContext, R.string.qrcode_delete_success);
                            finish();
                        }
                    }
                } else {
                    // Any failed reply is reported as a network problem, whatever its cause.
                    ToastUtil.shortShow(mContext, R.string.network_disconnect);
                }
                break;
        }

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void refreshUI() {

    }
}
