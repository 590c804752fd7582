/*
 * Keeps a static registry of activities held only through weak references, so being listed does
 * not keep a finished activity alive. Activities Add and Remove themselves, and GetByName finds a
 * live one by its package-relative class name.
 */
package com.zenridor.assncogame.manager;

import android.app.Activity;

import com.zenridor.assncogame.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局管理已打开Activity的弱引用
 */
public class ZenridorActivityManager {
    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static boolean Add(Activity activity){
        Utils.Log("start activity"+ activity.getLocalClassName());
        // There is no duplicate check, so adding the same activity twice stores two entries.
        return activities.add(new WeakReference<Activity>(activity));
    }
    public static boolean Remove(Activity activity){
        Utils.Log("close activity"+ activity.getLocalClassName());
        // Removes only the first entry for the activity; entries whose referent has been collected
        // are skipped but left in the list.
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> currActivity = activities.get(i);
            if(currActivity.get() == null) continue; //装Activity对象的弱引用 被回收或其他原因导致其对象为null
            if(currActivity.get().equals(activity)){ //弱引用对象和 传进来的对象是同一个引用
                activities.remove(i);
                return true;
            }
        }
        return false;
    }
    public static Activity GetByName(String className){
        for (WeakReference<Activity> currActivity : activities){
            Activity activity = currActivity.get();
            if( activity != null  ){ //判断弱引用是否已经被回收。
                // getLocalClassName drops the app package, so a class in a subpackage is matched
                // by a name such as "activitys.TakePhotoActivity".
                if(activity.getLocalClassName().equals(className))
                {
                    return activity;
                }
            }
        }
        return null;
    }
}
