/*
 * Subclass that builds the side menu at runtime: it inflates ui_menu_layout_left into itself,
 * binds the parent's view fields, attaches a click listener per menu entry and then calls
 * updateMenu. Control runs as follows: each constructor calls init, which registers this object
 * with its own notifier. onFinishInflate then inflates the layout and fires that notifier, which
 * calls onViewChanged. Every click listener only forwards to one of the parent's post methods. The
 * parent's fields and updateMenu thus depend on onFinishInflate having run once.
 */
package com.jeremyfeinstein.slidingmenu.lib.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideMenuLeftView_ extends SlideMenuLeftView implements OnViewChangedListener
{
  /**
   * Guards against a second inflation if onFinishInflate is called more than once; without it the
   * layout's children would be added again.
   */
  private boolean inflated = false;
  /**
   * Per-instance notifier; onViewChanged runs only when this notifier is fired in onFinishInflate.
   */
  private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

  public SlideMenuLeftView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public SlideMenuLeftView_(Context context)
  {
    super(context);
    init();
  }

  public SlideMenuLeftView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  @Override
  public void onFinishInflate()
  {
    if (!inflated)
    {
      inflated = true;
      // Attaches the layout's children directly to this view, so findViewById on this view finds
      // the menu items.
      inflate(getContext(), R.layout.ui_menu_layout_left, this);
      // The findViewById method reference serves as the HasViews lookup, and firing the notifier
      // calls onViewChanged synchronously.
      holder.notifyViewChanged(this::findViewById);
    }
    // The superclass hook runs after the children exist.
    super.onFinishInflate();
  }

  private void init()
  {
    // Makes holder the current notifier just long enough to register this listener. The previous
    // notifier is then restored, so the registration lands on this instance's holder and not on
    // whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Binds the parent's package-private fields; findViewById returns null for an id the layout
    // lacks.
    favoriteText = ((TextView) hasViews.findViewById(R.id.tvFavorite));
    replayText = ((TextView) hasViews.findViewById(R.id.tvReplay));
    rentouView = (hasViews.findViewById(R.id.menu_rentou));
    liveText = ((TextView) hasViews.findViewById(R.id.tvLiveView));
    View view_menu_play_back = hasViews.findViewById(R.id.menu_play_back);
    // Each item gets a listener only if its id is present, so a layout may omit any entry without
    // failing here.
    if (view_menu_play_back!= null)
    {
      view_menu_play_back.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postPlayBack();
        }
      });
    }
    
    View view_menu_settings = hasViews.findViewById(R.id.menu_settings);
    if (view_menu_settings!= null)
    {
      view_menu_settings.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postSettings();
        }
      });
    }
    View view_menu_favorite = hasViews.findViewById(R.id.menu_favorites);
    if (view_menu_favorite!= null)
    {
      view_menu_favorite.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postFavorites();
        }
      });
    }
    View menuCloudAccount = hasViews.findViewById(R.id.menuCloudAccount);
    if (menuCloudAccount!= null)
    {
      menuCloudAccount.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postCloudAccount();
        }
      });
    }
    View menuFileManagement = hasViews.findViewById(R.id.menuFileManagement);
    if (menuFileManagement!= null)
    {
      menuFileManagement.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postFileManagement();
        }
      });
    }
    View menu_event_list = hasViews.findViewById(R.id.menu_event_list);
    if (menu_event_list!= null)
    {
      menu_event_list.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postEventList();
        }
      });
    }
    View menuHelp = hasViews.findViewById(R.id.menuHelp);
    if (menuHelp!= null)
    {
      menuHelp.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postHelp();
        }
      });
    }
    View view_menu_alarm = hasViews.findViewById(R.id.menu_alarm);
    if (view_menu_alarm!= null)
    {
      view_menu_alarm.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postAlarm();
        }
      });
    }
    View view_menu_live = hasViews.findViewById(R.id.menu_live);
    if (view_menu_live!= null)
    {
      view_menu_live.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postLive();
        }
      });
    }
    // The id spelling matches the layout resource and must stay as written.
    View view_menu_devicd_management = hasViews.findViewById(R.id.menu_devicd_management);
    if (view_menu_devicd_management!= null)
    {
      view_menu_devicd_management.setOnClickListener(new OnClickListener() {
    
        @Override
        public void onClick(View view)
        {
          SlideMenuLeftView_.this.postDeviceManagement();
        }
      });
    }
    // Runs last because relabelling and theming read the text views and rentouView bound above.
    updateMenu();
  }

}
