/*
 * Supplies a VideoLifecycleCallbacks subclass that overrides nothing and keeps every default
 * callback.
 */
package com.obtalor.oneroof.view

import com.google.android.gms.ads.VideoController

class EmptyVideoLifecycleCallbacks : VideoController.VideoLifecycleCallbacks()
