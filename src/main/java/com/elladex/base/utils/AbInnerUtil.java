/*
 * Loads the class named like the given one plus "_", falling back to the given class when no such
 * class exists.
 */
package com.elladex.base.utils;

/**
 * Maps a screen class to its generated subclass (the same name with "_" appended), which does
 * the view binding. A class without one is used as it is.
 */
public class AbInnerUtil {

    public static Class<?> parse(Class<?> cls) {
        try {
            // For com.x.MainActivity this loads com.x.MainActivity_; loading also runs that
            // class's static initialisers.
            return Class.forName(cls.getName() + "_");
        } catch (ClassNotFoundException e) {
            return cls;
        }
    }
}
