/*
 * Plain notice dialog in the default theme whose single agree button dismisses it.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.priretor.qizhi.R;

public class ForgotPasswordDialog extends Dialog{
	public ForgotPasswordDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar must be removed before setContentView, which is why this comes ahead of
		// the layout; gravity is set on the window just before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_forgot_password);

		((Button)findViewById(R.id.btnAgree)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
