package com.sollaro.dsm.v;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Starts the article screen and finds what a fragment shows: the view a fragment adds is the
 * last child of its container.
 */
final class TestSupport {

    /** Starts the phone article screen as the splash does and runs what it posted. */
    static APAPhoneArticleActivity startArticle() {
        APAPhoneArticleActivity article = Robolectric.buildActivity(APAPhoneArticleActivity.class).setup().get();
        idle();
        return article;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View shown(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        return container.getChildAt(container.getChildCount() - 1);
    }

    static ListView disorderList(Activity activity) {
        int container = activity.findViewById(R.id.sliding_container_portrait) != null
                ? R.id.fragment_disorder_list : R.id.disorder_fragment_container;
        return shown(activity, container).findViewById(R.id.disorder_list);
    }

    /** Lays the list out and reads each row's title. */
    static List<String> rowTitles(ListView list) {
        return rowTexts(list, R.id.row_title);
    }

    /** Lays the list out and reads the text each row shows in view textId. */
    static List<String> rowTexts(ListView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Taps row {@code position} of the list, as a user would, with the list's cursor left on another row. */
    static void tap(ListView list, int position) {
        rowTitles(list);
        long id = list.getItemIdAtPosition(position);
        if (list.getAdapter() instanceof CursorAdapter)
            ((CursorAdapter) list.getAdapter()).getCursor().moveToPosition(position == 0 ? 1 : 0);
        list.performItemClick(list.getChildAt(position), position, id);
        idle();
    }
}
