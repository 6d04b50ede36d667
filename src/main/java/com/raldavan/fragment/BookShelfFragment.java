/*
 * Hosts the bookshelf tabs in a ViewPager driven by a TabPageIndicator, with the tab fragments
 * held in the child fragment manager. Page changes go to BookShelfPageListener. When the bookshelf
 * page is reported shown, handleTabAction asks MainActivity for the action set that matches
 * currentTab. When it is reported hidden, a DownloadEditEvent with CANCEL is posted.
 */
package com.raldavan.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.raldavan.R;
import com.raldavan.activity.MainActivity;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.config.ShareChannels;
import com.raldavan.model.event.DownloadEditEvent;
import com.raldavan.widget.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

public class BookShelfFragment extends RaldavanBaseFragment {
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    /**
     * reportPageIn reads this to choose the action set; it starts at the first tab.
     */
    int currentTab = 0;


    @Override
    public void findViews() {
        tabIndicator = (TabPageIndicator) findView(R.id.id_indicator);
        pager = (ViewPager) findView(R.id.id_pager);
    }


    @Override
    public void setupViews() {
        pagerAdapter = new BookShelfPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every tab's fragment stays alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The indicator starts on tab 0.
        tabIndicator.setViewPager(pager, 0);
        pager.addOnPageChangeListener(new BookShelfPageListener(this));

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        // super runs first, then the action set for currentTab is restored.
        handleTabAction(currentTab);
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        // An edit-mode CANCEL event is posted each time this page is reported hidden.
        EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.CANCEL));

    }

    void handleTabAction(int position) {
        // The cast throws ClassCastException if the host is not MainActivity; positions other than
        // 0 to 2 change nothing.
        MainActivity activity = (MainActivity) getActivity();
        if (position == 0) {
            activity.showScanSearchActions();
        } else if (position == 1) {
            activity.showRecentEditActions();
        } else if (position == 2) {
            activity.showDownloadEditActions();
        }
    }


    public class BookShelfPagerAdapter extends FragmentPagerAdapter {


        public BookShelfPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            // The page count comes from TAB_NAMES, while getItem builds pages only for positions 0
            // to 2.
            return ShareChannels.TAB_NAMES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the fragment manager, so each tab's fragment is created once and then
            // reused.
            GridListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BoughtFragment();
                    break;
                case 1:
                    fragment = new RecentReadFragment();
                    break;
                case 2:
                    fragment = new DownloadFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed when notifyDataSetChanged
            // is called, so all pages are removed and added again.
            return POSITION_NONE;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return ShareChannels.TAB_NAMES[position];
        }
    }


}
