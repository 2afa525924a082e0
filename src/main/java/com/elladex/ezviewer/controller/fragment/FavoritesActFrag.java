/*
 * Shows the user's favorites groups and handles opening, deleting and adding them. loadFavorites
 * reads the current user's groups from LocalDataModel into mFavorites and builds a plain name
 * adapter from them, so list positions index straight into mFavorites; it runs when the view is
 * created, after a delete and when a VIEW_UPDATE_FAVORITES view message arrives. Adding checks the
 * typed name against the loaded groups before opening FavoritesCameraListAct with it, and nothing
 * is stored here for a new group.
 */
package com.elladex.ezviewer.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.controller.activity.FavoritesCameraListAct;
import com.elladex.ezviewer.controller.activity.FavoritesGroupAct;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.presenter.FavoritesPresenter;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites page of the main screen: the user's favorites groups. A tap opens the group, a long
 * tap deletes it, and "+" names a new group whose channels are then picked in
 * FavoritesCameraListAct.
 */
public class FavoritesActFrag extends FragBase {

    private ListView mListView;
    private View mEmptyView;
    /**
     * Replaced whole by each load; the click handlers read it by position, so it must stay in step
     * with the adapter's names.
     */
    private List<FavoritesChannelBean> mFavorites = new ArrayList<FavoritesChannelBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_favorites, container, false);
        mListView = (ListView) view.findViewById(R.id.af_list);
        mEmptyView = view.findViewById(R.id.af_empty);
        view.findViewById(R.id.af_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button only posts a toggle request on the bus; this page does not open
                // the menu itself.
                post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
            }
        });
        view.findViewById(R.id.af_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAdd();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The extras keys are spelled favoiritesId and favoiritesName; the opened screen
                // has to read them with this spelling.
                intent.putExtra("favoiritesId", mFavorites.get(position).getId());
                intent.putExtra("favoiritesName", mFavorites.get(position).getFavoritesName());
                openAct(intent, FavoritesGroupAct.class, true);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(mFavorites.get(position));
                // Returning true consumes the long tap, so no normal click follows it.
                return true;
            }
        });
        loadFavorites();
        return view;
    }

    private void loadFavorites() {
        LocalDataModel localDataModel = LocalDataModel.getInstance(getActivity());
        mFavorites = localDataModel.getFavoritesChannelListById(localDataModel.getUserId());
        List<String> names = new ArrayList<String>();
        for (FavoritesChannelBean favorite : mFavorites) {
            names.add(favorite.getFavoritesName());
        }
        // A new adapter on every load, so positions always match the order of the freshly loaded
        // list.
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        // The empty view is toggled by hand here rather than through setEmptyView.
        mEmptyView.setVisibility(mFavorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void clickAdd() {
        FavoritesPresenter.showAddDialog(getActivity(), new FavoritesPresenter.OnClickAddDialogListener() {
            @Override
            public boolean onClick(int which, String name) {
                // Only the confirm button is acted on; every other button falls through to return
                // true.
                if (which == R.id.modifyDetermine) {
                    // The name is compared against the groups held in mFavorites as last loaded; a
                    // duplicate keeps the dialog's answer at false.
                    if (FavoritesPresenter.isFavoriteExist(mFavorites, name)) {
                        ToastUtil.longShow(getActivity(), R.string.favorite_exist);
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("favoiritesName", name);
                    // Only the name is passed on; no group is created on this page.
                    openAct(intent, FavoritesCameraListAct.class, true);
                }
                return true;
            }
        });
    }

    private void showDeleteDialog(final FavoritesChannelBean favorite) {
        DialogUtil.showAskDialog(getActivity(), R.string.favorites_delete, R.string.confirm_delete, R.string.sure,
                R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        // Only which == 1 deletes; the list is reloaded right after so positions
                        // match the stored groups again.
                        if (which == 1) {
                            LocalDataModel.getInstance(getActivity()).deleteFavorites(favorite.getId());
                            loadFavorites();
                        }
                    }
                }, true);
    }

    public void onEventMainThread(ViewMessage message) {
        // 57377: a group was saved.
        if (message.event == VIEW_UPDATE_FAVORITES && mListView != null) {
            loadFavorites();
        }
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void iniTheme() {
    }
}
