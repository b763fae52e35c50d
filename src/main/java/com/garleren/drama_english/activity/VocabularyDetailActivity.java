/*
 * Shows one vocabulary list, chosen by the int extra "vkey" (0 to 5): its name in the title bar and
 * its words in a plain list, read line by line from the asset vocabulary/<file>.txt of that list.
 * NAMES and FILES are shared with VocabularyActivity, which opens this screen by position. The back
 * button and the system back both close it with the slide_up / slide_down pair.
 */
package com.garleren.drama_english.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garleren.drama_english.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VocabularyDetailActivity extends BaseActivity {
    public static final String[] NAMES = {"Top 1500 Nouns", "Top 1000 Verbs", "Top 500 Adjectives",
            "Top 250 Adverbs", "Top 60 Pronouns", "Top 50 Prepositions"};
    public static final String[] FILES = {"vocabulary/nouns.txt", "vocabulary/verbs.txt",
            "vocabulary/adjectives.txt", "vocabulary/adverbs.txt", "vocabulary/pronouns.txt",
            "vocabulary/prepositions.txt"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_detail);
        loadAds();

        ImageButton btnBack = (ImageButton) findViewById(R.id.vocab_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int vkey = getIntent().getIntExtra("vkey", 0);
        TextView title = (TextView) findViewById(R.id.vocab_title);
        title.setTypeface(fontBold);
        title.setText(NAMES[vkey]);

        ArrayList<String> words = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(FILES[vkey]), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                words.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ListView listview = (ListView) findViewById(R.id.vocab_list);
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, words));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
}
