/*
 * Empty final class with no members, state or behavior.
 */
package org.evtevel.lib;

public final class Placeholder {
}
