/*
 * Shared UI helpers: an RxJava transformer that subscribes on the io scheduler and observes on the
 * Android main thread, a recursive Calligraphy font applier, and a shortcut to this app's system
 * settings page.
 */
package com.pelnorix.cardif.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class Utils {
	public static <T> Observable.Transformer<T, T> applySchedulers() {
		// Used with compose so that the upstream work runs off the main thread and results arrive
		// where views can be touched.
		return observable -> observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Walks the view tree depth-first: TextViews and their subclasses get the font, nested
	 * ViewGroups are recursed into, and other views are left untouched.
	 */
	public static void changeFontInViewGroup(ViewGroup viewGroup, String font) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if (TextView.class.isAssignableFrom(view.getClass())) {
				TextView textView = (TextView) view;
				CalligraphyUtils.applyFontToTextView(view.getContext(), textView, font);
			} else if (ViewGroup.class.isAssignableFrom(view.getClass())) {
				ViewGroup childViewGroup = (ViewGroup) viewGroup.getChildAt(i);
				changeFontInViewGroup(childViewGroup, font);
			}
		}
	}

	/**
	 * Opens the system settings page of this app, where the user can grant the refused permissions.
	 */
	public static void openPermissionSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
