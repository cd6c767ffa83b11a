/*
 * Supplies three tab pages, Overview_16, Account and Calculator, to a ViewPager.
 * FragmentStatePagerAdapter builds a page when needed and saves its state when it is destroyed.
 */
package in.obvitra.cc2bank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.obvitra.cc2bank.fragment.Account;
import in.obvitra.cc2bank.fragment.Calculator;
import in.obvitra.cc2bank.fragment.Overview_16;

public class TablayoutAdapter16 extends FragmentStatePagerAdapter {

    int tabCount;

    public TablayoutAdapter16(FragmentManager fm) {
        super(fm);
    }

    public TablayoutAdapter16(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount = tabCount;
    }

    /**
     * Creates a new fragment on each call. Positions 0 to 2 cover every page, because getCount
     * reports three.
     */
    @Override
    public Fragment getItem(int position) {

        //Returning the current tabs
        switch (position) {
            case 0:
                return new Overview_16();
            case 1:
                return new Account();

            case 2:
                return new Calculator();

            default:
                return null;
        }
    }

    /**
     * The count is fixed at three whichever constructor was used.
     */
    @Override
    public int getCount() {

        //returning the number of tabs
        return 3;
    }
}
