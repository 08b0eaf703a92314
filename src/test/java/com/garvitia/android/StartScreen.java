package com.garvitia.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import custom.DevActivity;

/** The README's start commands: starts a program's screen under Robolectric against the server stand-in and prints it. */
public class StartScreen extends SdkTestBase {
    @Test
    public void devActivity() throws Exception {
        print(Robolectric.buildActivity(DevActivity.class).setup().get());
    }

    @Test
    public void appActivity() throws Exception {
        print(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    private static void print(Activity activity) throws Exception {
        // A condition that is already true makes await idle the main looper once, so posted work
        // runs before printing, without waiting.
        await(() -> true);
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up; a view without an id (View.NO_ID, -1) prints an empty
        // name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Views that are not TextViews fall back to their content description; when that is null
        // the quoted part is left off.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text != null ? " \"" + text + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
