/*
 * A message dialog with a title, a text and up to two buttons (each shown only when its flag is
 * set). Either button dismisses the dialog and then tells the ProcessDialogMessage, when there is
 * one, which was pressed.
 */
package com.garleren.drama_english.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garleren.drama_english.R;

public class DialogMessage extends Dialog {

	public interface ProcessDialogMessage {
		void click_Ok();

		void click_Cancel();
	}

	public DialogMessage(Context context, String title, String message, boolean isCancel, boolean isOk,
			String okText, String cancelText, final ProcessDialogMessage process) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

		TextView txtTitle = (TextView) findViewById(R.id.dialog_title);
		TextView txtMessage = (TextView) findViewById(R.id.dialog_message);
		Button btnOk = (Button) findViewById(R.id.dialog_btnOk);
		Button btnCancel = (Button) findViewById(R.id.dialog_btnCancel);

		txtTitle.setText(title);
		txtMessage.setText(message);
		btnOk.setText(okText);
		btnCancel.setText(cancelText);
		btnOk.setVisibility(isOk ? View.VISIBLE : View.GONE);
		btnCancel.setVisibility(isCancel ? View.VISIBLE : View.GONE);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (process != null) {
					process.click_Ok();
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
