package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.model.MessageModel;

/**
 * Dialog-style activity that shows one MessageModel passed in the "msg" extra. A touch outside
 * does not close it.
 */
public class MessageHandleDialogActivity extends BaseActivity {

	private MessageModel message;

	private TextView messageView;

	private Button confirmButton,cancelButton;

	private View.OnClickListener clickListener = new DialogClickListener(this);

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message_info);
		setFinishOnTouchOutside(false);
		// The "msg" extra must be present, because showMessage reads its context field with no
		// null check.
		message =  getIntent().getParcelableExtra("msg");
		dialogEnabled = false;
		initViews();
		showMessage();
	}

	public void initViews(){
		messageView = (TextView)findViewById(R.id.base_dialog_message);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		findViewById(R.id.closeBtn).setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	public void showMessage(){
		messageView.setText(message.context);
	}

	final void delayFinish(){
		// The Handler binds to the calling thread's looper, so this must run on a looper thread.
		// DelayedFinishRunnable runs 1500 ms later.
		new Handler().postDelayed(new DelayedFinishRunnable(this),1500);
	}
}
