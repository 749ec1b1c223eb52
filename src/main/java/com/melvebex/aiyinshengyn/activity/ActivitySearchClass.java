/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.melvebex.aiyinshengyn.activity;

public class ActivitySearchClass {
}
