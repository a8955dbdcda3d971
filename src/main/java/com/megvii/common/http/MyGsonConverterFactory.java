/*
 * Declares an empty public class with no fields or methods.
 */
package com.megvii.common.http;

public class MyGsonConverterFactory {
}
