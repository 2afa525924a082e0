/*
 * Shows the pictures of a shared list in a swipeable pager and lets the user share, export or
 * delete the one on screen. It starts at the picture whose time matches the FileBean passed in the
 * intent. main runs initData once views are bound; initData builds the adapter and sets the
 * starting page, and onPageSelected then keeps Index and the date label in step with the visible
 * page. The share, export and delete actions all read Index, so it must match the pager. In
 * landscape, taps on a page toggle the bars and date through the static hasGone flag.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.ImageFragAdapter;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.presenter.FileManagementPresenter;
import com.elladex.ezviewer.utils.ShareUtil;
import com.elladex.ezviewer.view.PicViewPage;
import com.psv.mobile.phone.R;

import java.util.List;

public class PictureAct extends FragActBase implements ViewPager.OnPageChangeListener, ImageFragAdapter.OnPagerClickListner {

    private static final boolean debug = true;
    public PicViewPage mDirectionalViewPager;
    RelativeLayout bottomBar;
    RelativeLayout relative1;
    TextView tvPictureDate;

    View picActLandRela;

    View apPictureDate;

    private ImageFragAdapter mAdapter;

    /**
     * Position of the picture on screen in mPicFielBeans; set by initData and afterwards only by
     * onPageSelected, never directly by the delete flow.
     */
    private int Index;

    private int picID;

    private FileBean managerBean;

    /**
     * List taken from FileManagementActFrag's static getter; both the adapter and the Index
     * lookups read it.
     */
    private List<FileBean> mPicFielBeans;
    private static final int HIDE = 0x0;
    /**
     * Static, so it is shared by every instance; initData resets it to false so a new viewer
     * starts in the shown state.
     */
    public static boolean hasGone = false;

    void clickBack() {
        finish();
    }

    void clickPictureDelete() {
        deleteFile();
    }

    void clickPictureShare() {

        // Shares the file path of the picture at Index, with an empty string as the second
        // argument.
        ShareUtil.shareSingle(mContext, "", mPicFielBeans.get(Index).getPath());
    }
    void clickPictureOut() {
        showOutPutDialog();
    }


    private void showOutPutDialog() {
        DialogUtil.showAskDialog(mContext, R.string.file_export, R.string.file_export_confirm, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int result) {
                        // Only result 1 exports the picture at Index; any other result closes the
                        // dialog with no action.
                        switch (result) {
                            case 1:
                                /**
                                 * 导出文件
                                 */
                                FileManagementPresenter.getInstance(mContext).exportFile(mPicFielBeans.get(Index));
                                break;
                        }
                    }
                }, true

        );

    }

    private void deleteFile() {

        DialogUtil.showAskDialog(mContext, R.string.file_delete, R.string.file_delete_sure, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int result) {
                        switch (result) {
                            // Only result 1 deletes; any other result leaves the list unchanged.
                            case 1:
                              /*
                                *删除文件
                                 **/

                                mAdapter.deleteItem(Index);
                                // Posts a message so the file manager's picture list refreshes
                                // after the removal.
                                post(new ViewMessage(VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT, null));

                                // count is the size after deletion: with 3 pictures and Index 2
                                // deleted, count is 2 and Index equals count, so the pager moves
                                // to 1; deleting Index 0 of 3 keeps position 0, which now holds
                                // the former second picture.
                                int count = mAdapter.getCount();
                                if (count == 0) {
                                    // Nothing is left to show, so the viewer closes.
                                    finish();
                                } else {
                                    KLog.iKV2(true, "Index", Index, "count", count);
                                    if (Index == count) {
                                        mDirectionalViewPager.setCurrentItem((Index - 1));
                                    } else {
                                        mDirectionalViewPager.setCurrentItem((Index));
                                    }
                                }
                                KLog.i(true, KLog.wrapKeyValue("Index", Index));
                                break;
                        }
                    }
                }, false

        );


    }


    /**
     * Called from PictureAct_.onViewChanged after the views are bound and initView has run, so
     * initData can use the bound views.
     */
    void main() {

        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "isportrait" preference defaults to true, so without a saved value the screen is
        // locked to portrait. Otherwise the default orientation is restored. This runs on every
        // resume, so a changed setting applies on return.
        boolean portrait = SharedXmlUtil.getInstance(mContext).read("isportrait", true);
        if (portrait) {
            KLog.i(true, "setting : lock port");
            AbScreenUtil.setPortrait(PictureAct.this);
        } else {
            KLog.i(true, "setting : unlock land");
            AbScreenUtil.setDefaultScreen(PictureAct.this);
        }
    }

    public void initData() {

        long start = System.currentTimeMillis();
        KLog.i(true);
        hasGone = false;
        mPicFielBeans = FileManagementActFrag.getmPicBeans();
        managerBean = (FileBean) getIntent().getSerializableExtra("FileManagerBean");
        // Matches by time, not by identity: if several beans share a time the last one wins, and
        // if none matches, Index keeps its previous value, 0 for a new instance.
        for (int i = 0; i < mPicFielBeans.size(); i++) {
            if (mPicFielBeans.get(i).getTime() == managerBean.getTime()) {
                this.Index = i;
            }
        }
        KLog.i(true, KLog.wrapKeyValue("picID", picID));


        String timeStamp = AbDateUtil.getStringByFormat(mPicFielBeans.get(Index).getTime(), AbDateUtil.dateFormatYYYYNMMYDDHHMMSS);
        tvPictureDate.setText(timeStamp);


        mAdapter = new ImageFragAdapter(PictureAct.this, getSupportFragmentManager(), mPicFielBeans);
        mDirectionalViewPager.setAdapter(mAdapter);
        mDirectionalViewPager.setOnPageChangeListener(this);
        mDirectionalViewPager.setCurrentItem(Index);
        KLog.iKV(true, "Index", this.Index);

        // Width greater than height is taken as landscape. Only then does the view go full screen
        // and page taps get wired, so in portrait a tap does not toggle the bars.
        boolean isFullScreen = (AbScreenUtil.getScreenWidth(CustomApplication.getInstance()) > AbScreenUtil.getScreenHeight(CustomApplication.getInstance()));

        if (isFullScreen) {
            KLog.i(true, "land");
            //横屏
            AbScreenUtil.setFullScreen(PictureAct.this);
            mAdapter.setOnPagerClickListner(PictureAct.this);

        } else {
            KLog.i(true, "port");

        }

        KLog.i(true, KLog.wrapKeyValue("initData use ", (System.currentTimeMillis() - start)));
    }

    private void onPagerClick() {
        KLog.i(true);
        // hasGone true means the bars are hidden, so a tap shows them; otherwise it hides them.
        boolean isHasGone = hasGone;
        if (isHasGone) {
            showTitleAndBar();
        } else {
            hideTitleAndBar();
        }
    }


    @Override
    public void onPagerClick(ViewGroup container, int position) {
        onPagerClick();
    }

    private void hideTitleAndBar() {
        // The guard makes repeated calls no-ops. INVISIBLE keeps each view's space in the layout,
        // and the pager background turns black behind the picture.
        if (!hasGone) {
            mDirectionalViewPager.setBackgroundColor(Color.BLACK);
            relative1.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            apPictureDate.setVisibility(View.INVISIBLE);
            hasGone = true;
        }
    }

    private void showTitleAndBar() {
        // Reverses hideTitleAndBar: restores the white background and the three views, and does
        // nothing if they are already shown.
        if (hasGone) {
            mDirectionalViewPager.setBackgroundColor(Color.WHITE);
            relative1.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            apPictureDate.setVisibility(View.VISIBLE);
            hasGone = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        KLog.i(true, KLog.wrapKeyValue("arg0", arg0));
        // Keeps Index in step with the visible page so share, export and delete act on that
        // picture.
        this.Index = arg0;
        // Formats the new picture's time with the literal pattern "yyyy/MM/dd HH:mm:ss".
        String timeStamp = AbDateUtil.getStringByFormat(mPicFielBeans.get(Index).getTime(), "yyyy/MM/dd HH:mm:ss");
        tvPictureDate.setText(timeStamp);

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
