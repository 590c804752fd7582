/*
 * Runs as one Robolectric test that reads the "calls" system property. It splits the property into
 * calls on ';' and each call into a qualified method name and arguments on '|', then invokes the
 * matching public static method by reflection. After each call it idles the main looper for about
 * half a second so threaded work can finish. It then prints every activity started by the Unity
 * activity or by activities built from earlier starts, building those of this app's package so
 * that their own starts are followed too.
 */
package com.zenridor.assncogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part under Robolectric. Runs each call of -Dcalls ("full.class.Name.Method|arg|arg;...")
 * and prints what it returns, what Unity is told (the log) and each activity that the plug-in starts.
 */
public class UnityHost extends UnityTestBase {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        List<Activity> activities = new ArrayList<>();
        activities.add(unity);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            // The -1 limit keeps trailing empty strings, so "Cls.M|" passes one empty argument.
            String[] parts = call.trim().split("\\|", -1);
            int dot = parts[0].lastIndexOf('.');
            // Matched by name and argument count only; among overloads with equal count, whichever
            // getMethods lists first is used.
            Method method = find(Class.forName(parts[0].substring(0, dot)), parts[0].substring(dot + 1), parts.length - 1);
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Arguments become int or float by parameter type and otherwise stay Strings;
                // "com.zenridor.assncogame.SDKManager.Vibrator|1.5" passes 1.5f.
                args[i] = type == int.class ? Integer.valueOf(parts[i + 1])
                        : type == float.class ? (Object) Float.valueOf(parts[i + 1]) : parts[i + 1];
            }
            // The null target limits calls to static methods; a void method prints "returns null".
            System.out.println("> " + call + " returns " + method.invoke(null, args));
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // An index loop, because activities built inside it are appended and then scanned in
            // the same pass.
            for (int i = 0; i < activities.size(); i++) {
                Intent started;
                while ((started = shadowOf(activities.get(i)).getNextStartedActivity()) != null) {
                    System.out.println("> started " + started + " extras " + started.getExtras());
                    ComponentName component = started.getComponent();
                    // Only this app's components are built; intents for other apps are printed and
                    // left.
                    if (component != null && component.getPackageName().equals(unity.getPackageName())) {
                        activities.add(Robolectric.buildActivity(Class.forName(component.getClassName())
                                .asSubclass(Activity.class), started).setup().get());
                    }
                }
            }
        }
    }

    private static Method find(Class<?> cls, String name, int argCount) throws NoSuchMethodException {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount) return method;
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + argCount + " arguments");
    }
}
