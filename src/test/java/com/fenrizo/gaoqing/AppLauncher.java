/*
 * Follows the app's start-up path under Robolectric. launch builds each activity from the intent
 * the previous one started and gives each a fixed stretch of main-looper time. It stops after five
 * hops or when an activity starts nothing. The last screen's decor view, and that of the newest
 * dialog if it still shows, go to dump for a text tree and to capture for a PNG.
 */
package com.fenrizo.gaoqing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/**
 * Starts the app with Robolectric as its host (not part of `mvn test`: the name does not match surefire's includes):
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.consented=true] [-Dlaunch.idleMs=3000]
 * Starts the stand-in server of stubs/, launches the manifest's MAIN/LAUNCHER activity, keeps the main
 * looper running, follows the activities it starts the way Android would, prints the view tree of the screen
 * reached (and of a dialog over it) and writes target/screenshots/launch.png (and launch-dialog.png).
 * -Dlaunch.consented=true stores the privacy consent first, as a launch after an earlier 同意 finds it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    StandInServer.start();
    Context ctx = RuntimeEnvironment.getApplication();
    // Boolean.getBoolean reads a system property, and commit writes the value synchronously,
    // before the first activity can read it.
    if (Boolean.getBoolean("launch.consented")) {
      ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
    }
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
    ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
    // resolveActivity with no flags returns null when nothing matches, hence the check.
    assertNotNull("no MAIN/LAUNCHER activity in the manifest", ri);
    // Keeps the launcher intent's action and category and names the resolved class explicitly.
    Intent intent = new Intent(main).setClassName(ctx, ri.activityInfo.name);
    Activity a = null;
    // The limit of five stops activities that keep starting one another from looping for ever; a
    // null intent means the last activity started nothing.
    for (int hop = 0; intent != null && hop < 5; hop++) {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      a = Robolectric.buildActivity(cls, intent).setup().get();
      System.out.println("[launch] started " + cls.getName());
      // Long.getLong falls back to 3000 ms when launch.idleMs is unset or not a number.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("launch.idleMs", 3000L)));
      // Robolectric only records a started activity, so the loop takes it from the shadow and
      // builds it itself.
      intent = shadowOf(a).getNextStartedActivity();
    }
    System.out.println("[launch] screen reached: " + a.getClass().getName());
    dump(a.getWindow().getDecorView(), 0);
    System.out.println("[launch] screenshot " + capture(a.getWindow().getDecorView(), "launch"));
    // Only the most recent dialog is looked at, and only while it is still showing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("[launch] dialog over it:");
      dump(dialog.getWindow().getDecorView(), 1);
      System.out.println("[launch] screenshot " + capture(dialog.getWindow().getDecorView(), "launch-dialog"));
    }
  }

  private static File capture(View view, String name) throws Exception {
    int w = view.getWidth(), h = view.getHeight();
    // A view that was never laid out has zero size. It is then measured to exactly the display
    // width and at most the display height, and laid out at that size so it can be drawn.
    if (w == 0 || h == 0) {
      w = view.getResources().getDisplayMetrics().widthPixels;
      h = view.getResources().getDisplayMetrics().heightPixels;
      view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      w = view.getMeasuredWidth();
      h = view.getMeasuredHeight();
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // The NATIVE graphics mode on the class is what makes this draw produce real pixels.
    view.draw(new Canvas(bitmap));
    // The screenshot.dir system property overrides the output folder.
    File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
    dir.mkdirs();
    File out = new File(dir, name + ".png");
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // PNG is lossless, so the quality value has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    return out;
  }

  private static void dump(View v, int depth) {
    // Stops below depth 14 to keep the printed tree bounded.
    if (depth > 14) return;
    String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println("[launch] " + "  ".repeat(depth) + v.getClass().getSimpleName() + id + text
        + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }

  private static String safeName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      // An id with no resource entry throws on lookup, so it is printed in hex instead.
      return Integer.toHexString(v.getId());
    }
  }
}
