// Stand-in for the Adjust SDK's log levels (the one the SDK's callers set).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
