/*
 * Helpers that put one of the app's list adapters into a real RecyclerView on a started screen,
 * lay it out in a fixed phone-sized area, and read back a row's texts, its icon and the extras of
 * a started Intent. Tests call start, then bind, then row for each position they check.
 */
package in.obvitra.cc2bank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Test plumbing for the list adapters: a RecyclerView added to a started screen of the app. */
final class AdapterRows {

    private AdapterRows() {
    }

    @SafeVarargs
    static <T> ArrayList<T> list(T... rows) {
        return new ArrayList<>(Arrays.asList(rows));
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup takes the screen through create, start and resume so it can host views.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Adds a RecyclerView with the adapter to the screen's content, as the app's list screens do. */
    static RecyclerView bind(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    /** The bound row at the position, after scrolling to it and laying the list out. */
    static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout; the explicit measure and layout at 1080 by 1920 create
        // and bind the holders, and without them findViewHolderForAdapterPosition would return
        // null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Values come back in the order of the keys, with null for any extra that is missing.
     */
    static String[] extras(Intent intent, String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = intent.getStringExtra(keys[i]);
        }
        return values;
    }

    /** The drawable resource an image view shows, 0 when it shows none. */
    static int icon(View row, int id) {
        ImageView image = row.findViewById(id);
        // getCreatedFromResId is the resource id Robolectric recorded when it loaded the drawable.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
