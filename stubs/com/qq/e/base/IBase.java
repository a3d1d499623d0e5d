/*
 * Stand-in for the ad SDK's base type com.qq.e.base.IBase (not served): a marker the event tracker checks
 * with instanceof to time the pages that carry it.
 */
package com.qq.e.base;

public interface IBase {
}
