/*
 * Marks a no-argument method MPermission invokes when some permission under request code value was
 * refused but none counts as permanently refused.
 */
package com.obtalor.baseutils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 被拒绝 (至少有一个权限被拒绝, 并且为未勾选再也不询问)
 * 注意：使用本注解后, 需在onRequestPermissionsResult()中调用 MPermission.onRequestPermissionsResult()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    int value();
}
