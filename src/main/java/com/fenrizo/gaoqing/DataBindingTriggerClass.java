/*
 * An empty public class that declares no fields, methods or explicit constructors.
 */
package com.fenrizo.gaoqing;

public class DataBindingTriggerClass {
}
