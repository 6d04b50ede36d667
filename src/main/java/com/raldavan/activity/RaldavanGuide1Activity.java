/*
 * Sets up a three-page guide in which a ColorAnimationView, a DotsView and an SCViewPager are each
 * configured for three pages. The button on the last page starts MainActivity and finishes this
 * activity. Each other view in the layout is wrapped in a c object and given values derived from
 * the Point returned by d.a. It is then registered with the pager through viewPager.a, and all of
 * this happens once in onCreate.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dev.sacot41.scviewpager.DotsView;
import com.dev.sacot41.scviewpager.SCViewPager;
import com.dev.sacot41.scviewpager.SCViewPagerAdapter;
import com.dev.sacot41.scviewpager.b_2;
import com.dev.sacot41.scviewpager.c;
import com.dev.sacot41.scviewpager.d;
import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.widget.guide.ColorAnimationView;

public class RaldavanGuide1Activity extends BaseActivity {

    private SCViewPager         viewPager;
    private SCViewPagerAdapter  pagerAdapter;
    DotsView                    dotsView;
    private View                page3Button;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_app_guide1 );
        ColorAnimationView colorAnimationView = (ColorAnimationView) findViewById( R.id.ColorAnimationView );
        // The same view is wrapped again as page3BtnView near the end of onCreate, so the
        // clickable button also takes part in the pager registrations.
        page3Button = findViewById( R.id.img_page3_btn_tag );
        page3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick ( View v )
            {
                Intent intent = new Intent(RaldavanGuide1Activity.this,MainActivity.class);
                startActivity( intent );
                RaldavanGuide1Activity.this.finish();
            }
        } );

        viewPager = (SCViewPager) findViewById( R.id.viewpager_main_activity );

        dotsView = (DotsView) findViewById( R.id.dotsview_main );
        dotsView.a( R.drawable.dot_selected, R.drawable.dot_unselected );
        // The page count of 3 is repeated for the dots, the adapter and the ColorAnimationView, so
        // changing the number of pages means changing all three.
        dotsView.setNumberOfPage( 3 );

        pagerAdapter = new SCViewPagerAdapter( getSupportFragmentManager() );
        pagerAdapter.a( 3 );
        pagerAdapter.b( R.color.transparent );

        viewPager.setAdapter( pagerAdapter );

        colorAnimationView.setViewPager( viewPager, 3, -8730405, -7629110, -8790826 );

        viewPager.addOnPageChangeListener( new MyOnPageChangeListener( this ) );

        // Every value below is computed from point.x or point.y, so all of them follow whatever
        // Point d.a returns for this activity.
        Point point = d.a( this );

        View page1TextView = findViewById( R.id.img_page1_text_tag );
        c page1TextAnim = new c( page1TextView );
        // Only the last b_2 argument is non-zero here: with point.y of 1920 it is -1920 / 2 =
        // -960.
        page1TextAnim.a( new b_2( this, 0, 0, -point.y / 2 ) );
        viewPager.a( page1TextAnim );

        View page1MainView = findViewById( R.id.img_page1_main_tag );
        c page1MainAnim = new c( page1MainView );
        page1MainAnim.a( new b_2( this, 0, -point.x, 0 ) );
        viewPager.a( page1MainAnim );

        View page1CloudView = findViewById( R.id.img_page1_cloude_tag );
        c page1CloudAnim = new c( page1CloudView );

        page1CloudAnim.a( Integer.valueOf( 0 ), null );
        page1CloudAnim.a( new b_2( this, 0, -point.x, 0 ) );
        viewPager.a( page1CloudAnim );

        View page2TextView = findViewById( R.id.img_page2_text_tag );
        c page2TextAnim = new c( page2TextView );
        // The product is cast to int before it is negated below: with point.x of 1080, 1080 * 1.5
        // = 1620.0 gives 1620 here and -1620 in both b_2 calls.
        page2TextAnim.a( Integer.valueOf( (int) (point.x * 1.5) ), null );
        page2TextAnim.a( new b_2( this, 0, -(int) (point.x * 1.5), 0 ) );
        page2TextAnim.a( new b_2( this, 1, -(int) (point.x * 1.5), 0 ) );
        viewPager.a( page2TextAnim );

        View page2MainView = findViewById( R.id.img_page2_main_tag );
        c page2MainAnim = new c( page2MainView );
        // The Integer goes in the second slot with null in the first, the reverse of the text and
        // cloud views. The matching b_2 calls carry point.y in their last argument instead of
        // point.x in the third.
        page2MainAnim.a( null, Integer.valueOf( -point.y ) );
        page2MainAnim.a( new b_2( this, 0, 0, point.y ) );
        page2MainAnim.a( new b_2( this, 1, 0, point.y ) );
        viewPager.a( page2MainAnim );

        View page2CloudView = findViewById( R.id.img_page2_cloude_tag );
        c page2CloudAnim = new c( page2CloudView );
        page2CloudAnim.a( Integer.valueOf( point.x ), null );
        page2CloudAnim.a( new b_2( this, 0, -point.x, 0 ) );
        page2CloudAnim.a( new b_2( this, 1, -point.x, 0 ) );
        viewPager.a( page2CloudAnim );

        View page3TextView = findViewById( R.id.img_page3_text_tag );
        c page3TextAnim = new c( page3TextView );
        page3TextAnim.a( Integer.valueOf( point.x ), null );

        // The second b_2 argument for the page-three views starts at 1, while the page-one views
        // use only 0; across the file it stays between 0 and 2.
        page3TextAnim.a( new b_2( this, 1, -point.x, 0 ) );
        page3TextAnim.a( new b_2( this, 2, -point.x, 0 ) );
        viewPager.a( page3TextAnim );

        View page3MainView = findViewById( R.id.img_page3_main_tag );
        c page3MainAnim = new c( page3MainView );
        // No cast is needed for the doubling: with point.x of 1080 this is 2160, and the b_2 calls
        // below use -1080 * 2 = -2160.
        page3MainAnim.a( Integer.valueOf( point.x * 2 ), null );

        page3MainAnim.a( new b_2( this, 1, -point.x * 2, 0 ) );
        page3MainAnim.a( new b_2( this, 2, -point.x * 2, 0 ) );
        viewPager.a( page3MainAnim );

        View page3CloudView = findViewById( R.id.img_page3_cloude_tag );
        c page3CloudAnim = new c( page3CloudView );
        page3CloudAnim.a( Integer.valueOf( point.x ), null );

        page3CloudAnim.a( new b_2( this, 1, -point.x, 0 ) );
        viewPager.a( page3CloudAnim );

        View page3BtnView = findViewById( R.id.img_page3_btn_tag );
        c page3BtnAnim = new c( page3BtnView );
        page3BtnAnim.a( null, Integer.valueOf( -point.y ) );

        page3BtnAnim.a( new b_2( this, 1, 0, point.y ) );
        page3BtnAnim.a( new b_2( this, 2, 0, point.y ) );

        viewPager.a( page3BtnAnim );
    }

    @Override
    public Activity getActivity () {
        return this;
    }

    @Override
    public int getPageId () {
        return 0;
    }
}
