/*
 * Subclasses FileProvider unchanged, giving the app its own provider class to register.
 */
package com.obtalor.oneroof.receiver;

import androidx.core.content.FileProvider;

public class OneRoofFileProvider extends FileProvider {

}
