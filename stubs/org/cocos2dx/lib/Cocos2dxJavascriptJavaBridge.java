// Stand-in for the JS game engine's Java-to-script bridge. There is no script engine here: every
// script handed to evalString is kept, in order, in the public list evaluated (so a test can read
// it) and logged.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String value) {
        evaluated.add(value);
        Log.d(TAG, "evalString " + value);
    }
}
