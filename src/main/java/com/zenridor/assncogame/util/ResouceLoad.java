/*
 * Looks up Android resources at run time, either by reflecting over the app's generated R class or
 * through the AssetManager and PackageManager. Both R lookups find the nested class whose name
 * follows "$" and then read a static field from it. Failures are printed and returned as 0 or null
 * rather than thrown.
 */
package com.zenridor.assncogame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResouceLoad {

    /**
     *
     * @param context
     * @param resourceName   resource class name inside R
     * @param variableName   field name inside that class
     * @return resource id
     */
    public static int getIdByName(Context context, String resourceName, String variableName) {
        // Callers get 0 when the R class, the nested class or the field cannot be found.
        int id = 0;
        try {
            Class r = Class.forName(context.getPackageName()+".R");
            Class[] classes = r.getClasses();
            Class desireClass = null;
            for (int i = 0; i < classes.length; i++) {
                // Nested class names look like "<package>.R$drawable", so splitting on "$" and
                // taking index 1 gives "drawable" to compare with resourceName; ("layout", "main")
                // reads R.layout.main.
                if (classes[i].getName().split("\\$")[1].equals(resourceName)) {
                    desireClass = classes[i];
                    break;
                }
            }
            // The field is static, so the object passed to getInt is ignored.
            if (desireClass != null)
                id = desireClass.getField(variableName).getInt(desireClass);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * @param context
     * @param resourceName   resource class name inside R
     * @param variableName   field name inside that class
     * @return
     */
    public static int[] getIdsByName(Context context, String resourceName, String variableName) {
        int [] ids = null;
        String packageName = context.getPackageName();

        Class<?> r = null;
        try {
            r = Class.forName(packageName + ".R");  //获得R文件的类

            Class<?> desireClass = null;
            for (Class<?> dc : r.getClasses()) {
                if (dc.getName().split("\\$")[1].equals(resourceName)) {
                    desireClass = dc;
                    break;
                }
            }
            // Only a non-null array value is accepted, which suits int[] entries such as styleable
            // arrays; a plain int field leaves ids null.
            if (desireClass != null && desireClass.getField(variableName).get(desireClass) != null
                    && desireClass.getField(variableName).get(desireClass).getClass().isArray()) {
                ids = (int[]) desireClass.getField(variableName).get(desireClass);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     *  Get the picture in resource assets
     * @param context
     * @param fileName
     * @return
     */
    public static Drawable getDrawableFromAssets(Context context, String fileName){
        AssetManager am = context.getAssets();
        InputStream imgIs = null;
        Drawable d = null;
        try {
            // Opens the path relative to the assets folder; a missing file throws IOException, and
            // the method then returns null.
            imgIs = am.open(fileName);
            d =  Drawable.createFromStream(imgIs, null);
            imgIs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Bitmap GetAppIcon(Context context) {
        if(context == null){
            return null;
        }
        PackageManager pm = context.getPackageManager();// obtain a PackageManager object
        String packName = context.getPackageName();// obtain the package name of the current app
        try {
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            Drawable d=info.loadIcon(pm);
            // The cast succeeds only for icons that load as a BitmapDrawable; any other drawable
            // type, or a failed lookup, gives null.
            return ((BitmapDrawable) d).getBitmap();
        }catch (Exception ex){
            return null;
        }
    }

}
