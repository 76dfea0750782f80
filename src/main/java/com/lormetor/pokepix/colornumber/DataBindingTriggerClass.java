/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lormetor.pokepix.colornumber;

public class DataBindingTriggerClass {
}
