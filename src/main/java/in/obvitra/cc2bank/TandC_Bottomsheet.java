package in.obvitra.cc2bank;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Bottom sheet shown by an adapter with show(FragmentManager, tag). It reads none of its
 * arguments and has no view of its own.
 */
public class TandC_Bottomsheet extends BottomSheetDialogFragment {
}
