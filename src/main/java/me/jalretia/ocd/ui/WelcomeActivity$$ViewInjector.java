/*
 * Finds the name and age fields by id in the source and assigns them to the activity, cast to
 * EditText.
 */
package me.jalretia.ocd.ui;

import android.view.View;

import butterknife.Views;

import me.jalretia.ocd.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final me.jalretia.ocd.ui.WelcomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.username);
    target.usernameText = (android.widget.EditText) view;
    view = finder.findById(source, R.id.age);
    target.ageText = (android.widget.EditText) view;
  }
}
