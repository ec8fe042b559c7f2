/*
 * An empty subclass of the support-library FileProvider that inherits all of its behaviour.
 */
package com.mibevel.symatechlabs.utilities;

import android.support.v4.content.FileProvider;

public class MyFilesProvider extends FileProvider {
}
