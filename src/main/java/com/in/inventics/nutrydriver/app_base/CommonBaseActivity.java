package com.in.inventics.nutrydriver.app_base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every screen except the intro pager. It sets the layout given by getLayoutResource
 * and binds the ButterKnife fields and click handlers of the concrete class and its parents.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and bound before a subclass's onCreate goes on, so subclasses can use
        // their bound views right after super.onCreate.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
    }

    /**
     * @return the layout resource set as this screen's content view
     */
    protected abstract int getLayoutResource();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Views inflated through the wrapped context get the default font set up in
        // DriverApplication.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
