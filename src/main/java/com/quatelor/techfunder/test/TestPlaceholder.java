/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quatelor.techfunder.test;

class TestPlaceholder {
}
