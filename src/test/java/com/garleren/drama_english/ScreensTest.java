/*
 * Builds each secondary screen on its own under Robolectric and checks what it shows and where its
 * buttons lead. Help and Rules load an asset page into a WebView. Because the shadow WebView only
 * records the URL, the test also opens the asset to prove the file exists. More apps fills its
 * list asynchronously, saves each icon to a file in the app's files directory and reads that file
 * on a later opening. AsyncTaskBitmap is also driven directly through its delegate. Vocabulary
 * shows six word lists, and each detail screen, chosen by its vkey extra, shows the first line of
 * its own asset file.
 */
package com.garleren.drama_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.activity.HelpActivity;
import com.garleren.drama_english.activity.MoreAppActivity;
import com.garleren.drama_english.activity.RulesActivity;
import com.garleren.drama_english.activity.VocabularyActivity;
import com.garleren.drama_english.activity.VocabularyDetailActivity;
import com.garleren.drama_english.models.MoreAppAdapter;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmap;
import com.garleren.drama_english.server.asyntasks.AsyncTaskBitmapDelegate;
import com.garleren.drama_english.utils.ProcessBitmap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/* The Help, Rules, More apps and Vocabulary screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void helpAndRulesShowTheirAssetPages() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView helpView = (WebView) help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/help.html", shadowOf(helpView).getLastLoadedUrl());
        app.getAssets().open("help.html").close();
        help.findViewById(R.id.help_btn_back).performClick();
        // Back finishes the screen rather than starting another one.
        assertTrue(help.isFinishing());

        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        WebView rulesView = (WebView) rules.findViewById(R.id.rules_webview);
        String url = "file:///android_asset/5 Speaking Rules you need to know.html";
        assertEquals(url, shadowOf(rulesView).getLastLoadedUrl());
        app.getAssets().open("5 Speaking Rules you need to know.html").close();
        View loading = rules.findViewById(R.id.loading);
        // The loading view stays up until the WebViewClient reports the page finished. The shadow
        // never calls onPageFinished itself, so the test calls it with the same URL.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(rulesView).getWebViewClient().onPageFinished(rulesView, url);
        assertEquals(View.GONE, loading.getVisibility());
        rules.findViewById(R.id.rules_btn_back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void moreAppsListsAppsKeepsIconsAndOpensLinks() {
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        final ListView list = (ListView) more.findViewById(R.id.more_listView);
        // The adapter stays null until the app list arrives, so the test polls for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Daily Words", rowName(list, 0));
        assertEquals("Story Time", rowName(list, 1));

        // the icons are downloaded and kept as files
        final File icon1 = new File(app.getFilesDir(), "appthumb1_1.png");
        final File icon2 = new File(app.getFilesDir(), "appthumb2_2.png");
        // Non-empty files show that both icon downloads finished writing.
        waitFor(() -> icon1.length() > 0 && icon2.length() > 0);
        assertNotNull(((MoreAppAdapter) list.getAdapter()).getItem(0).appIcon);
        // the 48px icon asked for at 24px is decoded at that size, or the error comes back
        final Object[] result = new Object[1];
        AsyncTaskBitmap task = new AsyncTaskBitmap(new AsyncTaskBitmapDelegate() {
            public void onStart(int idRequest, int indexBitmap) {
            }

            public void onSuccess(int idRequest, int indexBitmap, Bitmap bmResult, String name) {
                result[0] = bmResult;
            }

            public void onFailure(int idRequest, int indexBitmap, String msError) {
                result[0] = msError;
            }
        });
        task.setRequireSizeBitmapResult(24, 24);
        task.excuteBitmap(1, 0, "http://banner-host.example/files/app_1.png", "", "sized");
        waitFor(() -> result[0] != null);
        assertEquals(24, ((Bitmap) result[0]).getWidth());

        // a tap opens the app's link
        View row = list.getAdapter().getView(1, null, list);
        // performItemClick goes through the list's item click listener with position 1, which is
        // expected to open a view intent for the second app's link.
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://banner-host.example/apps/story_time", link.getDataString());

        // a second opening takes the icon from its file: mark the file with a 5x5 picture
        new ProcessBitmap().saveImage(app, "appthumb1_1.png", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        MoreAppActivity again = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        final ListView list2 = (ListView) again.findViewById(R.id.more_listView);
        waitFor(() -> list2.getAdapter() != null);
        Bitmap kept = ((MoreAppAdapter) list2.getAdapter()).getItem(0).appIcon;
        assertNotNull(kept);
        assertEquals(5, kept.getWidth());
    }

    @Test
    public void vocabularyListsOpenTheirOwnWords() throws Exception {
        String[] names = {"Top 1500 Nouns", "Top 1000 Verbs", "Top 500 Adjectives",
                "Top 250 Adverbs", "Top 60 Pronouns", "Top 50 Prepositions"};
        String[] files = {"nouns", "verbs", "adjectives", "adverbs", "pronouns", "prepositions"};
        VocabularyActivity vocab = Robolectric.buildActivity(VocabularyActivity.class).setup().get();
        ListView lists = (ListView) vocab.findViewById(R.id.vocab_list);
        // Six lists. Position 3 is Top 250 Adverbs and opens the detail screen with vkey 3, so the
        // key equals the list position.
        assertEquals(6, lists.getAdapter().getCount());
        assertEquals(names[5], lists.getAdapter().getItem(5));
        lists.performItemClick(lists.getAdapter().getView(3, null, lists), 3, 3);
        Intent open = started(vocab, VocabularyDetailActivity.class);
        assertEquals(3, open.getIntExtra("vkey", -1));

        Set<Object> firstWords = new HashSet<Object>();
        // For each vkey, the title must match names and the first list item must match the first
        // line of the matching UTF-8 asset under vocabulary/.
        for (int vkey = 0; vkey < 6; vkey++) {
            Intent intent = new Intent(app, VocabularyDetailActivity.class).putExtra("vkey", vkey);
            VocabularyDetailActivity detail = Robolectric.buildActivity(VocabularyDetailActivity.class, intent).setup().get();
            assertEquals(names[vkey], ((TextView) detail.findViewById(R.id.vocab_title)).getText().toString());
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    app.getAssets().open("vocabulary/" + files[vkey] + ".txt"), "UTF-8"));
            String first = reader.readLine();
            reader.close();
            Object shown = ((ListView) detail.findViewById(R.id.vocab_list)).getAdapter().getItem(0);
            assertEquals(first, shown);
            firstWords.add(shown);
            detail.findViewById(R.id.vocab_btn_back).performClick();
            assertTrue(detail.isFinishing());
        }
        // Six distinct first words in the set rule out two keys showing the same list.
        assertEquals(6, firstWords.size());
    }

    private static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_app_name)).getText().toString();
    }
}
