package com.fentera.paleotype;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of NUM_PAGES intro fragments. Back steps one page back, and only leaves from the first
 * page.
 */
public class ScreenSlidePagerActivity extends FragmentActivity {

    /**
     * El número de páginas
     */
    private static final int NUM_PAGES = 7;

    private ViewPager pager;
    
    private PagerAdapter adapter;

    @Override
    public void onBackPressed() {
    	// Si estamos en la primera vamos a MainActivity
    	if(pager.getCurrentItem() == 0) {
    		// super.onBackPressed() is never called, so back never finishes this activity
    		// directly. From page 0 it opens MainActivity, and FLAG_ACTIVITY_CLEAR_TOP removes any
    		// activities above an existing MainActivity in the task.
    		Intent intent = new Intent();
    		intent.setClass(this,MainActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
        } else {
        	// En otro caso saltamos a la página anterior
        	pager.setCurrentItem(pager.getCurrentItem()-1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_slide);
		
		// Comprobamos si es la primera ejecución
		boolean firstTime;
		// First-run startup finishes before the pager and its fragments are created.
		firstTime = StartupHelper.isFirstRun(this);
		// Si es así, realizamos las operaciones de arranque
	    if(firstTime) {
	    	StartupHelper.runStartup(this);
	    }

        // Instanciar {ViewPager} y su adaptador.
        pager = findViewById(R.id.pager);
        adapter = new SlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    /**
    * Un adaptador simple que representa NUM_PAGES páginas, cada una de éstas
    * es una {Fragment}.
    */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //Devuelve el número de páginas en total.
        @Override
        public int getCount() {
            // Must match the cases in getItem. Positions run from 0 to NUM_PAGES-1, so 7 pages use
            // cases 0 to 6.
            return NUM_PAGES;
        }

        //Devuelve el fragmento correpsondiente a cada página
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch(position) {
                case 0:  fragment = new PageOneFragment();
                    break;
                case 1:  fragment = new PageTwoFragment();
                    break;
                case 2:  fragment = new PageThreeFragment();
                    break;
                case 3:  fragment = new PageFourFragment();
                    break;
                case 4:  fragment = new PageFiveFragment();
                    break;
                case 5:  fragment = new PageSixFragment();
                    break;
                case 6:  fragment = new PageSevenFragment();
                    break;
                case 7:
                    Intent intent = new Intent();
                    intent.setClass(ScreenSlidePagerActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    fragment = new PageOneFragment();
                    break;
                // Any other position falls back to page one, so getItem never returns null.
                default: fragment = new PageOneFragment();
                    break;
            }

            return fragment;
        }
    }
}
