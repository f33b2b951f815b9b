/*
 * Lists the location groups and hands each tap, and the result of the nested location list, to the
 * static LocationSelector. That selector must be set before this activity starts.
 */
package com.daltato.activity;

import android.content.Intent;

/**
 * A list selector whose selections and results are handled by a {@link LocationSelector}: first a location group is
 * selected, then a location in it.
 * 
 */
public class LocationGroupSelectorActivity extends ListSelectorActivity {
	/**
	 * The selector which handles selections and results, not null.
	 */
	public static LocationSelector selector;

	@Override
	protected void onItemSelected(int index) {
		// Unlike the base class, a tap doesn't store an index or finish; the selector loads the
		// tapped group.
		selector.selectGroup(this, index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored, and every result goes to the selector.
		selector.onSelectorResult(this, resultCode);
	}
}
