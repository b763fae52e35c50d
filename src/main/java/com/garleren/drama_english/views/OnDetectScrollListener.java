/*
 * Told by MyListView which way the user scrolls: up (toward the top of the list) or down.
 */
package com.garleren.drama_english.views;

public interface OnDetectScrollListener {

	void onUpScrolling();

	void onDownScrolling();
}
