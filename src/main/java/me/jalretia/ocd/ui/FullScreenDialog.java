/*
 * Plain Dialog subclass whose two constructors pass the context, and optionally a theme, straight
 * to Dialog.
 */
package me.jalretia.ocd.ui;

import android.app.Dialog;
import android.content.Context;

public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context) {
		super(context);
	}

	public FullScreenDialog(Context context, int theme) {
		super(context, theme);
	}

}
