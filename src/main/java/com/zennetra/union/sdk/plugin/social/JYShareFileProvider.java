package com.zennetra.union.sdk.plugin.social;

import androidx.core.content.FileProvider;

/**
 * Define a {@link FileProvider} which used to share the image file to other application and need
 * to be registered in AndroidManifest.xml of the host application before used, with the authority
 * "&lt;PackageName&gt;.joyoshare.fileprovider", where &lt;PackageName&gt; is the real package name
 * of the host application.
 */
public class JYShareFileProvider extends FileProvider {

}
