/*
 * Edit screen for one profile field, configured entirely by the SettingEditModel passed under
 * EXTRA_EDIT. initArgs reads and checks the model, and setupViews uses it for the icon, the title
 * and the initial text. The save button is handled by UserInfoEditClickListener, and
 * UserInfoActivity reads the result under EXTRA_CONTENT.
 */
package com.raldavan.activity;

import android.widget.EditText;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.model.SettingEditModel;

public class UserInfoEditActivity extends RaldavanBaseActivity {

    public static final String EXTRA_EDIT = "edit", EXTRA_CONTENT = "content";
    EditText editText;
    private ImageView iconView;
    private SettingEditModel editModel;

    @Override
    public int getContentLayoutId() {

        return R.layout.activity_userinfo_edit;
    }

    @Override
    public void findViews() {

        editText = (EditText) findView(R.id.et_text_edit);
        iconView = (ImageView) findView(R.id.iv_indicate_icon);
        findView(R.id.btn_saveinfo).setOnClickListener(new UserInfoEditClickListener(this));
    }

    @Override
    public void setupViews() {

        super.setupViews();
        iconView.setImageResource(editModel.getIconRes());
        setTitleText(editModel.getTitle());
        if (editModel.getContent() != null) {
            editText.setText(editModel.getContent());
            // The cursor is placed at the end of the prefilled text.
            editText.setSelection(editModel.getContent().length());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getPageId() {

        // Falls back to 0 when called before initArgs has set the model.
        return editModel == null ? 0 : editModel.getViewId();
    }

    @Override
    public void initArgs() {

        super.initArgs();
        editModel = getIntent().getParcelableExtra(EXTRA_EDIT);
        // Fails at start rather than with a null model later in setupViews.
        if (editModel == null) {
            throw new IllegalArgumentException("no edit arguments...");
        }
    }
}
