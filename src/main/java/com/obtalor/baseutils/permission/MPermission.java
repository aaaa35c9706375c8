/*
 * Runs Android runtime permission requests for an Activity or Fragment and reports the outcome by
 * reflectively calling the target's methods annotated with OnMPermissionGranted,
 * OnMPermissionDenied or OnMPermissionNeverAskAgain whose value equals the request code. A request
 * is built with with(), setRequestCode() and permissions(), then request() either asks the system
 * for the permissions in the list b returns or, when that list is empty, calls the granted method
 * at once. The system's answer must be passed back through onRequestPermissionsResult(), which
 * sorts it into granted, denied or never-ask-again and dispatches the same way.
 */
package com.obtalor.baseutils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请类
 * 注意：
 * 1. 调用 request() 方法后, 代码并不会阻塞着等待授权回调, 而是继续执行下面的代码. 当用户完成权限授予或拒绝后, 才会执行授权的结果回调.
 * 2. 如果申请的权限均已被授予, 会直接回调 @OnMPermissionGranted 注解的方法.
 * 3. 必须在 onRequestPermissionsResult() 中调用 MPermission.onRequestPermissionsResult().
 */

public class MPermission extends BaseMPermission {
    /**
     * 请求码
     */
    private int requestCode;

    /**
     * 权限组
     */
    private String[] permissions;

    /**
     * 接收回调的对象
     */
    private Object target;

    /**
     * for Activity
     */
    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    /**
     * for Fragment
     */
    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }


    private MPermission(Object target) {
        this.target = target;
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * A non-empty list goes to the system dialog and its answer arrives later through
     * onRequestPermissionsResult(); an empty list runs the granted callback synchronously, before
     * request() returns. A Fragment target asks through the Fragment, so the answer is delivered
     * to that Fragment rather than its Activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        int _requestCode = requestCode;
        String[] perms = permissions;

        // A Fragment is resolved to its host Activity; any other target type leaves activity null.
        Activity activity = null;
        boolean isFragment = target instanceof Fragment;
        if (isFragment) {
            activity = ((Fragment) target).getActivity();
        } else if (target instanceof Activity) {
            activity = (Activity) target;
        }

        List<String> deniedPermissions = b(activity, perms);
        if (deniedPermissions.size() > 0) {
            // Only the permissions in that list are sent to the system, under the stored request
            // code, which stays 0 if setRequestCode() was never called.
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                        _requestCode);
            } else if (isFragment) {
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                        _requestCode);
            } else {
                throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
            }
        } else {
            // 只有已经拥有权限, 才回调此方法.
            Method granted = findAnnotatedMethod(target.getClass(), OnMPermissionGranted.class, _requestCode);
            invokeAnnotatedMethod(granted, target);
        }
    }

    /**
     * 解析结果
     */
    private static void dispatchPermissionResult(Object object, int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        // An interrupted request delivers empty arrays and counts as cancelled, so no callback runs.
        if (grantResults.length == 0) {
            return;
        }
        // Pairs grantResults with permissions by index, so both arrays share one order; e.g.
        // permissions {CAMERA, READ_MEDIA_IMAGES} with results {GRANTED, DENIED} gives the denied
        // list {READ_MEDIA_IMAGES}.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        // When nothing is denied, the granted callback follows.
        if (deniedPermissions.size() > 0) {
            // 有权限被拒绝
            Activity activity = null;
            if (object instanceof Fragment) {
                activity = ((Fragment) object).getActivity();
            } else if (object instanceof Activity) {
                activity = ((Activity) object);
            }


            // Each denied permission is checked again: one granted by now is not permanent,
            // otherwise it counts as never-ask-again when the system no longer wants a rationale
            // shown. The first permanent one fires the never-ask-again callback and returns, so
            // the denied callback is skipped; e.g. with two denied permissions where only the
            // second has no rationale, only the never-ask-again method runs.
            for (String permission : deniedPermissions) {
                final boolean deniedPermanently;
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    deniedPermanently = false;
                } else {
                    deniedPermanently = !activity.shouldShowRequestPermissionRationale(permission);
                }

                if (deniedPermanently) {
                    Method neverAsk = findAnnotatedMethod(object.getClass(), OnMPermissionNeverAskAgain.class,
                            requestCode);
                    invokeAnnotatedMethod(neverAsk, object);
                    return;
                }
            }

            // Reached only when every denied permission can still be asked for.
            Method denied = findAnnotatedMethod(object.getClass(), OnMPermissionDenied.class, requestCode);
            invokeAnnotatedMethod(denied, object);
        } else {
            // 所有权限都授予了
            Method grant = findAnnotatedMethod(object.getClass(), OnMPermissionGranted.class, requestCode);
            invokeAnnotatedMethod(grant, object);
        }
    }

    /**
     * Must be called from the Activity's own onRequestPermissionsResult(); the Activity serves
     * both for the permission checks and as the object searched for callbacks.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Fragment counterpart; the Fragment's host Activity is used for the permission checks.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        dispatchPermissionResult(fragment, requestCode, permissions, grantResults);
    }

    /**
     * 反射调用
     */
    private static void invokeAnnotatedMethod(Method method, Object object) {
        // Calls the method with no arguments, so annotated callbacks must take none; setAccessible
        // lets private callbacks run, and an exception thrown inside the callback is printed
        // instead of reaching the caller. A null method does nothing.
        if (method != null) {
            try {
                if (!method.isAccessible()) method.setAccessible(true);
                method.invoke(object);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反射查找注解方法
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotation, int
            code) {
        // Scans only methods declared by the target's own class, not inherited ones, and returns
        // the first whose annotation of the requested type carries the code; getDeclaredMethods
        // has no fixed order, so with two matches the pick is unpredictable. One method may carry
        // several of these annotations, since each type is looked up separately.
        for (Method method : clazz.getDeclaredMethods()) {
            A methodAnnotation = method.getAnnotation(annotation);
            if (methodAnnotation != null) {
                // 如果注解上值与请求方对应则返回;
                if (annotation.equals(OnMPermissionDenied.class) && code == method.getAnnotation(OnMPermissionDenied.class).value()) {
                    return method;
                } else if (annotation.equals(OnMPermissionGranted.class) && code == method.getAnnotation(OnMPermissionGranted.class).value()) {
                    return method;
                } else if (annotation.equals(OnMPermissionNeverAskAgain.class) && code == method.getAnnotation(OnMPermissionNeverAskAgain.class).value()) {
                    return method;
                }
            }
        }
        // Null means no callback exists for this outcome and code.
        return null;
    }
}
