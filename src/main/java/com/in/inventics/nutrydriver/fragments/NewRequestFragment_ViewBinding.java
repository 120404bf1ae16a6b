/*
 * Binds the four views NewRequestFragment uses, looking each up by id in the given root view, and
 * clears them again in unbind. The constructor is marked for the UI thread, and each binding can
 * be unbound only once.
 */
package com.in.inventics.nutrydriver.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

public class NewRequestFragment_ViewBinding implements Unbinder {
    private NewRequestFragment target;

    @UiThread
    public NewRequestFragment_ViewBinding(NewRequestFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception quoting the field description when the layout lacks that
        // id or the view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.new_request_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.new_request_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.taskProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'taskProgressBar'", ProgressBar.class);
        target.emptyListLabel = Utils.findRequiredViewAsType(source, R.id.empty_list_label, "field 'emptyListLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRequestFragment target = this.target;
        // The reference is dropped before the fields are cleared, so a second call finds target
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.taskProgressBar = null;
        target.emptyListLabel = null;
    }
}
