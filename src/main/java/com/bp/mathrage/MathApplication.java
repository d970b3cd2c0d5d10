/*
 * Installs MultiDex support right after the base context is attached, so classes from secondary
 * dex files can load.
 */
package com.bp.mathrage;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MathApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
