/*
 * Shows KindFragment for the issue passed in the classitem extra, titled with the magazine name
 * followed by the issue name. initBase reads the issue before setupViews hides the default action
 * bar and adds the close button and the fragment. Every action bar button goes back.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.fragment.KindFragment;

public class FormerActivity extends RaldavanBaseActivity {
    private ClassContextItemModel classItem;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setupViews() {
        super.setupViews();

        ImageView closeButton = new ImageView(currentActivity);
        closeButton.setImageResource(R.drawable.button_selector_cancle);
        initHelperWithListener(new ActionBarHelper.ActionBarOptions().setVisible(false));
        setTitleText(classItem.getMagazinename() + classItem.getIssuename());
        addViews(new View[]{closeButton});

        replaceFragment(KindFragment.newInstance(classItem), R.id.fl_fragment_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getPageId() {
        return 12;
    }

    @Override
    public void initBase() {
        super.initBase();
        Intent data = getIntent();

        // Same key as CatalogActivity.CLASS_ITEM_EXTRA, written here as a literal; setupViews
        // needs the result to be non-null.
        classItem = data.getParcelableExtra("classitem");
    }

    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        // Acts on every action bar button, not only the close button.
        onBackPressed();
    }
}
