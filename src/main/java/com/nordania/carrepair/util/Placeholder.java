/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.nordania.carrepair.util;

public class Placeholder {
}
