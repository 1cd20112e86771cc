/*
 * Clears Parse's static plugin state so Parse.initialize can run again.
 */
package com.parse;

/** Parse keeps its plugins in statics; each test's application initialises them anew. */
public final class ParseTestReset {
    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
