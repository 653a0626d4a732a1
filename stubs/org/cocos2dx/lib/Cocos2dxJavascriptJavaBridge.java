/*
 * Stand-in for the Cocos2d-x engine's script bridge (the engine, a host program, is not rebuilt
 * here): it prints each line the game's script would evaluate, and keeps them for whoever
 * watches the script's side.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    private static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<>());

    private Cocos2dxJavascriptJavaBridge() {
    }

    /**
     * Only prints and keeps the script and always returns 0, while the engine's native method runs
     * it.
     */
    public static int evalString(String script) {
        System.out.println("[script] " + script);
        EVALUATED.add(script);
        return 0;
    }

    /** The lines evaluated so far, oldest first. */
    public static List<String> evaluated() {
        synchronized (EVALUATED) {
            return new ArrayList<>(EVALUATED);
        }
    }
}
