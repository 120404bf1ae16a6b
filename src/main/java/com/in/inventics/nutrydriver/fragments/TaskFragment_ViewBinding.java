/*
 * Binds TaskFragment's views and resources and wires the task list's row clicks to the fragment.
 * The constructor looks up the list view, casts it and attaches a listener that forwards the
 * clicked position to onItemClick, then binds the other four views and fills the string arrays and
 * the no-internet text from resources. unbind nulls the view fields and removes the click
 * listener; the arrays and string keep their values.
 */
package com.in.inventics.nutrydriver.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class TaskFragment_ViewBinding implements Unbinder {
    private TaskFragment target;

    /**
     * Holds the list view separately so unbind can remove its listener after target.taskListView
     * has been nulled.
     */
    private View taskListViewItem;

    @UiThread
    public TaskFragment_ViewBinding(final TaskFragment target, View source) {
        this.target = target;

        View view;
        // Found once as a plain View because it serves both the field and the click listener; a
        // missing id throws with a description naming both.
        view = Utils.findRequiredView(source, R.id.task_list_view, "field 'taskListView' and method 'onItemClick'");
        target.taskListView = Utils.castView(view, R.id.task_list_view, "field 'taskListView'", ListView.class);
        taskListViewItem = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the position is forwarded; the fragment looks up the task itself.
                target.onItemClick(position);
            }
        });
        target.taskProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'taskProgressBar'", ProgressBar.class);
        target.emptyListLabel = Utils.findRequiredViewAsType(source, R.id.empty_list_label, "field 'emptyListLabel'", TextView.class);
        target.sortStatusSpinner = Utils.findRequiredViewAsType(source, R.id.task_sort_status_spinner, "field 'sortStatusSpinner'", AppCompatSpinner.class);
        target.swip_refresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swip_refresh'", SwipeRefreshLayout.class);

        // Arrays and strings are read through the root view's context, so they follow that
        // context's resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.dateArray = res.getStringArray(R.array.task_date_array);
        target.statusArray = res.getStringArray(R.array.task_status_array);
        target.filterArray = res.getStringArray(R.array.task_filter_array);
        target.sortArray = res.getStringArray(R.array.task_sort_array);
        target.noInternetConnectionString = res.getString(R.string.no_internet_connection);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskFragment target = this.target;
        // A second call finds target null and throws, because the reference is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.taskListView = null;
        target.taskProgressBar = null;
        target.emptyListLabel = null;
        target.sortStatusSpinner = null;
        target.swip_refresh = null;

        ((AdapterView<?>) taskListViewItem).setOnItemClickListener(null);
        // Dropping the stored view lets the list view be released together with the fragment's
        // layout.
        taskListViewItem = null;
    }
}
