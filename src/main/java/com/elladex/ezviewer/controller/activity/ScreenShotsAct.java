/*
 * Lets the user pick a screenshot setting from rows in the ScreenShotBean table, filling the table
 * from LocalDataModel defaults the first time it is empty. Picking a row saves its shots value to
 * shared preferences under two keys, posts it as VIEW_MESSAGE_SCREENSHOTS, marks that row as the
 * only one shown in the database, and closes the screen. The clicked position indexes shotbeans,
 * the same list given to the adapter.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.controller.adapter.ScreenShotsAdapter;
import com.elladex.ezviewer.model.db.bean.ScreenShotBean;
import com.elladex.ezviewer.model.db.dao.ScreeShotDao;
import com.elladex.ezviewer.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotsAct extends FragActBase {
    private static final boolean debug = true;


    ListView lvList;

    void clickBack() {
        finish();
    }

    /**
     * finish() inside saveScreenShots only schedules the close, so the "shots" write and
     * initdataClick still run afterwards. For example, a row whose getShots() is 4 writes 4 under
     * both "screenShots" and "shots" and posts 4 in the view message.
     */
    void cickItem(int position) {
        int shots = shotbeans.get(position).getShots();
        saveScreenShots(shots);
        SharedXmlUtil.getInstance(mContext).write("shots", shots);
        KLog.i(true, KLog.wrapKeyValue("shots", shots));
        initdataClick(position);
    }
    /**
     * Two updates keep exactly one row flagged: the first sets isShow to "false" on every row, and
     * the second sets "true" on the row with the clicked bean's id. The query afterwards only
     * feeds the log.
     */
    public void initdataClick(int position){
        ScreenShotBean bean=shotbeans.get(position);
        bean.setShow(true);
        int id = bean.getId();
        ScreeShotDao dao=new ScreeShotDao(this);
        String sql="\tupdate ScreenShotBean set isShow=? ";
        String []params=new String[]{"false"};
        dao.imUpdate(sql,params);
        String sql2="\tupdate ScreenShotBean set isShow=? where id=?";
        String [] params2=new String[]{"true",id+""};
        dao.imUpdate(sql2,params2);
        List<ScreenShotBean> bean2=new ArrayList<>();
        bean2=dao.imQueryList();
        KLog.i(true,KLog.wrapKeyValue("bean",bean2));
    }

    public void saveScreenShots(int shots) {
        SharedXmlUtil.getInstance(mContext).write("screenShots", shots);
        ViewMessage viewMessage = new ViewMessage(VIEW_MESSAGE_SCREENSHOTS, shots);
        post(viewMessage);
        finish();
    }
    public int getmShot() {
        return mShot;
    }

    public void setmShot(int mShot) {
        this.mShot = mShot;
    }

    private int mShot;

    void main() {
        initdata();
        // initdata must run first so the adapter receives the loaded list.
        mAdapter = new ScreenShotsAdapter(shotbeans, mContext);
        lvList.setAdapter(mAdapter);

    }

    private ScreenShotsAdapter mAdapter;
    private List<ScreenShotBean> shotbeans;
    private List<Integer> list;

    @Override
    public void onEventMainThread(APIMessage msg) {

    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }


    /**
     * If the table is empty, the defaults are inserted and the list is queried again, so shotbeans
     * holds stored rows with their ids. A table that already has rows is read as it is.
     */
    public void initdata() {
        shotbeans = new ArrayList<ScreenShotBean>();
        ScreeShotDao dao = new ScreeShotDao(this);
        shotbeans = dao.imQueryList();
        if (shotbeans.size() == 0) {
            List<ScreenShotBean> bean = LocalDataModel.getInstance(this).getScreeShotBean();
            dao.imInsertList(bean);
        }
         shotbeans = dao.imQueryList();
        KLog.i(debug,KLog.wrapKeyValue("shotbeans",shotbeans));
    }
    //theme
    @Override
    public void iniTheme(){
        ThemeUtil.loadResourceToView(this,"global_color",mRelative1,0);
        ThemeUtil.loadResourceToView(this,"global_text_color",mTextView1,0);
        ThemeUtil.loadResourceToView(this,"back",mAssBack,0);
    }

    View mRelative1;// 背影
    View mTextView1;// 标题
    View mAssBack;// 返回
}
