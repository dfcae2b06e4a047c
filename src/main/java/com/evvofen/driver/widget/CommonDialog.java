/*
 * Shows a message dialog built from the common_dialog layout, with a confirm button, a cancel
 * button, an optional title and an optional caller-supplied view placed in a container. The
 * constructors only store the texts, view, listeners and mode. onCreate applies them when the
 * dialog is first shown. A tag of 1 switches to a single-button layout. show(listener, listener)
 * swaps both button listeners after showing, so it relies on onCreate having already found the
 * buttons.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.driver.R;

public class CommonDialog extends Dialog {
	private Context context;// 上下文
	private Button btn_confir, btn_cancel;
	private String message; // 消息
	private String editText;
	private String title; // 标题
	private String oneBtnText;
	private String twoBtnText;
	private View.OnClickListener onClickListener;
	private View.OnClickListener onCancelListener;
	private View view;
	private View line;
	/**
	 * Stays 0 (two buttons) unless the int constructor sets it; only the value 1 changes the
	 * layout in onCreate.
	 */
	private int tag;

	public CommonDialog(Context context, String message, View view, android.view.View.OnClickListener onClickListener, android.view.View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText) {
		super(context, R.style.commonDialog);
		this.context = context;
		this.message = message;
		this.view = view;
		this.onClickListener = onClickListener;
		this.onCancelListener = onCancelClickListener;
		this.oneBtnText = oneBtnText;
		this.twoBtnText = twoBtnText;
	}

	public CommonDialog(Context context, String message, View view, android.view.View.OnClickListener onClickListener, android.view.View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText, int tag) {
		this(context, message, view, onClickListener, onCancelClickListener, oneBtnText, twoBtnText);
		this.tag = tag;
	}

	public CommonDialog(Context context, String message, View view, android.view.View.OnClickListener onClickListener, android.view.View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText, String title) {
		this(context, message, view, onClickListener, onCancelClickListener, oneBtnText, twoBtnText);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_dialog);
		btn_confir = (Button) findViewById(R.id.btn_confir);
		// A null or empty label keeps the button text from the layout.
		if (!TextUtils.isEmpty(oneBtnText)) {
			btn_confir.setText(oneBtnText);
		}
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		line = findViewById(R.id.line_dialog_btn);
		TextView textv_title = (TextView) findViewById(R.id.textv_title);
		// Without a title the layout's own title text stays in place.
		if(!TextUtils.isEmpty(title)) {
			textv_title.setText(title);
		}
		TextView tvMessage = (TextView) findViewById(R.id.tv_message);
		tvMessage.setText(message);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);

		// With no extra view the container is set to GONE, so it takes no space between the
		// message and the buttons.
		if (view != null) {
			mainLayout.addView(view);
		}else {
			mainLayout.setVisibility(View.GONE);
		}
		// A null listener is accepted here; the button then does nothing when tapped.
		btn_confir.setOnClickListener(onClickListener);
		if (!TextUtils.isEmpty(twoBtnText)) {
			btn_cancel.setText(twoBtnText);
		}
		btn_cancel.setOnClickListener(onCancelListener);

		// 单按钮模式：隐藏取消按钮和分隔线
		if (tag == 1) {
			btn_cancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			// Only in single-button mode does the confirm button get the dialog_button background.
			btn_confir.setBackgroundResource(R.drawable.dialog_button);
		}
	}

	public String getEditText() {
		return editText;
	}

	public void setEditText(String editText) {
		this.editText = editText;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Drops the Context reference once the dialog is dismissed.
		if (context != null) {
			context = null;
		}
	}

	@Override
	public void show() {
		super.show();
	}

	public void show(View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener) {
		// show() must come first: on the first show it triggers onCreate, which assigns btn_confir
		// and btn_cancel. Setting listeners before that would hit null buttons. The listeners are
		// also stored in the fields, so a later onCreate would bind these instead of the
		// constructor's.
		show();
		this.onClickListener = onClickListener;
		btn_confir.setOnClickListener(onClickListener);
		this.onCancelListener = onCancelClickListener;
		btn_cancel.setOnClickListener(onCancelClickListener);
	}
}
