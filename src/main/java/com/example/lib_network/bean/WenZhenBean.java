/*
 * Declares a class with no fields, methods or explicit constructors, so its instances carry no
 * data.
 */
package com.example.lib_network.bean;

public class WenZhenBean {



}
