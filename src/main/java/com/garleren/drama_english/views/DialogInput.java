/*
 * A dialog asking for a name: a title, a text field prefilled with text and up to two buttons (each
 * shown only when its flag is set). Ok hands the field's text to click_Ok and leaves the dialog open,
 * so the caller can dismiss it on a good name or keep it for another try; Cancel dismisses it and
 * calls click_Cancel.
 */
package com.garleren.drama_english.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garleren.drama_english.R;

public class DialogInput extends Dialog {

	public interface ProcessDialogInput {
		void click_Ok(String name);

		void click_Cancel();
	}

	public DialogInput(Context context, String title, String text, boolean isCancel, boolean isOk,
			final ProcessDialogInput process) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

		TextView txtTitle = (TextView) findViewById(R.id.dialog_title);
		final EditText edtInput = (EditText) findViewById(R.id.dialog_input);
		Button btnOk = (Button) findViewById(R.id.dialog_btnOk);
		Button btnCancel = (Button) findViewById(R.id.dialog_btnCancel);

		txtTitle.setText(title);
		edtInput.setText(text);
		btnOk.setVisibility(isOk ? View.VISIBLE : View.GONE);
		btnCancel.setVisibility(isCancel ? View.VISIBLE : View.GONE);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (process != null) {
					process.click_Ok(edtInput.getText().toString());
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (process != null) {
					process.click_Cancel();
				}
			}
		});
	}
}
