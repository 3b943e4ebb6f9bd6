/*
 * Subclass of the support library FileProvider that adds no behavior of its own.
 */
package com.tendcloud.wd.provider;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
