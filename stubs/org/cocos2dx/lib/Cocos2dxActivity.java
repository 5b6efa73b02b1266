/*
 * Stand-in for the Cocos2d-x engine's activity. The engine (its GL view, renderer, sound and
 * input) is not rebuilt here: this is a plain Activity, so the game's Java side can run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
}
