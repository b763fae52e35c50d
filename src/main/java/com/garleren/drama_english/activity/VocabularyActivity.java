/*
 * Lists the six vocabulary lists by name (VocabularyDetailActivity.NAMES). A tap opens
 * VocabularyDetailActivity with that row's position as "vkey"; screens open and close with the
 * slide_up / slide_down pair.
 */
package com.garleren.drama_english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.R;

/**
 * Fills a plain list with the names in VocabularyDetailActivity.NAMES, below a bold title and the
 * shared ad views. A tap sends the row's position as the int extra "vkey", which the detail screen
 * uses as an index into both NAMES and FILES, so a row's position is its list's number there. The
 * back button finishes this screen and plays the slide_up / slide_down pair, the same pair used
 * when opening the detail screen.
 */
public class VocabularyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);
        // Must run after setContentView, since loadAds looks up the banner and three native ad
        // views in this layout.
        loadAds();

        ImageButton btnBack = (ImageButton) findViewById(R.id.vocab_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VocabularyActivity.this.finish();
                VocabularyActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        TextView title = (TextView) findViewById(R.id.vocab_title);
        title.setTypeface(fontBold);

        ListView listview = (ListView) findViewById(R.id.vocab_list);
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, VocabularyDetailActivity.NAMES));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(VocabularyActivity.this, VocabularyDetailActivity.class);
                // The adapter is built straight from NAMES, so position is always 0 to 5, a valid
                // index for the detail screen.
                intent.putExtra("vkey", position);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });
    }
}
