/*
 * Subclasses Glide's AppGlideModule without overriding anything, so Glide's default configuration
 * applies.
 */
package com.in.inventics.nutrydriver.helper;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
