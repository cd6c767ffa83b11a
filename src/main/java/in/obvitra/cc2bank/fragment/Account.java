package in.obvitra.cc2bank.fragment;

import android.support.v4.app.Fragment;

/**
 * Tab page created by a pager adapter. It has no view of its own, so the tab shows nothing.
 */
public class Account extends Fragment {
}
