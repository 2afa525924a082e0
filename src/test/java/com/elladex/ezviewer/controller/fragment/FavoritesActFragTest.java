/*
 * Runs favourites end to end on the demo channels. Two demo channels play in the live view, and
 * its star saves them as one group after an empty name is refused. The favourites page then adds a
 * second group through a name and a channel picker, refusing a name already taken. The test opens
 * the second group's detail, plays it from the live view's picker in place of the grid, and
 * finally deletes it by long press. groups reads the stored groups of the current user, and name
 * fills and confirms whichever dialog is newest.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J32: favourites groups are saved from the live view or the favourites page, played, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActFragTest {

    @Test
    public void favouritesAreSavedPlayedAndDeleted() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");

        // The live view's star saves the grid under a name; an empty name is refused.
        live.getView().findViewById(R.id.alm_collect).performClick();
        // An empty name gives the enter-a-name toast, and the next call confirms a real name.
        name(main, "");
        assertEquals(main.getString(R.string.favorites_input_favorites_name), ShadowToast.getTextOfLatestToast());
        name(main, "Lobby");
        assertEquals(main.getString(R.string.favorites_save_success), ShadowToast.getTextOfLatestToast());
        LocalDataModel data = LocalDataModel.getInstance(main);
        // Each entry reads name, grid size, then the channel names in stored order, so the two
        // played channels give a group of size 2.
        assertEquals(List.of("Lobby 2 [IPCamera 01, IPCamera 02]"), groups(data));

        // The favourites page adds a group of channels picked for a new name; a taken name is refused.
        Fragment favorites = AppDriver.openMenu(main, R.id.menu_favorites);
        ListView list = favorites.getView().findViewById(R.id.af_list);
        favorites.getView().findViewById(R.id.af_add).performClick();
        name(main, "Lobby");
        assertEquals(main.getString(R.string.favorite_exist), ShadowToast.getTextOfLatestToast());
        name(main, "Yard");
        Activity pick = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) pick.findViewById(R.id.afclCamearList)).getRefreshableView();
        // Tapping the device row opens its channel rows; idling lets them appear before Channel 3
        // and Channel 4 are looked up.
        tree.performItemClick(LiveViewDriver.row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        LiveViewDriver.row(tree, "Channel 3").findViewById(R.id.cbGroup).performClick();
        LiveViewDriver.row(tree, "Channel 4").findViewById(R.id.cbGroup).performClick();
        pick.findViewById(R.id.afclAdd).performClick();
        AppDriver.idle();
        // Adding the picked channels closes the picker and stores the new group after the first
        // one.
        assertTrue(pick.isFinishing());
        assertEquals(List.of("Lobby 2 [IPCamera 01, IPCamera 02]", "Yard 2 [Channel 3, Channel 4]"), groups(data));
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second group, Yard; its detail screen then shows its channel rows with
        // their device names.
        list.performItemClick(null, 1, 1);
        Activity group = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView rows = group.findViewById(R.id.afgListView);
        assertEquals("Yard", ((TextView) group.findViewById(R.id.afgShouCangJia)).getText().toString());
        assertEquals("Channel 4", ((TextView) rows.getChildAt(1).findViewById(R.id.ifg_channel_name)).getText().toString());
        assertEquals("Demo", ((TextView) rows.getChildAt(1).findViewById(R.id.ifg_device_name)).getText().toString());
        group.onBackPressed();
        AppDriver.idle();

        // The live view's picker plays a group in its place.
        live = AppDriver.openMenu(main, R.id.menu_live);
        live.getView().findViewById(R.id.mainCamera).performClick();
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        LiveViewDriver.row(tree, "Yard").findViewById(R.id.cbGroup).performClick();
        picker.findViewById(R.id.aclStart).performClick();
        // The idle second lets the grid be replaced; playback then starts in the background, so
        // the test waits for a stream handle on grid 1.
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals("Yard", ChannelGridManager.favoriteName);
        AppDriver.await(() -> ChannelGridManager.getInstance().getChannelByGridId(1).getRealPlayUlStreamHandle() > 0);
        assertEquals("Channel 3", ChannelGridManager.getInstance().getChannelByGridId(0).getVideoChlDetailInfoBean().getSzChlName());
        // The group replaces the grid's channels rather than adding to them: the count is two, not
        // four.
        assertEquals(2, ChannelGridManager.getInstance().getChannelList().size());

        // A long press on the favourites page deletes a group.
        favorites = AppDriver.openMenu(main, R.id.menu_favorites);
        list = favorites.getView().findViewById(R.id.af_list);
        // Position 1 is again Yard, so only Lobby remains.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(List.of("Lobby 2 [IPCamera 01, IPCamera 02]"), groups(data));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Each stored group: its name, grid size and channels. */
    private static List<String> groups(LocalDataModel data) {
        // Groups come back in the order the model returns them for data's current user id.
        List<String> groups = new ArrayList<>();
        for (FavoritesChannelBean favorite : data.getFavoritesChannelListById(data.getUserId())) {
            List<String> channels = new ArrayList<>();
            for (ChannelBean channel : data.getFavoritesChannelById(favorite.getId())) {
                channels.add(channel.getChannelName());
            }
            groups.add(favorite.getFavoritesName() + " " + favorite.gridsize + " " + channels);
        }
        return groups;
    }

    /** Enters a name into the favourites name dialog on screen and confirms it. */
    private static void name(MainAct_ main, String name) {
        // Works on the latest dialog, so it must run while the name dialog is the newest one
        // shown; idling after the confirm lets the toast and the save run before the caller checks
        // them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.modifyCName)).setText(name);
        dialog.findViewById(R.id.modifyDetermine).performClick();
        AppDriver.idle();
    }
}
