/*
 * Runs the SDK inside Robolectric from a command line: main runs the single JUnit test run(),
 * which starts the local backend on port 18661 and then plays either the launcher flow or an
 * engine bridge. The app flow builds SplashAdActivity, grants every permission it asked for and
 * forwards the results. It then waits for the splash to move on and builds the activity the splash
 * started. The script flow builds the chosen engine host, reads standard input a line at a time
 * and passes each call either to Egret's callFromScript or, by reflection, to a static method of
 * CWD or LWD. settle() runs after setup and after each line, so posted and delayed main-thread
 * work happens before the next step.
 */
package com.tendcloud.wd.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tendcloud.wd.CWD;
import com.tendcloud.wd.EWD;
import com.tendcloud.wd.LWD;
import com.tendcloud.wd.TestSupport;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.toutiao.SplashAdActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

/**
 * Starts the app as a launcher does (-Dstart=app), or an engine host (-Dstart=egret|cocos|laya) that
 * takes the script's calls from standard input, one a line: name, then its arguments.
 * Android code needs Robolectric, so main() runs the one test method below.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Running through JUnitCore lets RobolectricTestRunner set up the Android environment; traces
     * of failures go to stderr, and the exit code is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Started first so requests made during setup can reach it; its result is not checked, so
        // a taken port does not stop the run.
        BackendServer.start(18661);
        // Without -Dstart the app flow runs; any other value goes to script, which throws on an
        // unknown engine.
        String start = System.getProperty("start", "app");
        if (start.equals("app")) {
            app();
        } else {
            script(start);
        }
    }

    /**
     * After TestSupport.idle and awaitSwitches, the main looper clock moves five seconds ahead, so
     * tasks posted with delays up to that long also run before the caller continues.
     */
    private static void settle() throws InterruptedException {
        TestSupport.idle();
        TestSupport.awaitSwitches();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application created: " + app.getClass().getName() + ", SDK init " + WdManager.$().hasInit());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, during which it requests
        // the permissions read on the next line.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launcher).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("permissions asked: " + String.join(", ", asked));
        // Permissions are granted in the shadow before the results are delivered, so the
        // activity's own checks agree with the results.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, granted);
        System.out.println("permissions granted");
        TestSupport.idle();
        System.out.println("SDK ready: " + WdManager.$().hasInitAdSDK());
        // A view tagged skip inside mContainerFl is taken as the sign that the splash is on
        // screen.
        System.out.println("splash shown: " + (splash.mContainerFl.findViewWithTag("skip") != null));
        settle();
        // After settle, the splash is expected to have started another activity; its class is
        // resolved from that intent through the package manager and built with the same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(app.getPackageManager().resolveActivity(next, 0).activityInfo.name).asSubclass(Activity.class), next).setup().get();
        System.out.println("main page started: " + main.getClass().getName() + " (" + next.getAction() + ")");
    }

    private void script(String engine) throws Exception {
        EgretNativeAndroid egret = null;
        // CWD is the default reflective host; only laya switches it to LWD, and egret calls go
        // through its native object instead.
        Class<?> host = CWD.class;
        if (engine.equals("egret")) {
            // The EgretNativeAndroid instance is taken from the EWD activity's mNativeandroid
            // field so that script lines can be fed to callFromScript.
            egret = TestSupport.field(Robolectric.buildActivity(EWD.class).setup().get(), "mNativeandroid");
        } else if (engine.equals("cocos")) {
            Robolectric.buildActivity(CWD.class).setup();
        } else if (engine.equals("laya")) {
            // LWD keeps its activity in a static field, which must be set before its static
            // onCreate runs.
            LWD.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
            LWD.onCreate();
            host = LWD.class;
        } else {
            throw new IllegalArgumentException("-Dstart=app|egret|cocos|laya, not " + engine);
        }
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The line is split into a name and the rest of the line, so "f 3 true" gives f and "3
            // true"; a blank line gives one empty token and is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            String rest = call.length > 1 ? call[1] : "";
            if (egret != null) {
                // Egret receives the rest of the line as one unsplit string.
                egret.callFromScript(call[0], rest);
            } else {
                // An empty rest gives zero arguments rather than one empty string.
                call(host, engine, call[0], rest.isEmpty() ? new String[0] : rest.split("\\s+"));
            }
            settle();
        }
    }

    // A static method of the host by name and argument count, each argument converted to its parameter type.
    private static void call(Class<?> host, String engine, String name, String[] args) throws Exception {
        // The first public method with a matching name and count wins, so overloads that differ
        // only in parameter types can't be chosen; getMethods also lists instance methods, which
        // throw NullPointerException when invoked with a null target.
        for (Method m : host.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // Only int and boolean parameters are converted: Integer.valueOf throws on
                    // "1.5", while Boolean.valueOf gives false for anything except "true" in any
                    // case.
                    values[i] = type == int.class ? Integer.valueOf(args[i])
                            : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                Object result = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    // Results are printed with the engine name; void methods print nothing.
                    System.out.println("[" + engine + "] " + name + " returns " + result);
                }
                return;
            }
        }
        // Reached only when nothing matched; this is printed rather than thrown, so the script
        // keeps going.
        System.out.println("[" + engine + "] no method " + name + " with " + args.length + " arguments");
    }
}
