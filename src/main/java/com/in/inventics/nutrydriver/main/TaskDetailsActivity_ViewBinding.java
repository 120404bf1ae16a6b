/*
 * Connects a TaskDetailsActivity to its layout. The two-argument constructor looks up each view by
 * id and stores it in the activity's fields, then loads a string array from resources. It also
 * attaches debounced click listeners to four views, and each of them forwards to the activity's
 * implementClickEvent. unbind reverses this by nulling the view fields and detaching the four
 * listeners; it keeps the clickable views in private fields only so it can reach them. unbind
 * works once; a second call throws.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private TaskDetailsActivity target;

  /**
   * Holds the customer-number button so unbind can remove its listener; the three view fields
   * below do the same for the other clickable views.
   */
  private View view2131296626;

  private View view2131296631;

  private View view2131296635;

  private View view2131296636;

  @UiThread
  public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
    // Searches from the window's decor view, so an id anywhere in the activity's hierarchy is
    // found; it must run after the content view is set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException quoting the description string when the
    // id is absent or the view has another type, so a layout mismatch surfaces here rather than as
    // a null field later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.task_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.taskDetailsNameLabel = Utils.findRequiredViewAsType(source, R.id.task_details_name_label, "field 'taskDetailsNameLabel'", TextView.class);
    target.driverNameLabel = Utils.findRequiredViewAsType(source, R.id.task_details_driver_name_label, "field 'driverNameLabel'", TextView.class);
    target.paidLabel = Utils.findRequiredViewAsType(source, R.id.task_details_paid_label, "field 'paidLabel'", TextView.class);
    target.driverImageView = Utils.findRequiredViewAsType(source, R.id.task_details_driver_image_view, "field 'driverImageView'", CircleImageView.class);
    target.customerNumberLabel = Utils.findRequiredViewAsType(source, R.id.task_detail_customer_number_label, "field 'customerNumberLabel'", TextView.class);
    // Clickable views are fetched untyped first, so the same reference can be cast into its field
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.task_detail_customer_number_button, "field 'customerNumberButton' and method 'implementClickEvent'");
    target.customerNumberButton = Utils.castView(view, R.id.task_detail_customer_number_button, "field 'customerNumberButton'", ImageView.class);
    view2131296626 = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap calls implementClickEvent once; the clicked view is passed
    // through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    target.taskDateTimeLabel = Utils.findRequiredViewAsType(source, R.id.task_detail_date_time_label, "field 'taskDateTimeLabel'", TextView.class);
    target.locationLabel = Utils.findRequiredViewAsType(source, R.id.task_detail_location_label, "field 'locationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_detail_location_navigation_button, "field 'locationNavigationButton' and method 'implementClickEvent'");
    target.locationNavigationButton = Utils.castView(view, R.id.task_detail_location_navigation_button, "field 'locationNavigationButton'", ImageView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_detail_trip_button, "field 'tripButton' and method 'implementClickEvent'");
    target.tripButton = Utils.castView(view, R.id.task_detail_trip_button, "field 'tripButton'", Button.class);
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.task_detail_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.pickUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_details_pickup_recycler_view, "field 'pickUpRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.task_details_add_new_service_type_button, "field 'addNewServiceTypeButton' and method 'implementClickEvent'");
    target.addNewServiceTypeButton = Utils.castView(view, R.id.task_details_add_new_service_type_button, "field 'addNewServiceTypeButton'", FloatingActionButton.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.implementClickEvent(p0);
      }
    });
    target.amountLabel = Utils.findRequiredViewAsType(source, R.id.task_details_amount_label, "field 'amountLabel'", TextView.class);
    target.infoLabel = Utils.findRequiredViewAsType(source, R.id.task_details_info_label, "field 'infoLabel'", TextView.class);
    target.paymentModeSpinner = Utils.findRequiredViewAsType(source, R.id.task_details_payment_mode_spinner, "field 'paymentModeSpinner'", Spinner.class);
    target.transactionIdInput = Utils.findRequiredViewAsType(source, R.id.task_details_transaction_id_input, "field 'transactionIdInput'", EditText.class);
    target.taskIdLabel = Utils.findRequiredViewAsType(source, R.id.task_details_number_label, "field 'taskIdLabel'", TextView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.task_details_status_label, "field 'statusLabel'", TextView.class);
    Context context = source.getContext();
    // Reads the array through the root view's context; paymentModeArray gets the
    // payment_mode_array entries in their declared order.
    target.paymentModeArray = context.getResources().getStringArray(R.array.payment_mode_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a second unbind finds null
    // and throws instead of touching the activity again.
    TaskDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.taskDetailsNameLabel = null;
    target.driverNameLabel = null;
    target.paidLabel = null;
    target.driverImageView = null;
    target.customerNumberLabel = null;
    target.customerNumberButton = null;
    target.taskDateTimeLabel = null;
    target.locationLabel = null;
    target.locationNavigationButton = null;
    target.tripButton = null;
    target.nestedScrollView = null;
    target.pickUpRecyclerView = null;
    target.addNewServiceTypeButton = null;
    target.amountLabel = null;
    target.infoLabel = null;
    target.paymentModeSpinner = null;
    target.transactionIdInput = null;
    target.taskIdLabel = null;
    target.statusLabel = null;

    // Each anonymous listener captures the activity, so detaching them stops the views from
    // keeping it reachable; the private references are cleared after.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
  }
}
