/*
 * Lists the two modes that AdData selects by exact, case-sensitive name.
 */
package com.pridalor.sdk.response;

public enum AppMode {
    Testing,
    Production
}
