/*
 * Project sources; RECOMMENDED has no importer in getProvider or fetchProfile.
 */
package com.quatelor.techfunder.core;

public enum  Platform {
KICKSTARTER, INDIEGOGO, PATREON, RECOMMENDED
}
