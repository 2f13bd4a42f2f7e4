/*
 * Shared constant arrays: relative resource file and folder paths, and the resource root folder
 * names.
 */
package com.lanrivex.dreamworld;

public class ResourcePaths {
	public static final String[] unpackedPaths = { "Script/data.fls", "music", "sound", "ini", "paklist.ini", "Res/ResMini.pak", "otherres", "font" };

    public static final String[] resourceRoots = {
        "Resources",
    };
}
