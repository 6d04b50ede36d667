package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.db.model.MessageModel;

/**
 * Dialog-style activity that shows one MessageModel passed in the "handle_msg" extra. A touch
 * outside does not close it.
 */
public class MessageDialogActivity extends BaseActivity {

	private MessageModel message;

	private TextView messageView;

	private Button confirmButton,cancelButton;

	private View.OnClickListener clickListener = new MessageDialogClickListener(this);

	Context context;

	Class<?> targetClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message_info);
		setFinishOnTouchOutside(false);
		context = this;
		// The "handle_msg" extra must be present, because showMessage reads its context with no
		// null check.
		message =  getIntent().getParcelableExtra("handle_msg");
		targetClass = (Class<?>) getIntent().getSerializableExtra("des_class");
		initViews();
		showMessage();
	}

	public void initViews(){
		messageView = (TextView)findViewById(R.id.base_dialog_message);
		confirmButton = (Button)findViewById(R.id.btn_dialog_menu2);
		cancelButton = (Button)findViewById(R.id.btn_dialog_menu1);
		findViewById(R.id.closeBtn).setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	public void showMessage(){
		messageView.setText(message.getContext());
	}

	final void dismissDialog(){
		// The Handler binds to the calling thread's looper, so this must run on a looper thread.
		// FinishMessageDialogTask runs 1500 ms later.
		new Handler().postDelayed(new FinishMessageDialogTask(this),1500);
	}
}
