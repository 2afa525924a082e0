/*
 * Shows the alarm events gathered from the user's devices in a pull-to-refresh list, where the
 * user can mark events read, share them by email and delete them. The ishide flag switches between
 * a read mode (ishide true) and an edit mode with an action bar. main() builds the list and its
 * listeners, then calls searchAllAlarmInfo, which waits for the device list and for login
 * callbacks, fetches alarms per device through PlayerWrapper and, for some devices, over HTTP,
 * stores them through LocalDataModel and ends in initdata. initdata reloads the stored events into
 * mEvenBeans, prunes old events and picture folders, and calls refreshUI, which builds a new
 * adapter over that same list, so later removals and flag changes on either side show after
 * notifyData. searchAllAlarmInfo is serialised on lock and blocks its calling thread with
 * sleep-polling loops of up to 10, 30 and 30 seconds.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.async_http.AsyncHttpClientUtil;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.lapi_bean.IPCEventListBean;
import com.elladex.base.lapi_bean.LAPIResponse;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.DateTimeBean;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.EvenListAdapter;
import com.elladex.ezviewer.model.db.bean.AlarmEventBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.model.db.dao.EvenListDao;
import com.elladex.ezviewer.model.http.bean.Data;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.utils.ShareUtil;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.AlarmListSearcher;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.app.state.StoragePaths;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements the PlayerWrapper exception callback so that a native exception reported by the
 * wrapper created in main() reloads the list from storage.
 */
public class EventListActFrag extends FragBase implements PlayerWrapper.OnNotifyExceptionCallBackListener {
    /**
     * Always true, so every debug-gated log call in this class runs.
     */
    private static final boolean debug = true;
    PullToRefreshListView mLvEvent;
    ImageView ivEditBack;
    LinearLayout ivAelBack, linea;
    private EvenListAdapter mEventAdapter;
    private boolean ishide;
    private SlidingMenu _SlidingMenu;
    View mAelBack, mAelMenu, mAelMark, mAelShare, mAelDelete, mRelative1;
    ImageButton mAelMultiSelect;
    TextView mAseTitle, tvNotify;
    /**
     * List positions passed to the item handlers count one leading row before the events, so this
     * is subtracted to get an index into mEvenBeans; position 3 maps to event index 2.
     */
    private final int hearderCount = 1;

    private static final int MSG_NO_EVENT = 0;
    private EvenListDao mEvenDao;
    private EvenListBean mEbBean;
    /**
     * Replaced as a whole by initdata and shared by reference with the adapter built in refreshUI;
     * every index used by the click, share and count methods points into it.
     */
    private List<EvenListBean> mEvenBeans;
    private PlayerWrapper mPlayerWrapper;

    /**
     * Empty array used only as a monitor, so two calls to searchAllAlarmInfo on the same fragment
     * run one after the other.
     */
    byte[] lock = new byte[]{};

    /**
     * When an MSG_NO_EVENT message arrives, shows the empty-list notice.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NO_EVENT) {
                tvNotify.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Runs setup only when the fragment is attached to an activity; the progress dialog opened
     * here is later dismissed by refreshUI or cancelDialog at the end of the first search.
     */
    void main() {
        KLog.i(debug);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AbScreenUtil.setPortrait(activity);
            DialogUtil.showDefineProgressDialog(activity);

            // Created before searchAllAlarmInfo runs, because that method sends its alarm queries
            // through this wrapper.
            mPlayerWrapper = new PlayerWrapper();
            mPlayerWrapper.setmOnNotifyExceptionCallBackListener(this);
            // Enables only pull-down refresh from the top of the list; edit mode later disables
            // it.
            mLvEvent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            View convertView = View.inflate(getActivity(), R.layout.event_bottom_bar,
                    null);
            // The footer is invisible but adds space at the bottom of the list. It is not
            // selectable, so it never stands for an event when clicked or long-clicked.
            convertView.setVisibility(View.INVISIBLE);
            mLvEvent.getRefreshableView().addFooterView(convertView, null, false);

            // Listeners are attached before the first search, so a refresh or long click during
            // loading is already handled.
            setOnItemLongClickListener();

            setOnRefreshListener();

            searchAllAlarmInfo();

            KLog.i(true, "End");
        }
    }

    private void setOnRefreshListener() {
        mLvEvent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label is the refresh-time string plus the current time formatted as hours,
                // minutes and seconds.
                String lable = getString(R.string.ab_listview_refresh_lats_time)
                        + TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(), AbDateUtil.dateFormatHMS);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);

                // A pull-down reruns the full device search; refreshUI later ends the refreshing
                // state through onRefreshComplete.
                searchAllAlarmInfo();
            }
        });
    }

    private void setOnItemLongClickListener() {
        mLvEvent.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // Subtracts the one leading row, matching hearderCount, so position 1
                        // opens the dialog for event 0.
                        int index = position - 1;
                        KLog.i(true, index);
                        showAskDialog(index);
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
    }

    /**
     * Button id 1 is the confirm button. On confirm, the event leaves the in-memory list and its
     * database row is only flagged isDelete, so the row stays stored and initdata filters it out
     * on the next load.
     */
    private void showAskDialog(final int position) {
        DialogUtil.showAskDialog(getActivity(), R.string.delete_channel,
                R.string.confirm_delete, R.string.sure, R.string.confirm_delete_no,
                new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int btnId) {
                        switch (btnId) {
                            case 1:
                                // The id is read before remove, because afterwards the same
                                // position holds the next event.
                                int _id = mEvenBeans.get(position).getId();
                                mEvenBeans.remove(position);
                                EvenListDao deleteEvenList = new EvenListDao(
                                        getActivity());
                                deleteEvenList.imUpdate(
                                        "update EvenListBean set isDelete=? where id=?", new String[]{"true", _id + ""});
                                notifyData();
                                // If the removal emptied the list, ischeck returns the screen to
                                // read mode and resets the select-all state.
                                ischeck();
                                break;
                            default:
                                break;
                        }
                    }
                }, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        AbScreenUtil.setPortrait(getActivity());
    }

    public void initdata() {
        KLog.i(true);
        try {
            SharedXmlUtil share = SharedXmlUtil.getInstance(getActivity());
            // The login flag picks whose stored events are loaded; a missing value counts as
            // logged out.
            boolean islogin = share.read("islogin", false);
            List<EvenListBean> eventListBeanInfos = new ArrayList<>();
            List<EvenListBean> evenListBeanTempInfo;
            if (islogin) {
                String userId = StringUtils.getUserId(getActivity());
                evenListBeanTempInfo = LocalDataModel.getInstance(getActivity()).getEvenListBeanInfo(userId);
            } else {
                //called when not login, using user id "0"
                evenListBeanTempInfo = LocalDataModel.getInstance(getActivity()).getEvenListBeanInfo("0");
            }
            // lastTime stays 0 when nothing is stored; otherwise it is the alert time of the last
            // stored event, parsed as a long, and it is read before soft-deleted events are
            // filtered out.
            long lastTime = 0;
            if (!ListUtils.isListEmpty(evenListBeanTempInfo)) {
                EvenListBean evenListBean = evenListBeanTempInfo.get(evenListBeanTempInfo.size() - 1);
                lastTime = Long.parseLong(evenListBean.getAlertTime());
            }
            // Events flagged isDelete by the delete dialog are kept in storage but never shown.
            for (EvenListBean evenListBean : evenListBeanTempInfo) {
                if (!evenListBean.isDelete) {
                    eventListBeanInfos.add(evenListBean);
                }
            }
            // lastTime is passed both to the database prune and to the picture folder clean-up
            // below, which uses it as epoch milliseconds.
            LocalDataModel.getInstance(getActivity()).deleteOverEvent(lastTime);
            cleanOverAlarmPicFile(lastTime);
            // A new list replaces the old one, so the adapter must be rebuilt over it, which
            // refreshUI does.
            mEvenBeans = eventListBeanInfos;
            for (EvenListBean bean : mEvenBeans) {
                String picResponse = bean.getPicResponse();
                // The stored picture response is parsed as an LAPIResponse, and its untyped data
                // part is serialised again and parsed as Data, giving a typed picture list for the
                // bean.
                if (!StringUtils.isEmpty(picResponse)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LAPIResponse>() {
                    }.getType();
                    LAPIResponse lapiResponse = gson.fromJson(picResponse, listType);
                    if (lapiResponse != null) {
                        if (lapiResponse.getResponse() != null && lapiResponse.getResponse().getData() != null) {
                            Gson gson1 = new Gson();
                            String json = gson1.toJson(lapiResponse.getResponse().getData());
                            Type listType1 = new TypeToken<Data>() {
                            }.getType();
                            Data data = gson1.fromJson(json, listType1);
                            bean.setAlarmPictureBeans(data.getPictureList());
                        }
                    }
                    //the alarm pics has been already query and stored in local database
                    bean.setHasSearchAlarmPic(true);
                }
            }

            KLog.i(true, "End");
            refreshUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts one day (86,400,000 ms) from validStartTime. Each sub-folder of the alarm picture
     * directory whose name parses in the year-month-day format to a time at or before that cutoff
     * is deleted. Folders with names that do not parse give a null calendar and are kept.
     */
    public void cleanOverAlarmPicFile(long validStartTime) {
        KLog.i(debug);
        String alarmPicDir = StoragePaths.getAlarmPicDir();
        if (alarmPicDir != null) {
            validStartTime -= 1000 * 60 * 60 * 24;
            Date tempDate = new Date(validStartTime);
            Calendar validStartCalendar = Calendar.getInstance();
            validStartCalendar.setTime(tempDate);
            File[] fileArray = new File(alarmPicDir).listFiles();
            for (File file : fileArray) {
                if (file.isDirectory()) {
                    Calendar _calendar = AbDateUtil.getCalendarByFormat(file.getName(), AbDateUtil.dateFormatYMD);
                    // compareTo compares the two calendars' instants, so <= 0 also deletes a
                    // folder dated exactly at the cutoff.
                    if (_calendar != null && _calendar.compareTo(validStartCalendar) <= 0) {
                        FileUtil.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Always returns to read mode first, so a reload leaves edit mode and the select-all state is
     * dropped along with the old adapter.
     */
    void refreshUI() {
        KLog.i(true);
        setReadMode();
        if (mLvEvent.isRefreshing()) {
            mLvEvent.onRefreshComplete();
        }
        mEventAdapter = new EvenListAdapter(getActivity(), mEvenBeans);
        mLvEvent.setAdapter(mEventAdapter);
        // A null or empty list shows the notice; otherwise the notice is hidden and the title gets
        // the unread count.
        if (mEvenBeans == null || mEvenBeans.size() == 0) {
            KLog.i(true, "data is empty");
            tvNotify.setVisibility(View.VISIBLE);
        } else {
            tvNotify.setVisibility(View.GONE);
            countIsRead();
        }

        // Closes the progress dialog opened by main() or by the delete confirmation.
        DialogUtil.dismissProgressDialog();
        KLog.i(true, "End");
    }

    @Override
    public void iniTheme() {
        // Applies the themed background to the top bar.
        ThemeUtil.loadResourceToView(getActivity(), "shape_top_corner", mRelative1, 0);
        /** 设置标题颜色主题 */
        ThemeUtil.loadResourceToView(getActivity(), "global_text_color", mAseTitle, 0);
        /** 设置菜单键主题 */
        ThemeUtil.loadResourceToView(getActivity(), "menu", mAelMenu, 0);
        /** 设置多选主题 */
        ThemeUtil.loadResourceToView(getActivity(), "multi_select_selector", mAelMultiSelect, 0);
        /** 设置标记主题 */
        ThemeUtil.loadResourceToView(getActivity(), "mark_selector", mAelMark, 0);
        /** 设置分享主题 */
        ThemeUtil.loadResourceToView(getActivity(), "share_selector", mAelShare, 0);
        /** 设置删除主题 */
        ThemeUtil.loadResourceToView(getActivity(), "delete_selector", mAelDelete, 0);
    }

    /**
     * Toggles the sliding menu by posting a view message on the event bus instead of calling the
     * menu directly.
     */
    void aelMenu() {
        post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
    }

    /**
     * Converts the list position to an event index with hearderCount and shows that index in a
     * toast. Only in read mode is the event marked read, both in memory and in its database row,
     * before the view and unread count refresh.
     */
    void aelEventListView(int position) {
        int _position = position - hearderCount;
        ToastUtil.longShow(getActivity(), String.valueOf(_position));
        if (debug)
            KLog.i(true, KLog.wrapKeyValue("ishide", ishide));
        if (ishide) {
            EvenListBean evenListBean = mEvenBeans.get(_position);
            int id = evenListBean.getId();
            evenListBean.setRead(true);
            mEvenDao = new EvenListDao(getActivity());
            mEvenDao.imUpdate("update EvenListBean set isRead=? where id=?", new String[]{"true", id + ""});
            notifyData();
        }
    }

    /**
     * In read mode with events, switches to edit mode. In read mode with no events, it shows a
     * hint and returns without logging. In edit mode, it returns to read mode.
     */
    void aelback() {
        KLog.i(true, KLog.wrapKeyValue("mEvenBeans", mEvenBeans));
        if (ishide) {
            if (mEvenBeans != null && mEvenBeans.size() != 0) {
                setEditMode();
            } else {
                ToastUtil.longShow(getActivity(), R.string.event_list_back);
                return;
            }
        } else {
            setReadMode();
        }
        if (debug)
            KLog.i(true, KLog.wrapKeyValue("ishide", ishide));
    }

    /**
     * Shows the bottom action bar, blocks pull-to-refresh and swaps the icon; ishide false is the
     * flag the click handlers read as edit mode.
     */
    public void setEditMode() {
        linea.setVisibility(View.VISIBLE);
        mLvEvent.setMode(PullToRefreshBase.Mode.DISABLED);
        ivEditBack.setBackgroundResource(R.drawable.repeal);
        if (mEventAdapter != null) {
            mEventAdapter.setCheckBox(false);
        }
        ishide = false;
    }

    /**
     * Undoes setEditMode: hides the action bar, re-enables pull-down refresh and sets ishide true.
     */
    public void setReadMode() {
        linea.setVisibility(View.GONE);
        mLvEvent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ivEditBack.setBackgroundResource(R.drawable.edit_three);
        if (mEventAdapter != null) {
            mEventAdapter.setCheckBox(true);
        }
        ishide = true;
    }

    /**
     * Lets the adapter flip its select-all state and apply it to the beans, then sets the icon
     * from the adapter's resulting flag.
     */
    void clickSelect() {
        mEventAdapter.isAllCheck();
        mEventAdapter.selectEvenBeans();
        if (mEventAdapter.ismIscheck()) {
            mAelMultiSelect.setImageResource(R.drawable.multi_select_press);
        } else {
            mAelMultiSelect.setImageResource(R.drawable.multi_select_selector);
        }
    }

    void mAelDelete() {
        // The return value is treated as the number of checked events; zero shows a hint, and
        // anything else asks for confirmation before deleting.
        int num = mEventAdapter.deleteEvenBeanIsCheck();
        if (num == 0) {
            ToastUtil.longShow(getActivity(), R.string.event_list_check);
        } else {
            deleteFile();
        }
    }

    /**
     * For each checked event, the device name, a channel name (prefixed by two spaces) and a
     * device suffix are added to the subject, separated by ';'. The body gets the formatted alert
     * time, the alarm type text and a source line, with a blank line after each event. For one
     * checked event on device Cam, channel Door, the subject is "Cam  Door" + deviceStr + ";".
     */
    void aelShare() {
        String comeFrom = getActivity().getString(R.string.event_list_come_from);
        String deviceStr = getActivity().getString(R.string.event_list_device);
        String str1 = "", str2 = "", str3 = "";
        String[] toReceiver = {"recipient.one@mail.example", "recipient.two@mail.example"};
        for (int i = 0; i < mEvenBeans.size(); i++) {
            mEbBean = mEvenBeans.get(i);
            if (mEbBean.isCheck()) {
                String deviceId = mEbBean.getDeviceId();
                int channel = mEbBean.getDwChannel();
                ChannelInfoBean channelInfoBean = ChannelManager.getInstance().getChannelByDeviceAndIndex(deviceId, channel);
                if (channelInfoBean != null) {
                    VideoChlDetailInfoBean videoChlDetailInfoBean = channelInfoBean.getVideoChlDetailInfoBean();
                    if (videoChlDetailInfoBean != null) {
                        String szChlName = videoChlDetailInfoBean.getSzChlName();
                        if (szChlName == null) {
                            str3 = "";
                        } else {
                            str3 = "  " + szChlName;
                        }
                    }
                }

                // The alert time string is parsed as a long and turned into a display string, so a
                // non-numeric value throws here.
                DateTimeBean dateBean = TimeFormatePresenter.getTimeBean(Long.parseLong(mEbBean.getAlertTime()));
                String timeSwitch = TimeFormatePresenter.getStringTime(dateBean);
                String device = mEbBean.getDeviceName() + str3 + deviceStr;
                String enType = ErrorCodeUtils.getAlarmHintType(getActivity(), mEbBean.getEnSubType(), true);
                str1 += device + ";";
                str2 += timeSwitch + ";\n" + enType + ";\n" + comeFrom + mEbBean.getDeviceName() + str3 + deviceStr + "\n\n";
            }
        }
        // Empty strings mean no event was checked, because both strings grow only inside the
        // isCheck branch.
        if (str1.equals("") || str2.equals("")) {
            ToastUtil.shortShow(getActivity(), R.string.event_list_check);
        } else {
            String[] filePath = new String[]{"mnt/sdcard/barid.png",
                    "mnt/sdcard/www.txt"};
            ShareUtil share = ShareUtil.getInstance(getActivity());
            // Subject and body are handed to the email share; no attachment arguments are passed.
            share.shareByEmail(str1, str2, null, null);
            // After the loop, mEbBean holds the last element of mEvenBeans, so only that bean's
            // check-show flag is cleared.
            mEbBean.setCheckShow(false);
        }

    }

    void aelMark() {
        // Uses the adapter's checked count only as a guard; when events are checked, the adapter
        // marks them read and the title count is recomputed.
        int num = mEventAdapter.deleteEvenBeanIsCheck();
        if (num == 0) {
            ToastUtil.longShow(getActivity(), R.string.event_list_check);
        } else {
            mEventAdapter.isRead();
            countIsRead();
        }
    }

    /**
     * Counts unread events and writes the title as the title text followed by the count in
     * brackets; 5 events with 2 unread give "(2)" after the title. Both branches produce the same
     * format, so zero shows "(0)".
     */
    public void countIsRead() {
        try {
            int count = 0;
            for (int i = 0; i < mEvenBeans.size(); i++) {
                if (!mEvenBeans.get(i).isRead())
                    count++;
            }
            String str = getString(R.string.event_list_title);
            if (debug)
                KLog.i(true, KLog.wrapKeyValue("str", str));
            if (count == 0) {
                mAseTitle.setText(str + "(" + 0 + ")");
            } else {
                mAseTitle.setText(str + "(" + count + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles view messages from the event bus. VIEW_POST_EVENT_LIST only reloads stored events,
     * while VIEW_REFRESH_ALARMPUSH_LIST reruns the full device search before reloading.
     */
    public void onEventMainThread(ViewMessage viewMessage) {
        if (debug)
            KLog.i(true, KLog.wrapKeyValue("viewMessage", viewMessage));
        switch (viewMessage.event) {
            case VIEW_POST_EVENT_LIST:
                KLog.i(true, "initdata() for VIEW_POST_EVENT_LIST");
                initdata();
                break;
            case VIEW_REFRESH_ALARMPUSH_LIST:
                KLog.i(true, "start searchAllAlarmInfo()");
                this.searchAllAlarmInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm button id 1 shows a progress dialog and deletes; notifyData closes that dialog
     * again.
     */
    private void deleteFile() {
        DialogUtil.showAskDialog(getActivity(), R.string.file_delete,
                R.string.file_delete_confirm, R.string.file_confirm,
                R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int btnId) {
                        switch (btnId) {
                            case 1:
                                DialogUtil
                                        .showDefineProgressDialog(getActivity());
                                delete();
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
    }

    public void delete() {
        // The adapter removes the checked events; if the shared list is empty afterwards, the
        // screen returns to read mode.
        mEventAdapter.deleteEvenBeans();
        if (mEvenBeans.size() == 0)
            setReadMode();
        notifyData();
    }

    /**
     * Runs only when the list is empty: it shows the notice, clears the adapter's select-all flag,
     * returns to read mode and resets the select icon.
     */
    public void ischeck() {
        if (mEvenBeans.size() == 0) {
            tvNotify.setVisibility(View.VISIBLE);
            mEventAdapter.setmIscheck(false);
            setReadMode();
            mAelMultiSelect.setImageResource(R.drawable.multi_select_selector);
        }
    }

    /**
     * Closes any progress dialog, redraws the rows and updates the title count. The notice is only
     * shown here, never hidden, so a non-empty list relies on refreshUI to hide it.
     */
    public void notifyData() {
        DialogUtil.dismissProgressDialog();
        mEventAdapter.notifyDataSetChanged();
        if (mEvenBeans.size() == 0) {
            tvNotify.setVisibility(View.VISIBLE);
        }
        countIsRead();
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onEventMainThread(APIMessage message) {

    }

    /**
     * Back only closes a progress dialog; false is returned in every case, so the key is never
     * reported as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i(true);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.dismissProgressDialog();
            return false;
        }
        return false;
    }

    @Override
    public void nativeNotifyExceptionCallBack(int dwType, int lUserID, int lHandle) {
        KLog.i(true, KLog.wrapKeyValue("dwType", dwType));
        KLog.i(true, KLog.wrapKeyValue("lUserID", lUserID));
        KLog.i(true, KLog.wrapKeyValue("lHandle", lHandle));
        KLog.i(true, "initdata() for nativeNotifyExceptionCallBack");
        initdata();
    }

    /**
     * Delegates to the shared AlarmListSearcher, passing this fragment's wrapper so the query goes
     * through the same player instance.
     */
    void searchAlarmList(int userId, String sDevId, int initType, DateTimeBean beginTime, DateTimeBean endTime) {
        KLog.i(true, "searchAlarmList @background");
        AlarmListSearcher.getInstance().searchAlarmList(userId, sDevId, initType, beginTime, endTime, mPlayerWrapper);
    }

    public List<EvenListBean> getmEvenBeans() {
        return mEvenBeans;
    }

    public void setmEvenBeans(List<EvenListBean> mEvenBeans) {
        this.mEvenBeans = mEvenBeans;
    }

    /**
     * Returns false as soon as a device found by id in both lists has not yet received its login
     * callback. A null or empty callback list returns true, and devices missing from allDevices
     * are never checked.
     */
    private boolean checkDevicesCallBackCompleted(List<DeviceInfoBean> callBackList, List<DeviceInfoBean> allDevices) {
        if (!ListUtils.isListEmpty(callBackList)) {
            for (DeviceInfoBean infoBean : allDevices) {
                for (DeviceInfoBean callBack : callBackList) {
                    // a matching device that has not received its login call back yet
                    if (callBack.getDeviceId().equals(infoBean.getDeviceId()) && !callBack.hasReceivedLoginCallBack) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counts the devices of totalBeans whose id appears in beans and returns true only when every
     * one is found. Total {A,B} with beans {A,C} counts 1 of 2 and returns false; an empty
     * totalBeans returns true.
     */
    private boolean checkDevicesContainTotal(List<DeviceInfoBean> beans, List<DeviceInfoBean> totalBeans) {
        boolean allLogined = false;
        int total = 0;
        for (DeviceInfoBean temp : totalBeans) {
            for (DeviceInfoBean bean : beans) {
                if (temp.getDeviceId().equals(bean.getDeviceId())) {
                    total++;
                    break;
                }
            }
        }
        KLog.i(true,
                KLog.wrapKeyValue("count", total)
                        + KLog.wrapKeyValue("totalBeans.size()", totalBeans.size())
                        + KLog.wrapKeyValue("beans.size()", beans.size()));
        if (total == totalBeans.size()) {
            allLogined = true;
        }
        return allLogined;
    }

    void searchAllAlarmInfo() {
        KLog.i(true);
        synchronized (lock) {
            KLog.i(true, "Start");
            // The local variable holds the list object from the static field at entry, so the wait
            // loop sees devices added to that object but not a later replacement of the field.
            List<DeviceInfoBean> allDevices = DeviceManager.deviceList;
            List<DeviceInfoBean> totalBeans = DeviceManager.getInstance().getAllDevices(getActivity());
            if (!ListUtils.isListEmpty(totalBeans)) {
                long begin = System.currentTimeMillis();
                // Polls every 100 ms until the shared list holds every configured device, giving
                // up after 10 seconds.
                while (ListUtils.isListEmpty(allDevices) || !checkDevicesContainTotal(allDevices, totalBeans)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long end = System.currentTimeMillis();
                    if ((end - begin) > 10 * 1000) {
                        KLog.i(true, "check total finished for timeout");
                        break;
                    }
                }
                KLog.i(true, "check total finished ,use time " + (System.currentTimeMillis() - begin));
                // copy a new instance
                List<DeviceInfoBean> requestList = new ArrayList<>();
                if (!ListUtils.isListEmpty(allDevices)) {
                    requestList.addAll(allDevices);
                    // Iterates backwards so that remove(i) only shifts elements that were already
                    // visited.
                    for (int i = requestList.size() - 1; i >= 0; i--) {
                        DeviceInfoBean device = requestList.get(i);
                        // A device with login type 1 is kept only if totalBeans has a login-type-1
                        // device with the same id; otherwise it is dropped and the remaining
                        // checks are skipped.
                        if (device.getLoginType() == 1) {
                            boolean exist = false;
                            for (DeviceInfoBean totalDevice : totalBeans) {
                                if (totalDevice.getLoginType() == 1
                                        && device.getDeviceId().equals(totalDevice.getDeviceId())) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                requestList.remove(i);
                                KLog.i(true, KLog.wrapKeyValue("not exist in totalDevices remove index", i));
                                continue;
                            }
                        }
                        // Demo devices and devices whose sf field is "true" are dropped. For the
                        // rest, the per-device alarm setting decides whether they stay in the
                        // list.
                        if (!(device.isDemoDevice() || "true".equals(device.sf))) {
                            if (isLocalAndCloseAlarm(device)) {
                                requestList.remove(i);
                                KLog.i(true, KLog.wrapKeyValue("local alarm close remove index", i)
                                        + KLog.wrapKeyValue("bean.getsDevIP()", device.getsDevIP()));
                            } else {
                                if (isCloudAndCloseAlarm(device)) {
                                    requestList.remove(i);
                                    KLog.i(true, KLog.wrapKeyValue("cloud alarm close remove index", i)
                                            + KLog.wrapKeyValue("bean.getSn()", device.getSn()));
                                }
                                // Devices of DVR type 0 also start an HTTP event fetch;
                                // searchIPCAlarm rereads the same setting, so no request is sent
                                // for a device whose alarms are off.
                                if (device.getByDVRType() == 0) {
                                    searchIPCAlarm(device);
                                }
                            }
                        } else {
                            requestList.remove(i);
                            KLog.i(true, KLog.wrapKeyValue("demo or sf remove index", i));
                        }
                    }
                    KLog.i(true, KLog.wrapKeyValue("beans.size()", requestList.size())
                            + KLog.wrapKeyValue("allDevices.size()", allDevices.size()));

                    long callBackBegin = System.currentTimeMillis();
                    // Waits, polling every 100 ms, up to 30 seconds for login callbacks from the
                    // remaining devices.
                    while (!checkDevicesCallBackCompleted(requestList, totalBeans)) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        long end = System.currentTimeMillis();
                        if ((end - callBackBegin) > 30 * 1000) {
                            KLog.i(true, "check call back finished for timeout");
                            break;
                        }
                    }
                    KLog.i(true, "receive login call back", checkDevicesCallBackCompleted(requestList, totalBeans));
                    // The elapsed time logged here is measured from the start of the first wait
                    // loop.
                    KLog.i(true, "check call back finished, use time " + (System.currentTimeMillis() - begin));

                    if (!ListUtils.isListEmpty(requestList)) {
                        for (DeviceInfoBean bean : requestList) {
                            // The query window runs from the last stored alarm time for this
                            // device to now plus 28,800,000 ms (eight hours); both bounds are
                            // divided by 1000 to pass seconds.
                            long endTime = System.currentTimeMillis() + 28800000;
                            long lastAlarmTime = LocalDataModel.getInstance().getEvenListLastTime(getActivity()
                                    , bean.getDeviceId()
                            );
                            ArrayList<AlarmEventBean> alarmBeen = new ArrayList<>();
                            int ret = 0;
                            // DVR type 2 uses the VMS query. Other types call getAlarmListEx twice
                            // with the same result list: the first call's return code is only
                            // logged, and ret comes from the second.
                            if (bean.getByDVRType() == 2) {
                                ret = mPlayerWrapper.vmsGetAlarmListEx(bean.getlUserID(), 1,
                                        257,
                                        lastAlarmTime / 1000, endTime / 1000, alarmBeen);
                            } else {
                                KLog.iKV(true, "ret", mPlayerWrapper.getAlarmListEx(bean.getlUserID(), 1,
                                        257,
                                        lastAlarmTime / 1000, endTime / 1000, alarmBeen));
                                ret = mPlayerWrapper.getAlarmListEx(bean.getlUserID(), 2,
                                        257,
                                        lastAlarmTime / 1000, endTime / 1000, alarmBeen);
                            }
                            KLog.iKV(true, "ret", ret);
                            if (!ListUtils.isListEmpty(alarmBeen)) {
                                LocalDataModel dataModel = null;
                                for (AlarmEventBean eb : alarmBeen) {
                                    // Each fetched event is saved under the logged-in user id; if
                                    // that id is null, the event is skipped.
                                    dataModel = LocalDataModel.getInstance(CustomApplication.getInstance());
                                    String loginUserId = LocalDataModel.getInstance(CustomApplication.getInstance()).getUserId();
                                    if (loginUserId != null) {
                                        dataModel.saveEventBean(CustomApplication.getInstance(), loginUserId, eb, bean);
                                    }
                                }
                            } else {
                                KLog.e(true, "alarmBeen is empty");
                            }
                        }
                        begin = System.currentTimeMillis();
                        // Waits up to 30 seconds for the HTTP callback to clear isSearchIPCAlarm,
                        // so IPC events are stored before the list reloads.
                        while (isSearchIPCAlarm) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            long end = System.currentTimeMillis();
                            if ((end - begin) > 30 * 1000) {
                                KLog.i(true, "check call back finished for timeout");
                                break;
                            }
                        }
                        KLog.i(true, "Delay query");
                        // In this path the reload's refreshUI closes the progress dialog, so
                        // cancelDialog is not needed.
                        delayInitData();
                    } else {
                        // With no devices left to query, stored events are reloaded and the dialog
                        // is closed directly.
                        initdata();
                        cancelDialog();
                    }
                } else {
                    initdata();
                    cancelDialog();
                }
            } else {
                initdata();
                cancelDialog();
            }
            KLog.i(true, "End");
        }
    }

    public void delayInitData() {
        KLog.i(true);
        initdata();
        KLog.i(true, "End");
    }

    /**
     * True for a login-type-0 device whose event setting is off. The key joins
     * "localDevicesEvent", the device IP, the path separator and the port, for example
     * "localDevicesEvent" + ip + "/80" for port 80. A missing key reads as false, so the alarm
     * counts as closed.
     */
    public static boolean isLocalAndCloseAlarm(DeviceInfoBean bean) {
        return bean.getLoginType() == 0
                && !SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("localDevicesEvent" + bean.getsDevIP() + File.separator + bean.getwDevPort(), false);
    }

    /**
     * True for a login-type-1 device whose "alarmpush" + serial setting is off; a missing key
     * counts as off.
     */
    public static boolean isCloudAndCloseAlarm(DeviceInfoBean bean) {
        return bean.getLoginType() == 1
                && !SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("alarmpush" + bean.getSn(), false);
    }

    void cancelDialog() {
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Set just before the HTTP request and cleared in both response callbacks; searchAllAlarmInfo
     * polls it before reloading.
     */
    private boolean isSearchIPCAlarm;

    /**
     * Reads the same per-device alarm setting as the two static checks above. When alarms are on,
     * it sends a GET request with no parameters to the device's login IP and port plus the IPC
     * events path.
     */
    private void searchIPCAlarm(final DeviceInfoBean eb) {
        KLog.e(debug, "START");
        boolean open = false;
        if (eb.getLoginType() == 0) {
            open = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("localDevicesEvent" + eb.getsDevIP() + File.separator + eb.getwDevPort(), false);
        } else {
            open = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("alarmpush" + eb.getSn(), false);
        }
        KLog.e(debug, "isOpen:" + open);
        if (open) {
            LoginInfoBean loginInfoBean = eb.getLoginInfoBean();
            String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl.ALARM_IPC_EVENTS;
            KLog.e(debug, "url:" + url);
            isSearchIPCAlarm = true;
            AsyncHttpClientUtil.getInstance().get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The bytes are decoded with the platform default charset.
                    String response = new String(bytes);
                    KLog.i(debug, response);
                    try {
                        Gson gson = new Gson();
                        // Like initdata, the response data is serialised again and parsed into a
                        // typed IPCEventListBean. Any parse error, including a null response part,
                        // is logged, and finally always clears the busy flag.
                        LAPIResponse lapiResponse = gson.fromJson(response, LAPIResponse.class);
                        String json = gson.toJson(lapiResponse.getResponse().getData());
                        Type listType1 = new TypeToken<IPCEventListBean>() {
                        }.getType();
                        IPCEventListBean eventBeans = gson.fromJson(json, listType1);
                        LocalDataModel instance = LocalDataModel.getInstance(getActivity());
                        if (instance != null) {
                            String userId = instance.getUserId();
                            if (userId != null) {
                                // Events are stored only when a data model and a logged-in user id
                                // exist; otherwise the parsed events are dropped.
                                instance.saveEventbean(getActivity(), userId, eb, eventBeans);
                            }
                        }
                    } catch (Exception e) {
                        KLog.e(debug, "parse json error");
                    } finally {
                        isSearchIPCAlarm = false;
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // A failed request stores nothing but still clears the flag, so the wait loop
                    // in searchAllAlarmInfo ends early instead of running to its timeout.
                    KLog.e(debug, "onFailure:" + i);
                    isSearchIPCAlarm = false;
                }

            });
        }
    }
}
