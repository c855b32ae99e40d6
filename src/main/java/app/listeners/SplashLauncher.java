/*
 * Wraps a splash screen so that SplashScreen.proceedAfterSplash runs for it whenever this Runnable
 * is run.
 */
package app.listeners;

import capstone.technology.duplicatefileremove.SplashScreen;

public class SplashLauncher implements Runnable{

    public final SplashScreen screen;

    public SplashLauncher(SplashScreen screen) {
        this.screen = screen;
    }
    @Override
    public void run() {
        SplashScreen.proceedAfterSplash(screen);
    }
}
