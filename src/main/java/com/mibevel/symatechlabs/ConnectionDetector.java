package com.mibevel.symatechlabs;

/**
 * Declared as a field type by the share of shelf and money chart screens; nothing calls it.
 */
public class ConnectionDetector {
}
