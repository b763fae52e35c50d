/*
 * Drives MainActivity under Robolectric to check the update check run at start and the side menu
 * it controls. Each test builds the activity, waits through the base class's waitFor for the
 * check's outcome, and then opens the menu with openMenu, reads its labels with names and taps
 * rows with click. Started screens are checked through the intent Robolectric records as the
 * activity's next started one. The outcome is kept in the static BaseActivity.IS_NEW flag, and the
 * tests expect different menu rows depending on its value.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.activity.HelpActivity;
import com.garleren.drama_english.activity.MainActivity;
import com.garleren.drama_english.activity.MoreAppActivity;
import com.garleren.drama_english.activity.RulesActivity;
import com.garleren.drama_english.activity.StartAppActivity;
import com.garleren.drama_english.activity.VocabularyDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/* The update check at start, the side menu and the StartApp screen it opens. */
public class MenuUpdateTest extends AppTestBase {

    /**
     * Store page prefix: a package name appended to it gives the view URL that the tests expect
     * for that app's page.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void updateCheckOffersNewVersionAndSetsIsNew() {
        // A newer version on the server is expected to bring up the New version dialog and set
        // IS_NEW, and Ok on that dialog is expected to start a view intent for this app's store
        // page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog("New version") != null);
        assertTrue(BaseActivity.IS_NEW);
        dialog("New version").findViewById(R.id.dialog_btnOk).performClick();
        assertView(shadowOf(main).getNextStartedActivity(), STORE + "com.garleren.drama_english");
    }

    @Test
    public void updateCheckWithoutServerShowsToast() {
        // With the proxy port set to 1, the test expects the update request to fail: the
        // connection-error toast appears, IS_NEW stays false and no New version dialog shows.
        System.setProperty("http.proxyPort", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        String text = "Can not connect to server, please check internet on your device.";
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseActivity.IS_NEW);
        assertNull(dialog("New version"));
    }

    @Test
    public void sideMenuListsAndOpensScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for the answer before clearing the flag, so a late answer cannot set it
        // back while the menu is read.
        waitFor(() -> BaseActivity.IS_NEW);
        BaseActivity.IS_NEW = false; // as before the server's answer
        ListView list = openMenu(main);
        // With IS_NEW false, the menu must hold exactly these ten labels in this order.
        assertEquals(Arrays.asList("Vocabulary", "Top 1500 Nouns", "Top 1000 Verbs", "Top 500 Adjectives",
                "Top 250 Adverbs", "Top 60 Pronouns", "Top 50 Prepositions",
                "Rules for Speak", "5 Speaking Rules", "Help"), names(list));

        // Counting from 0 for Top 1500 Nouns, Top 60 Pronouns is the fifth word list, so its vkey
        // extra is 4. The tap also hides the menu.
        click(list, "Top 60 Pronouns");
        assertFalse(list.isShown());
        Intent next = started(main, VocabularyDetailActivity.class);
        assertEquals(4, next.getIntExtra("vkey", -1));
        // Each tap closes the menu, so it is opened again before the next click. The earlier list
        // reference is reused, so the test relies on the menu keeping the same ListView between
        // openings.
        openMenu(main);
        click(list, "5 Speaking Rules");
        started(main, RulesActivity.class);
        openMenu(main);
        click(list, "Help");
        started(main, HelpActivity.class);

        // a header row bound on a recycled item row opens nothing
        View item = list.getAdapter().getView(names(list).indexOf("Help"), null, list);
        // The Help row built with no recycled view is passed as convertView for the Rules for
        // Speak row. Clicking the result must start nothing, so binding that row has to drop the
        // item's click handling.
        list.getAdapter().getView(names(list).indexOf("Rules for Speak"), item, list).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sideMenuWithNewAppShowsOtherApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> BaseActivity.IS_NEW);
        ListView list = openMenu(main);
        List<String> names = names(list);
        // With IS_NEW true, only the two first rows and the last five rows are checked, so the
        // rows between them may vary.
        assertEquals("BBC Learning English", names.get(0));
        assertEquals("English You Need", names.get(1));
        assertEquals(Arrays.asList("More More", "Radio Online", "iMusic", "Hot Apps", "Reference Apps"),
                names.subList(names.size() - 5, names.size()));

        click(list, "Radio Online");
        // While the other app is not installed, its row opens that app's store page.
        assertView(shadowOf(main).getNextStartedActivity(), STORE + "com.garleren.radio_uk");
        // Registering an activity with a MAIN/LAUNCHER filter makes the package look installed, so
        // a launch intent for it resolves and the same row now starts that activity.
        ComponentName radio = new ComponentName("com.garleren.radio_uk", "com.garleren.radio_uk.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(radio);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(radio, launcher);
        openMenu(main);
        click(list, "Radio Online");
        assertEquals(radio, shadowOf(main).getNextStartedActivity().getComponent());
        openMenu(main);
        click(list, "Reference Apps");
        started(main, MoreAppActivity.class);
    }

    @Test
    public void sideMenuOpensStartAppListingTheNativeAdAndReportsATap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> BaseActivity.IS_NEW);
        click(openMenu(main), "Hot Apps");
        Intent next = started(main, StartAppActivity.class);
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is used to build the screen.
        StartAppActivity screen = Robolectric.buildActivity(StartAppActivity.class, next).setup().get();
        // Idling the main looper runs the posted work that fills the list with its single ad row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.startapp_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stand-in ad", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // Tapping the ad row is expected to toast its name.
        row.performClick();
        assertEquals("Ad clicked: Stand-in ad", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Passes only if the intent is a view action whose data is exactly url.
     */
    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static ListView openMenu(MainActivity main) {
        // The list is looked up from the window's decor view, and the asserts fail the test if the
        // menu is absent or not shown.
        main.findViewById(R.id.btnMenu).performClick();
        ListView list = (ListView) main.getWindow().getDecorView().findViewById(R.id.menu_list);
        assertNotNull(list);
        assertTrue(list.isShown());
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Each position gets a freshly built row with no recycled view, so the names follow the
        // adapter, not what the ListView has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.item_menu_name)).getText().toString());
        }
        return names;
    }

    private static void click(ListView list, String name) {
        // Clicks a freshly built row view rather than calling performItemClick, so the row's own
        // click listener is what runs.
        list.getAdapter().getView(names(list).indexOf(name), null, list).performClick();
    }
}
