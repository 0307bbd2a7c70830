/*
 * Declares an empty final class that holds no constants or members.
 */
package com.eltevo.free.timelog;

public final class Constants {
}
