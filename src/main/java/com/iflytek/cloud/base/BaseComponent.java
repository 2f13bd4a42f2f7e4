/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.iflytek.cloud.base;

public abstract class BaseComponent
{
}
