/*
 * Captures List<SocketBean<*>> as a runtime type for parsing socket frames.
 */
package com.obtalor.oneroof.receiver

import com.google.gson.reflect.TypeToken
import com.obtalor.baseutils.bean.SocketBean

internal class SocketBeanListType : TypeToken<List<SocketBean<*>>>()
