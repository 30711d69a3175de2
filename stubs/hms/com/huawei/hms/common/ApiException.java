/*
 * Stand-in for the Huawei Push Kit SDK's ApiException (the SDK is not served here).
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
}
