/*
 * Feeds a ViewPager with account statement pages. The caller sets the page count in the
 * constructor. Pages 0, 1 and 2 each get a new Viewpager_AcStatement_Fragment.
 */
package in.obvitra.cc2bank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.obvitra.cc2bank.fragment.Viewpager_AcStatement_Fragment;

public class Mybooking_Tabs_Adapter extends FragmentStatePagerAdapter {
    int count;

    public Mybooking_Tabs_Adapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int i) {

        // The three cases build the same fragment type. Any position above 2 gets null, so
        // getCount only has a fragment to return for counts up to 3.
        switch (i) {
            case 0:
                return new Viewpager_AcStatement_Fragment();
            case 1:
                return new Viewpager_AcStatement_Fragment();
            case 2:
                return new Viewpager_AcStatement_Fragment();
            default:
                return null;
        }

    }
}
