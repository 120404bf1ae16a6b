/*
 * Binds the ten views ProfileFragment uses, looking each up by id in the given root view and
 * casting it to the field's type, and nulls them all again in unbind. The constructor is marked
 * for the UI thread. The binding keeps only the fragment reference, and unbind can run once; after
 * that the fragment's view fields are null until a new binding is created.
 */
package com.in.inventics.nutrydriver.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.in.inventics.nutrydriver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception quoting the field description when the layout lacks the
        // id or the view has a different type, so a layout missing any of these views fails at
        // bind time rather than on first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.profile_toolbar, "field 'toolbar'", Toolbar.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'imageView'", CircleImageView.class);
        target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.profile_user_name_label, "field 'userNameLabel'", TextView.class);
        target.userEmailLabel = Utils.findRequiredViewAsType(source, R.id.profile_user_email_label, "field 'userEmailLabel'", TextView.class);
        target.userNumberLabel = Utils.findRequiredViewAsType(source, R.id.profile_user_number_label, "field 'userNumberLabel'", TextView.class);
        target.hubsConnectedLabel = Utils.findRequiredViewAsType(source, R.id.profile_hubs_coonected_label, "field 'hubsConnectedLabel'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.driverAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_address_driver, "field 'driverAddressLabel'", TextView.class);
        // The card is bound here so the fragment can make it visible once a successful reply
        // arrives.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.below, "field 'cardView'", CardView.class);
        target.hubsListView = Utils.findRequiredViewAsType(source, R.id.profile_hubs_connected_list_view, "field 'hubsListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // The fragment reference is cleared before its fields, so a repeated unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imageView = null;
        target.userNameLabel = null;
        target.userEmailLabel = null;
        target.userNumberLabel = null;
        target.hubsConnectedLabel = null;
        target.tv_email = null;
        target.driverAddressLabel = null;
        target.cardView = null;
        target.hubsListView = null;
    }
}
