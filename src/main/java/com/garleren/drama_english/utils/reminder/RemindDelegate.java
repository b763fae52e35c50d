/*
 * What ReminderWaiting runs when its count is reached; callers override runTask (the splash screen
 * opens the main screen there).
 */
package com.garleren.drama_english.utils.reminder;

public class RemindDelegate {

	public void runTask() {
	}
}
