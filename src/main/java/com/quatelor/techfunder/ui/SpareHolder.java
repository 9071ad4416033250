/*
 * Declares an empty package-private class holding no state or behaviour.
 */
package com.quatelor.techfunder.ui;

class SpareHolder {
}
