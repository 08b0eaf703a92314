package org.cocos2dx.javascript;

import com.zz.AppPermissionActivity;

/**
 * The game's start: the shell's base activity does all the work (engine view, splash, bridge,
 * permissions).
 */
public class AppActivity extends AppPermissionActivity {
}
