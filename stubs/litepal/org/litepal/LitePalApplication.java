/*
 * Stand-in for LitePal's application class (see LitePal.java): the manifest names it, and it
 * opens the database for the app's context.
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
