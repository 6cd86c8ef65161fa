/*
 * Empty package-private class with no members or behaviour.
 */
package com.pridalor.sdk;

class SdkPlaceholder {
}
