package com.reporting.logger;

/**
 * The log levels that SentryManager reports at.
 */
public class LogEvent {

    public enum Level {
        DEBUG,
        ERROR,
        FATAL
    }
}
