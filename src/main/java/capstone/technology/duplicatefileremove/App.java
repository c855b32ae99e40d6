/*
 * Application subclass whose onCreate also calls MultiDex.install, so classes in secondary dex
 * files can be loaded.
 */
package capstone.technology.duplicatefileremove;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
MultiDex.install(this);

    }
}
