/*
 * Shows the help page: a list of help topics, an About entry and a menu button. A topic tap opens
 * AboutLoadHtml with the tapped position as the "ezHelp" extra, About opens AboutAct, and the menu
 * button posts a menu toggle ViewMessage rather than calling the activity directly. API events are
 * ignored and the theme hook does nothing.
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
import com.elladex.ezviewer.controller.activity.AboutAct;
import com.elladex.ezviewer.controller.activity.AboutLoadHtml;
import com.psv.mobile.phone.R;

/**
 * Help page of the main screen: the help topics (each shown by AboutLoadHtml) and the About
 * screen.
 */
public class HelpFrag extends FragBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_help, container, false);
        ListView listView = (ListView) view.findViewById(R.id.help_list);
        // List rows come straight from the helpItemName string array, so row position is the index
        // into that array.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.helpItemName)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the position is passed, so AboutLoadHtml relies on it matching the order of
                // helpItemName; reordering that array changes which topic each row opens.
                intent.putExtra("ezHelp", position);
                openAct(intent, AboutLoadHtml.class, true);
            }
        });
        view.findViewById(R.id.help_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAct(AboutAct.class, true);
            }
        });
        view.findViewById(R.id.help_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment posts a toggle message with no payload; whoever handles
                // APIEVENT_MENU_TOGGlE opens or closes the menu.
                post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
            }
        });
        return view;
    }

    /**
     * Left empty: this page does not react to API messages.
     */
    @Override
    public void onEventMainThread(APIMessage msg) {
    }

    @Override
    public void setSubClassContext() {
        // Sets mContext to this fragment.
        mContext = this;
    }

    @Override
    public void iniTheme() {
    }
}
