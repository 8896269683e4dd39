/*
 * Opens the guide menu after a delay by posting a MenuClickEvent, and records for each guide name
 * that it has done so.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.ui.event.MenuClickEvent;
import com.baidu.travel.walkthrough.util.EventBus;

class MenuTipRunnable implements Runnable{

	final GuidePagerFragment fragment;
	
	MenuTipRunnable(GuidePagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The delayed run can arrive after the fragment has left the screen or been detached, so
		// it acts only while the fragment is added and visible and has an activity.
		if(fragment.isAdded()  && fragment.isVisible() && !fragment.isDetached() && fragment.getActivity() != null && PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()) != null){
			EventBus.getInstance().post(new MenuClickEvent());
			// Setting open_menu_ plus the guide name to false stops GuidePagerFragment from
			// scheduling this again for that guide.
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("open_menu_" + fragment.guideName, false).commit();
		}
	}
	
}
