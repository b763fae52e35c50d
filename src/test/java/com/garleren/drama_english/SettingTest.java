/*
 * Checks SettingActivity: the two-step rating prompt and the rows that start other screens. Each
 * prompt button first changes the prompt text and only acts on its second press. Answering the
 * prompt either way clears the static BaseActivity.IS_SHOW_RATING flag. Because the flag is
 * static, a settings screen built later in the same test shows no prompt.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.HelpActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.activity.MoreAppActivity;
import com.garleren.drama_english.activity.RulesActivity;
import com.garleren.drama_english.activity.SettingActivity;
import com.garleren.drama_english.activity.VocabularyActivity;
import com.garleren.drama_english.activity.VocabularyDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/* The settings screen: the rating prompt and the rows. */
public class SettingTest extends AppTestBase {

    @Test
    public void ratingPromptYesThenStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's help button leads to settings, and the recorded intent is then used to
        // build that screen.
        main.findViewById(R.id.btnHelp).performClick();
        Intent next = started(main, SettingActivity.class);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals("Are you enjoying Dramas English from BBC Learning English?", text(setting, R.id.alert_content));

        // OK on the first question turns the prompt into the rating question. OK again opens this
        // app's store page and hides the prompt.
        setting.findViewById(R.id.alert_btnOK).performClick();
        assertEquals("How about a rating on the CHPlay Store, then?", text(setting, R.id.alert_content));
        assertEquals("Ok, sure", text(setting, R.id.alert_btnOK));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rating_layout).getVisibility());
        setting.findViewById(R.id.alert_btnOK).performClick();
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garleren.drama_english", store.getDataString());
        assertEquals(View.GONE, setting.findViewById(R.id.rating_layout).getVisibility());
        assertFalse(BaseActivity.IS_SHOW_RATING);
        // answered once: a later settings screen has no prompt
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.rating_layout).getVisibility());
    }

    @Test
    public void ratingPromptNotReallyThenNoThanks() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Cancel on the first question switches to the feedback question. Cancel again hides the
        // prompt and starts nothing.
        setting.findViewById(R.id.alert_btnCancel).performClick();
        assertEquals("Would you mind giving us some feedback?", text(setting, R.id.alert_content));
        assertEquals("No, thanks", text(setting, R.id.alert_btnCancel));
        setting.findViewById(R.id.alert_btnCancel).performClick();
        assertEquals(View.GONE, setting.findViewById(R.id.rating_layout).getVisibility());
        assertFalse(BaseActivity.IS_SHOW_RATING);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and screens are parallel arrays: the button at each index must start the screen at
        // the same index.
        int[] rows = {R.id.btnHelp, R.id.btnRules, R.id.btnVob, R.id.btnMore};
        Class<?>[] screens = {HelpActivity.class, RulesActivity.class, VocabularyActivity.class, MoreAppActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            started(setting, screens[i]);
        }
        // The six top-list buttons follow the order of the vocabulary lists, so button i starts
        // the detail screen with vkey i, from 0 for Top 1500 to 5 for Top 50.
        int[] tops = {R.id.btnTop1500, R.id.btnTop1000, R.id.btnTop500, R.id.btnTop250, R.id.btnTop60, R.id.btnTop50};
        for (int vkey = 0; vkey < tops.length; vkey++) {
            setting.findViewById(tops[vkey]).performClick();
            Intent next = started(setting, VocabularyDetailActivity.class);
            assertEquals(vkey, next.getIntExtra("vkey", -1));
        }
        // About us opens a view intent for an outside page.
        setting.findViewById(R.id.btnAboutUs).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://www.facebook.com/bbclearningenglish.multimedia", about.getDataString());
    }

    /**
     * Reads the text of a TextView on the settings screen as a String.
     */
    private static String text(SettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }
}
