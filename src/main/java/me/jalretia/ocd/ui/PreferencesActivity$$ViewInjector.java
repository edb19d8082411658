/*
 * Looks up each of the five preference widgets by id in the given source and stores it in the
 * matching field of the activity, cast to that field's widget type; a view of a different type
 * fails the cast with ClassCastException.
 */
package me.jalretia.ocd.ui;

import android.view.View;

import butterknife.Views;

import me.jalretia.ocd.R;

public class PreferencesActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final me.jalretia.ocd.ui.PreferencesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.breakfastTime);
    target.breakfastTimeButton = (android.widget.Button) view;
    view = finder.findById(source, R.id.mealWindow);
    target.mealWindowSpinner = (android.widget.Spinner) view;
    view = finder.findById(source, R.id.notifications);
    target.notificationsToggle = (android.widget.ToggleButton) view;
    view = finder.findById(source, R.id.popupNotifications);
    target.popupNotificationsToggle = (android.widget.ToggleButton) view;
    view = finder.findById(source, R.id.sound);
    target.soundToggle = (android.widget.ToggleButton) view;
  }
}
