/*
 * Finds the greeting text, day count text and share button by id in the source and assigns them to
 * the activity's fields, each cast to its field's widget type.
 */
package me.jalretia.ocd.ui;

import android.view.View;

import butterknife.Views;

import me.jalretia.ocd.R;

public class ProfileActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final me.jalretia.ocd.ui.ProfileActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.greetingText);
    target.greetingText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.daysCountText);
    target.daysCountText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.shareButton);
    target.shareButton = (android.widget.Button) view;
  }
}
